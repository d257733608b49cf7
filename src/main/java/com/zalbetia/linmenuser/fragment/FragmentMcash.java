/*
 * Shows the signed-in user's coupons, optionally filtered by one coupon type, in a list that is
 * loaded once and never paged. The constructor picks the type and also stores it in the arguments.
 * onCreate reads it back and builds the request, and setlist sends it through AsynWeb. The reply
 * handler either fills the list through CashAdapter, swaps the list for the empty notice, or shows
 * an error toast. The request starts in onCreate, while the handler uses the views that
 * onCreateView sets.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CashAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CashBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentMcash extends Fragment {
	private XListView listvie;
	private View view;
	private TextView tv_mei;
	private CashBean listd;
	private String ss = "default";

	public FragmentMcash() {

	}

	@SuppressLint("ValidFragment")
	public FragmentMcash(String ss) {
		// Only the four known values replace the field's "default". Any other string, for example
		// "foo", leaves ss as "default", so no filter is sent. A null argument throws
		// NullPointerException from the string switch.
		switch (ss) {
		case "default":
			this.ss=ss;
			break;
		case "valid":
			this.ss=ss;
			break;
		case "used":
			this.ss=ss;
			break;
		case "expired":
			this.ss=ss;
			break;

		}
		// Also kept in the arguments, which come back when the system recreates the fragment.
		Bundle args = new Bundle();
		args.putString("ss", this.ss);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mycash, container, false);
		listvie = (XListView) view.findViewById(R.id.mycash_xlvaa);
		// Both pull gestures are off because this screen makes a single request and has no paging.
		listvie.setPullLoadEnable(false);
		listvie.setPullRefreshEnable(false);
		// This is the notice that takes the list's place when the server answers 204004.
		tv_mei = (TextView) view.findViewById(R.id.mycash_fragment_tixing);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ss = getArguments().getString("ss");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.Coupon.GetInfo");
		// For "default" the couponType key is left out of the request entirely. The other three
		// values are sent exactly as given.
		if(!ss.equals("default")){
			map.put("couponType", ss);
		}
		map.put("accessToken", MyApplication.accessToken);
		setlist(map);
	}

	private void setlist(HashMap<String, String> map) {

		// 开始一个异步网络的请求
		AsynWeb asw = new AsynWeb();
		asw.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered nlayered = new JSONlayered(response);
				// The literal comes first in these checks, so a null result code, from a reply that
				// is not the platform's JSON, reaches the error toast instead of throwing.
				if ("0".equals(nlayered.getResultCode())) {

					JSONObject object = nlayered.getResultData();

					Gson gson = new Gson();

					// Gson maps the result data object onto CashBean, and its coupon list becomes
					// the adapter's rows.
					listd = gson.fromJson(object.toString(), CashBean.class);

					CashAdapter adapter = new CashAdapter(view.getContext(),
							listd.getCouponList());
					listvie.setAdapter(adapter);

				} else if ("204004".equals(nlayered.getResultCode())) {
					listvie.setVisibility(View.GONE);
					tv_mei.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(view.getContext(), "未知错误", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onPreser() {

			}
		});

		asw.execute(map);

	}

}
