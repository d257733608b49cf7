/*
 * Shopping cart fragment. It inflates its layout once in onCreate and at once asks for
 * User.ShoppingCart.List with the stored access token, so the request starts before any view is
 * attached. onCreateView hands back that same inflated view. On result code "0" the reminder
 * layout is hidden, the list is shown, and the result data is parsed with Gson into a GouwuBean
 * whose shop list is bound through GouWuAdapter. Pull-to-refresh and load-more are turned off, so
 * the list loads only once per fragment creation.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.GouWuAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.model.GouwuBean;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 购物车界面
 * 
 */
public class FragmentGouwuche extends Fragment {
	private View view;
	private GouwuBean bean;
	private XListView xlv_fr;
	private GouWuAdapter adapter;
	private RelativeLayout rl_tixing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept from onCreate across view re-creation, so it may still sit in an old
		// parent and must be detached before it is returned. Note that this removes every child of
		// that parent, not just this view.
		ViewGroup vp = (ViewGroup) view.getParent();
		if (vp != null) {
			vp.removeAllViewsInLayout();
		}
		inintView();
		return view;
	}

	private void inintView() {
		xlv_fr = (XListView) view.findViewById(R.id.gouwuche_fr_xlis);
		rl_tixing = (RelativeLayout) view.findViewById(R.id.gouwuche_fr_tixing);
		xlv_fr.setPullLoadEnable(false);
		xlv_fr.setPullRefreshEnable(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_gouwuche, null, false);
		// The helper is built before MyApplication.accessToken is read for the request below.
		new GetIAccessToken(view.getContext());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ShoppingCart.List");
		map.put("accessToken", MyApplication.accessToken);
		webgetitem(map);
	}

	private void webgetitem(HashMap<String, String> map) {
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered la = new JSONlayered(response);
				// For any other result code nothing changes: the list keeps no adapter and the
				// views keep their current visibility.
				if (la.getResultCode().equals("0")) {
					xlv_fr.setVisibility(View.VISIBLE);
					rl_tixing.setVisibility(View.GONE);
					JSONObject object = la.getResultData();
					Gson gson = new Gson();
					bean = gson.fromJson(object.toString(), GouwuBean.class);
					adapter = new GouWuAdapter(view.getContext(),
							bean.getShopList());
					xlv_fr.setAdapter(adapter);
				}
			}

			@Override
			public void onPreser() {

			}
		});
		awb.execute(map);
	}

}
