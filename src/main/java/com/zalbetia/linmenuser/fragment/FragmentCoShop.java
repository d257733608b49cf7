/*
 * Shows the user's collected shops in a paged, pull-to-refresh list, built like the
 * collected-services fragment and using the same layout resource and view ids. onCreate inflates
 * the layout once, finds the views, requests page 1 and installs the pull listener; onCreateView
 * returns the stored view. The callback in getData replaces or appends adapter data according to
 * refresh and advances pageNo.
 */
package com.zalbetia.linmenuser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CollectionShopAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CollectionShopBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentCoShop extends Fragment{
	CollectionShopAdapter adapter;
	private XListView xlist; 
	View view;
	TextView tv;
	/**
	 * Next page to request; refresh chooses between replace and append handling of the response.
	 */
	int pageNo=1;
	boolean refresh=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The stored view is reused on every call; if an old parent still holds it, that parent's
		// children are removed so it can be attached again.
		ViewGroup vp=(ViewGroup) view.getParent();
		if(vp!=null)
		vp.removeAllViewsInLayout();
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once against the pager container for layout params only; inintView runs before
		// getData so tv and xlist are set when the reply arrives.
		view=getActivity().getLayoutInflater().inflate(R.layout.fragement_collection_service, (ViewGroup)(getActivity().findViewById(R.id.collection_viewpage)),false);
		inintView();
		getData();
		setLoad();
		
	}

	private void inintView() {
		tv=(TextView) view.findViewById(R.id.collection_tixing);
		xlist=(XListView) view.findViewById(R.id.collection_servi_xlv);
	}

	private void getData() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("pageNo", String.valueOf(pageNo));
		map.put("interface", "User.Collection.ShopGetInfo");
		AsynWeb aw=new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String obj) {
				xlist.stopRefresh();
				xlist.stopLoadMore();
				JSONlayered la=new JSONlayered(obj);
				Log.i("COLL", "商家"+obj);
				if(la.getResultCode().equals("0")){
					JSONObject object=la.getResultData();
					Gson gson=new Gson();
					CollectionShopBean bean=gson.fromJson(object.toString(), CollectionShopBean.class);
					if(refresh){
						// After a refresh the next page is 2; after a load-more it is the server's
						// page plus one, so "2" gives 3. The adapter takes the list first and the
						// context second.
						pageNo=2;
						if(adapter==null){
						adapter=new CollectionShopAdapter( bean.getShopList(),getActivity());
						xlist.setAdapter(adapter);}else{
							adapter.refrshData(bean.getShopList());
						}
					}else{
						pageNo=Integer.parseInt(bean.getPageNo())+1;
						adapter.loadMoreData(bean.getShopList());
					}
					
				}else if(la.getResultCode().equals("205803")){
					// For code 205803, only a refresh shows the hint text and hides the list; a
					// load-more with this code leaves the screen as it was.
					if(refresh){
					tv.setVisibility(View.VISIBLE);
					xlist.setVisibility(View.GONE);}
				}
			}
			
			@Override
			public void onPreser() {
			}
		});
		aw.execute(map);
	}

	private void setLoad() {
		xlist.setPullRefreshEnable(true);
		xlist.setPullLoadEnable(true);
		xlist.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				refresh=true;
				// Refresh restarts at page 1; load-more sends whatever pageNo the last response
				// left.
				pageNo=1;
				getData();
			}
			
			@Override
			public void onLoadMore() {
				refresh=false;
				getData();
			}
		});
	}

}
