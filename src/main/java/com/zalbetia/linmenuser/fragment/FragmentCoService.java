/*
 * Shows the user's collected services in a paged, pull-to-refresh list. onCreate inflates the
 * layout once, finds the views, requests page 1 and installs the pull listener; onCreateView only
 * hands back that stored view. Each response goes to the callback in getData, which replaces or
 * appends adapter data according to refresh and sets pageNo to the next page to ask for.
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
import com.zalbetia.linmenuser.Adapter.CollectionServiceAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.CollectionBabyBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentCoService extends Fragment{
	View view;
	XListView xlv;
	CollectionServiceAdapter adapter;
	TextView tv;
	/**
	 * Next page to request; refresh chooses between replace and append handling of the response.
	 */
	int pageNo=1;
	boolean refresh=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same view instance is returned on every call; if it is still attached to an old
		// parent, that parent's children are removed so it can be attached again.
		ViewGroup vp=(ViewGroup) view.getParent();
		if(vp!=null)
		vp.removeAllViewsInLayout();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated against the pager container only for layout params, with attachToRoot false.
		// inintView must run before getData so xlv and tv exist when the reply arrives.
		view=getActivity().getLayoutInflater().inflate(R.layout.fragement_collection_service, (ViewGroup)(getActivity().findViewById(R.id.collection_viewpage)),false);
		inintView();
		getData();
		setLoad();
	}
//解析数据
	private void getData() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("pageNo", String.valueOf(pageNo));
		map.put("interface", "User.Collection.ItemGetInfo");
		AsynWeb aw=new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String obj) {
				xlv.stopRefresh();
				xlv.stopLoadMore();
				Log.i("COLL", "服务"+obj);
				JSONlayered la=new JSONlayered(obj);
				if(la.getResultCode().equals("0")){
					JSONObject object=la.getResultData();
					Gson gson=new Gson();
					CollectionBabyBean bean=gson.fromJson(object.toString(), CollectionBabyBean.class);
					if(refresh){
						// After a refresh the next page is always 2; after a load-more it is the
						// server's page plus one, so "3" gives 4. The adapter is created on the
						// first success and refreshed after that.
						pageNo=2;
						if(adapter==null){
						adapter=new CollectionServiceAdapter(getActivity(), bean.getItemList());
						xlv.setAdapter(adapter);}else{
							adapter.refrshData(bean.getItemList());
						}
					}else{
						pageNo=Integer.parseInt(bean.getPageNo())+1;
						adapter.loadMore(bean.getItemList());
					}
					
					
				}else if(la.getResultCode().equals("205703")){
					// For code 205703, only a refresh shows the hint text and hides the list; on
					// load-more this code changes nothing.
					if(refresh){
					tv.setVisibility(View.VISIBLE);
					xlv.setVisibility(View.GONE);}
				}
			}
			
			@Override
			public void onPreser() {
			}
		});
		aw.execute(map);
	}
//加载布局
	private void inintView() {
		xlv=(XListView) view.findViewById(R.id.collection_servi_xlv);
		tv=(TextView) view.findViewById(R.id.collection_tixing);
	}
	//下拉刷新监听
	private void setLoad() {
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				refresh=true;
				// Refresh restarts at page 1, while load-more reuses the pageNo set by the last
				// response.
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
