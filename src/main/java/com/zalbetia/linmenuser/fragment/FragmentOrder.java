/*
 * Shows a paged list of orders for one order status, which is passed to the constructor and sent
 * as "orderStatus". onCreateView builds the views and makes the first request through wangl, which
 * omits pageNo. Pull-to-refresh calls refresh and load-more calls loadMore, and both send their
 * request through netgo. The isrefreshing and isloadmoreing flags tell netgo's reply handler
 * whether to replace the rows or append a page. pageNo, pageCount, ob and adapter are shared
 * across all three paths, and onResume retries a load whenever the list is hidden.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.OrderAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.OrderDetailActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.OrderBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.XListView;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentOrder extends Fragment {

	private View view;

	private TextView order_fr_tvtixing;

	private XListView order_fr_xlvlis;

	private OrderBean ob;

	private OrderAdapter adapter;

	/**
	 * pageCount comes from the server's page count on the first load and on every refresh.
	 * loadMore compares pageNo against it.
	 */
	private int pageCount;
	private int pageNo;

	private Activity context;
	private boolean isrefreshing = false;
	private boolean isloadmoreing = false;
	private boolean nodata = false;

	/**
	 * Only the first load uses this map. refresh and loadMore each build a fresh one.
	 */
	HashMap<String, String> map = new HashMap<String, String>();

	private String bbb;

	public FragmentOrder() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressLint("ValidFragment")
	public FragmentOrder(String type) {
		this.bbb = type;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view pager found in the activity only supplies layout params here, because
		// attachToRoot is false.
		view = inflater.inflate(R.layout.fragment_order,
				(ViewGroup) getActivity().findViewById(R.id.myorder_vp), false);

		order_fr_tvtixing = (TextView) view
				.findViewById(R.id.order_fragment_tvtixing);

		order_fr_xlvlis = (XListView) view
				.findViewById(R.id.order_fragment_xlv);

		context = this.getActivity();

		initXlistView();
		map.put("interface", "User.Order.GetInfo");
		map.put("accessToken", MyApplication.accessToken);
		map.put("orderStatus", bbb);
		// The first request carries no pageNo key, so pageNo is set to 1 here to match it.
		pageNo = 1;
		wangl(map);

		return view;
	}

	@Override
	public void onResume() {
		// Any spinner left running while the fragment was away is stopped.
		order_fr_xlvlis.stopRefresh();
		order_fr_xlvlis.stopLoadMore();

		// A hidden list means the last load found no orders or failed. The notice is swapped back
		// and refresh runs, so returning to the screen retries the load.
		if (order_fr_xlvlis.getVisibility() == View.GONE) {
			order_fr_tvtixing.setVisibility(View.GONE);
			order_fr_xlvlis.setVisibility(View.VISIBLE);
			refresh();
		}

		super.onResume();
	}

	private void initXlistView() {
		order_fr_xlvlis.setPullLoadEnable(true);
		order_fr_xlvlis.setPullRefreshEnable(true);
		// Set here, not on the first load: a list that was empty at first gets its rows by refresh.
		// The click listener reads the OrderData at the tapped position and opens its detail page
		// with "ischongzhi" set to false.
		order_fr_xlvlis
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View itemView, int position,
							long id) {

						OrderBean.OrderData oda = (OrderBean.OrderData) parent
								.getItemAtPosition(position);

						String aa = oda.getOrderSn();

						Intent p = new Intent(FragmentOrder.this.view
								.getContext(),
								OrderDetailActivity.class);
						p.putExtra("data", aa);
						p.putExtra("ischongzhi", false);

						FragmentOrder.this.view.getContext().startActivity(p);
					}
				});
		order_fr_xlvlis.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}

		});
	}

	/**
	 * The flags are set before the request so the reply replaces the rows instead of appending.
	 * The load-more footer is stopped, since a refresh cancels paging.
	 */
	private void refresh() {
		isrefreshing = true;
		isloadmoreing = false;
		order_fr_xlvlis.stopLoadMore();

		// Paging restarts at page 1. Like the first load, this request sends no pageNo.
		pageNo = 1;
		HashMap<String, String> map2 = new HashMap<>();
		map2.put("interface", "User.Order.GetInfo");
		map2.put("accessToken", MyApplication.accessToken);
		map2.put("orderStatus", bbb);
		netgo(map2);

	}

	private void loadMore() {
		isloadmoreing = true;
		isrefreshing = false;
		order_fr_xlvlis.stopRefresh();

		// Example: with pageCount 3 and pageNo 1, two pulls load pages 2 and 3. A third pull
		// toasts "没有更多了" and clears the flag, because no request is made.
		if (pageNo < pageCount) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			pageNo++;
			map1.put("pageNo", pageNo + "");
			map1.put("interface", "User.Order.GetInfo");
			map1.put("accessToken", MyApplication.accessToken);
			map1.put("orderStatus", bbb);
			netgo(map1);
		} else {
			order_fr_xlvlis.stopLoadMore();
			ToastUtil.showToast(context, "没有更多了");
			isloadmoreing = false;
		}
	}

	private void wangl(HashMap<String, String> map) {

		AsynWeb as = new AsynWeb();
		as.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered ll = new JSONlayered(response);
				// Only code "0" fills the list on the first load.
				if ("0".equals(ll.getResultCode())) {
					JSONObject jj = ll.getResultData();

					Gson gs = new Gson();

					ob = gs.fromJson(jj.toString(), OrderBean.class);

					if (null != ob) {

						// The page count arrives as a string. A value that is not a number throws
						// NumberFormatException.
						pageCount = Integer.parseInt(ob.getPageCount());

						// A zero page count shows the notice instead of the list. Any other count
						// builds the adapter from this page's orders.
						if (null == jj || 0 == pageCount) {

							order_fr_tvtixing.setVisibility(View.VISIBLE);
							order_fr_xlvlis.setVisibility(View.GONE);

							nodata = true;
							} else {

							nodata = false;
							
							adapter = new OrderAdapter(view.getContext(),
									ob.getOrderList());

							order_fr_xlvlis.setAdapter(adapter);

						}

					}
				} else if (ll.getResultData() == null
						|| "204806".equals(ll.getResultCode())) {
					// Only null data or code 204806 shows the notice. Any other failure on the
					// first load leaves the views as they were.
					order_fr_tvtixing.setVisibility(View.VISIBLE);
					order_fr_xlvlis.setVisibility(View.GONE);

					nodata = true;

				}
			}

			@Override
			public void onPreser() {

			}
		});
		as.execute(map);
	}

	private void netgo(HashMap<String, String> map) {

		AsynWeb as = new AsynWeb();
		as.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered ll = new JSONlayered(response);
				if (ll.getResultCode().equals("0")) {
					// Both spinners are stopped because either gesture may have started this
					// request.
					order_fr_xlvlis.stopLoadMore();
					order_fr_xlvlis.stopRefresh();

					if (ll.getResultData() == null) {
						order_fr_tvtixing.setVisibility(View.VISIBLE);
						order_fr_xlvlis.setVisibility(View.GONE);

						nodata = true;

					} else {

						nodata = false;

						JSONObject jj = ll.getResultData();
						Gson gs = new Gson();
						ob = gs.fromJson(jj.toString(), OrderBean.class);
						// An append keeps the pageCount found earlier. Only a refresh reads it
						// again.
						if (isloadmoreing) {

							adapter.addlist(ob.getOrderList());

							isloadmoreing = false;
						} else {
							pageCount = Integer.parseInt(ob.getPageCount());
							// the first load may have found no orders and never created the adapter
							if (adapter == null) {
								adapter = new OrderAdapter(view.getContext(),
										ob.getOrderList());
								order_fr_xlvlis.setAdapter(adapter);
							} else {
								adapter.refreshlist(ob.getOrderList());
							}

							isrefreshing = false;
						}

					}
				} else {
					// A failure logs the server's message and hides the list. The next onResume
					// then refreshes again.
					Log.i("FragmentOrder", ll.getResultMsg());
					order_fr_xlvlis.stopRefresh();
					order_fr_xlvlis.stopLoadMore();

					order_fr_tvtixing.setVisibility(View.VISIBLE);
					order_fr_xlvlis.setVisibility(View.GONE);

					nodata = true;

				}
			}

			@Override
			public void onPreser() {

			}
		});
		as.execute(map);
	}

}
