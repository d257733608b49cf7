/*
 * Lists the wallet's transaction history. onCreate sends a single User.Finance.GetInfo request
 * with the stored access token through AsynWeb. A successful reply is mapped by Gson onto
 * TradeData, and its trade list is handed to TradeDetailAdapter on the XListView created in
 * onCreateView. Any other reply is shown as a toast containing the raw response text.
 */
package com.zalbetia.linmenuser.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.TradeDetailAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.TradeData;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentMywalletminxi extends Fragment {
	private XListView listview;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mywallet_minxi, container,
				false);
		listview = (XListView) view.findViewById(R.id.mywallet_minxi_xlt);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("interface", "User.Finance.GetInfo");
		AsynWeb web = new AsynWeb();
		web.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered nlayered = new JSONlayered(response);
				// The list is filled only when the result code is "0" and data is present. A zero
				// code with no data falls to the toast, just as error codes do.
				if (nlayered.getResultCode().equals("0")
						&& nlayered.getResultData() != null) {
					Gson gson = new Gson();
					JSONObject ob = new JSONObject();
					ob = nlayered.getResultData();
					TradeData data = new TradeData();
					data = gson.fromJson(ob.toString(), TradeData.class);

					TradeDetailAdapter dapter = new TradeDetailAdapter(
							view.getContext(), data.getTradeList());
					listview.setAdapter(dapter);

				} else {
					// The toast shows the unparsed server reply, not a mapped message.
					Toast.makeText(view.getContext(), response,
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onPreser() {

			}
		});
		web.execute(map);
	}

}
