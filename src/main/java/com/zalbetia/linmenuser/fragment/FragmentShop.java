/*
 * Lists either shops or services from the backend in an XListView with pull-to-refresh and
 * load-more paging, and offers category, location and sort filters in popup windows. onCreate
 * inflates the layout once into the view field, wires the widgets, spinner, filters and search
 * button, and starts the first load; onCreateView only hands back that view. The fields
 * searchType, keyWord, geographyNum, serviceClassNum, sortord, pageNo and downfresh hold the query
 * state. Every trigger sets them and calls loadshop or loadservice, and each response callback
 * decides whether to replace or append the list and which page to ask for next. The three popups
 * are built on first tap and then kept, and opening one dismisses the other two.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.PopuAdapter;
import com.zalbetia.linmenuser.Adapter.PopuAdapter.OnPopuClick;
import com.zalbetia.linmenuser.Adapter.SearchServiceAdapter;
import com.zalbetia.linmenuser.Adapter.ShopAdapter;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.LocationBean;
import com.zalbetia.linmenuser.model.SearchServiceBean;
import com.zalbetia.linmenuser.model.ShopInderxBean;
import com.zalbetia.linmenuser.model.TypeBean;
import com.zalbetia.linmenuser.util.JSONlayNOway;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.StaticData;
import com.zalbetia.linmenuser.view.XListView;
import com.zalbetia.linmenuser.view.XListView.IXListViewListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商家信息
 */
public class FragmentShop extends Fragment {
	TextView tv_search;
	EditText et_keyword;
	private Spinner spinner;
	private RelativeLayout rl_type;
	private RelativeLayout rl_location;
	private RelativeLayout rl_intelligence;
	private LayoutInflater mInflater;
	private PopupWindow popuType;
	private PopupWindow popuLocatin;
	private PopupWindow popuIntell;
	private TypeBean serviceclass;
	private LocationBean loct;
	/**
	 * Category labels for the category popup: "全部" at index 0, then one server category name per
	 * index from 1.
	 */
	private String[] claslist;
	/**
	 * Location labels for the location popup, one per geography entry, with no "全部" entry.
	 */
	private String[] locationlist;
	private View view;
	private PopuAdapter classadapter;
	private PopuAdapter locationadapter1;
	private PopuAdapter locationadapter2;
	private PopuAdapter intelligenceadapter;
	private XListView xlv_list;
	private ShopAdapter adapter;
	/**
	 * True means the next response replaces the list and sets pageNo to 2; false means the
	 * response is appended and pageNo comes from the server's page number plus one.
	 */
	private boolean downfresh = true;
	private Gson gson = new Gson();
	private ShopInderxBean shopBean;
	/**
	 * Area code sent to both listing requests and to the geography list request; it changes only
	 * when a location is picked.
	 */
	private String geographyNum = "330100";
	/**
	 * Null means no category filter: loadshop then omits the key, and loadservice also omits it
	 * when the value is empty.
	 */
	private String serviceClassNum;
	private String keyWord = "";
	/**
	 * Sort key sent to the server; the sort popup sets it to default, creditDesc, salesDesc or
	 * distance.
	 */
	private String sortord = "default";
	/**
	 * Page number for the next request.
	 */
	private int pageNo = 1;
	SearchServiceBean serviceBean;
	SearchServiceAdapter serviceAdapter;
	/**
	 * Picks the loader: refresh, load-more and the filter popups call loadshop only for "商家" and
	 * loadservice for any other value.
	 */
	String searchType = "商家";
	ImageView iv_back;
	LinearLayout ll_tixing;
	TextView tv_tixing;
	
	TextView tv_classfy;
	TextView tv_cityarae;
	TextView tv_filtrate;
	
	//通过控制这个property来实现判断首页跟查询
	boolean nomal = true;
	/**
	 * Leaves nomal true, so the fragment opens in home mode.
	 */
	public  FragmentShop(){
	}
	@SuppressLint("ValidFragment")
	public FragmentShop(String type,String Keyword){
		if(type==null){
			nomal = true;
		}else{
			nomal = false;
			this.keyWord=Keyword;
			this.searchType=type;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.i("SHOP", "创建视图");
		// A View can have only one parent, so a view reused from an earlier onCreateView is
		// detached from its old container first. Otherwise the framework would throw when it adds
		// the view again. removeAllViewsInLayout clears every child of that old parent, not only
		// this view.
		ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
                vp.removeAllViewsInLayout();
        }
			return view;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.i("SHOP", "创建完成");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("SHOP", "创建");
		// The container is passed only so the root gets layout params, and attachToRoot is false
		// because the fragment manager does the attaching.
		view = getActivity().getLayoutInflater().inflate(R.layout.fragmentshop,
				(ViewGroup)getActivity().findViewById(R.id.zhuye_fl_flayout), false);

		// inintView must run first, because the calls after it use the widget fields it fills, and
		// setPopuData needs view for its inflater.
		inintView();
		xlistset();
		setspinner();
		setPopuData();
		setClick();
		if(nomal){
			geographyNum = "330100";
			pageNo = 1;
			sortord = "default";
			nomal = true;
			loadshop();
			
			iv_back.setVisibility(View.GONE);
			
		}else{
			// Search mode: "商家" loads shops and any other type loads services, with the keyword
			// set by the constructor.
			if(searchType.equals("商家")){
				loadshop();
			}else{
				loadservice();
			}
			
			iv_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

	}

	@Override
	public void onResume() {
		Log.i("SHOP", "显示");
		// Only logs the list height; no state changes here.
		if(adapter!=null){
			Log.i("SHOP", "adapter不是空"+xlv_list.getHeight());
		}else{
			Log.i("SHOP", ""+xlv_list.getMeasuredHeight());
		}
		super.onResume();
	}

	private void setClick() {
		tv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取当前搜索的类型
				searchType = (String) spinner.getSelectedItem();
				// The keyword is trimmed before it is sent, so surrounding spaces never reach the
				// request.
				keyWord = et_keyword.getText().toString().trim();
				if(keyWord!=null){
					downfresh = true  ;
					if(searchType.equals("商家")){
						pageNo = 1;
						loadshop();
					}else{
						// A spinner value other than "商家" or "服务" updates searchType and keyWord
						// but sends no request.
						if(searchType.equals("服务")){
						pageNo = 1;
						loadservice();}
					}
				}else{
					Toast.makeText(view.getContext(), "请输入搜索内容", 0).show();
				}
				
			}
		});

		
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}

	private void xlistset() {

		// Refresh restarts at page 1 and replaces the list. Load-more keeps the pageNo left by the
		// last response, for example 2 after a first page, and appends.
		xlv_list.setPullLoadEnable(true);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new IXListViewListener() {

			public void onRefresh() {
				
				downfresh = true;
				pageNo = 1;
				if(searchType.equals("商家")){
					loadshop();
				}else{
					loadservice();
				}
					
				
			}

			public void onLoadMore() {
				downfresh = false;
				if(searchType.equals("商家")){
					loadshop();
					
				}else{
					loadservice();
				}
				
			}
		});
		/**
		 * 跳转到服务的h5页面
		 */
		xlv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked item is cast to SearchServiceBean.SearchBaby and its H5 URL is
				// passed as the "url" extra to H5_recommend.
				Intent i = new Intent(view.getContext(), H5_recommend.class);
				i.putExtra("url", ((SearchServiceBean.SearchBaby) arg0.getItemAtPosition(arg2))
						.getH5ItemUrl());
				view.getContext().startActivity(i);
			}
		});
	}
	
	private void inintView() {
		// Looks up every widget in the inflated layout; all later setup methods and callbacks rely
		// on these fields being set.
		xlv_list = (XListView) view.findViewById(R.id.shop_fr_xlv);
		spinner = (Spinner) view.findViewById(R.id.shop_fr_spinner);
		rl_type = (RelativeLayout) view.findViewById(R.id.shop_fr_rlclassify);
		rl_location = (RelativeLayout) view
				.findViewById(R.id.shop_fr_rlalllocation);
		rl_intelligence = (RelativeLayout) view
				.findViewById(R.id.shop_fr_rlintelligent);
		tv_search = (TextView) view.findViewById(R.id.shop_fr_tvsearch);
		et_keyword = (EditText) view.findViewById(R.id.shop_fr_edseatch);
		ll_tixing = (LinearLayout) view.findViewById(R.id.shop_ll_tixing);
		tv_tixing = (TextView) view.findViewById(R.id.shop_tv_tixing);
		tv_classfy = (TextView) view.findViewById(R.id.shop_tv_classfy);
		tv_cityarae = (TextView) view.findViewById(R.id.shop_tv_cityarae);
		tv_filtrate = (TextView) view.findViewById(R.id.shop_tv_filtrate);
		iv_back = (ImageView) view.findViewById(R.id.shop_iv_back);
		

	}

	/**
	 * 设置spinner
	 */
	private void setspinner() {
		// Options come from R.array.servbus. Index 1 is selected for "商家" and index 0 otherwise,
		// so the search button later reads the same type the screen started with.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getContext(), R.array.servbus,
						R.layout.spinner_show);
		adapter.setDropDownViewResource(R.layout.spinner_text);
		spinner.setAdapter(adapter);
		if(searchType.equals("商家")){
			spinner.setSelection(1);
		}else{
			spinner.setSelection(0);
		}
	}
	
	
	/**
	 * Sends the current query state to User.Shop.GetInfo, with pageNo as text; serviceClassNum is
	 * added only when it is non-null.
	 */
	private void loadshop() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.Shop.GetInfo");
		map.put("geographyNum", geographyNum);
		if(serviceClassNum!=null){
		map.put("serviceClassNum", serviceClassNum);
		}
		map.put("keyWord", keyWord);
		map.put("sortord", sortord);
		map.put("pageNo", "" + pageNo);
		AsynWeb asb = new AsynWeb();
		asb.setDataListener(new DataListener() {

			public void onRetrunData(String str) {
				Log.i("SHOP", "商家"+str);
				// Both spinners stop before the result code is checked, so a failed or unknown
				// response still ends the refresh or load-more animation.
				xlv_list.stopLoadMore();
				xlv_list.stopRefresh();
				JSONlayered la = new JSONlayered(str);
				if (la.getResultCode().equals("0")) {
					if (downfresh) {
						// After a replace the next load-more asks for page 2, because this
						// response was page 1.
						pageNo = 2;
						ll_tixing.setVisibility(View.GONE);
						shopBean = gson.fromJson(la.getResultData().toString(),
								ShopInderxBean.class);
						if (adapter == null) {
							adapter = new ShopAdapter(
									shopBean.getShopList(),FragmentShop.this.getContext());
						} else {
							adapter.refreshList(shopBean.getShopList());
							
						}
						// The service adapter is emptied so that a later switch back to services
						// doesn't briefly show stale items.
						if(serviceAdapter!=null){
							serviceAdapter.cleanData();
						}
						xlv_list.setAdapter(adapter);

					} else {
						ShopInderxBean bb = gson.fromJson(la.getResultData()
								.toString(), ShopInderxBean.class);
						// The next page follows the server's page number: a response reporting "3"
						// makes the next load-more request page 4.
						pageNo = Integer.parseInt(bb.getPageNo()) + 1;
						adapter.loadMoreList(bb.getShopList());

					}
					
				}else{
					// This result code still carries recommended shops. They are read through
					// JSONlayNOway instead of JSONlayered, under a notice naming the keyword; a
					// refresh replaces the list with a fresh adapter and load-more appends.
					if(la.getResultCode().equals("203107")){
						if(keyWord!=null){
							//没有查找到相关的商家
							ll_tixing.setVisibility(View.VISIBLE);
							tv_tixing.setText("很抱歉，没有搜索到与“"+keyWord+"”相关的信息，系统自动为您推荐了以下信息");
							JSONlayNOway now = new JSONlayNOway(str);
							ShopInderxBean bb = gson.fromJson(now.getResultData().toString(),
									ShopInderxBean.class);
							if(downfresh){
							adapter = new ShopAdapter(
									bb.getShopList(),FragmentShop.this.getContext());
							xlv_list.setAdapter(adapter);
							pageNo = 2;
							}else{
								adapter.loadMoreList(bb.getShopList());
								pageNo = Integer.parseInt(bb.getPageNo()) + 1;
							}
						}
						
					}
					
				}
			}

			public void onPreser() {

			}
		});
		asb.execute(map);
	}

	private void setPopuData() {
		// The inflater is kept for building popup layouts. The sort button is wired at once
		// because its options are static, but the category and location buttons are wired only
		// after their lists arrive, so taps before then do nothing.
		mInflater = LayoutInflater.from(view.getContext());

		/*		
		 * 点击设置点击事件*/
		rl_intelligence.setOnClickListener(new frOnclick());
		getClassAndPosition();

	}

	/**
	 * 获取服务分类和地区列表
	 */
	private void getClassAndPosition(){
		
		// Two requests go out independently, and their callbacks may finish in either order since
		// each fills only its own fields.
		HashMap<String, String> mapclass = new HashMap<String, String>();
		HashMap<String, String> mapposi = new HashMap<String, String>();
		mapclass.put("interface", "User.ServiceClass.List");
		mapposi.put("interface", "System.Geography.List");
		// The geography list is requested for geographyNum as it is at call time, which is the
		// default here because this runs from onCreate.
		mapposi.put("geographyNum", geographyNum);
		AsynWeb awcls = new AsynWeb();
		AsynWeb awpos = new AsynWeb();
		awcls.setDataListener(new DataListener() {

			public void onRetrunData(String str) {
				JSONlayered la = new JSONlayered(str);
				if (la.getResultCode().equals("0")) {
					JSONObject object = la.getResultData();
					Gson gson = new Gson();
					serviceclass = gson.fromJson(object.toString(),
							TypeBean.class);
					// The array is sized only on the first success, as the category count plus one
					// for "全部"; five categories give length 6, filled at indexes 1 to 5.
					if (claslist == null) {
						claslist = new String[serviceclass.getServiceClassList()
								.size() + 1];
						claslist[0] = "全部";
					}
					for (int i = 0; i < serviceclass.getServiceClassList()
							.size(); i++) {
						claslist[i + 1] = serviceclass.getServiceClassList()
								.get(i).getServiceClassName();
					}
					rl_type.setOnClickListener(new frOnclick());

				}

			}

			public void onPreser() {

			}
		});

		awpos.setDataListener(new DataListener() {

			public void onRetrunData(String str) {
				JSONlayered lp = new JSONlayered(str);
				if (lp.getResultCode().equals("0")) {
					JSONObject object = lp.getResultData();
					Gson gson = new Gson();
					loct = gson.fromJson(object.toString(), LocationBean.class);
					// Sized on the first success to exactly the geography count, so indexes 0 to
					// n-1 hold the names.
					if (locationlist == null) {
						locationlist = new String[loct.getGeographyList()
								.size()];
					}
					for (int i = 0; i < loct.getGeographyList().size(); i++) {
						locationlist[i] = loct.getGeographyList().get(i)
								.getGeographyName();
					}
					rl_location.setOnClickListener(new frOnclick());
				}
			}

			public void onPreser() {

			}
		});
		awcls.execute(mapclass);
		awpos.execute(mapposi);

	
	}
	
	/**
	 * 加载服务列表
	 */
	private void  loadservice(){
		// Sends the query state to User.Item.GetInfo together with MyApplication.accessToken.
		HashMap<String,String>map= new HashMap<String,String>();
		map.put("interface", "User.Item.GetInfo");
		map.put("accessToken",MyApplication.accessToken );
		map.put("keyWord",keyWord );
		if(serviceClassNum!=null&&!serviceClassNum.equals("")){
			map.put("serviceClassNum", serviceClassNum);
		}
		map.put("geographyNum",geographyNum );
		map.put("sortord", sortord);
		map.put("pageNo",String.valueOf(pageNo) );
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new DataListener() {
			
			@Override
			public void onRetrunData(String str) {
				Log.i("SHOP", "服务"+str);
				xlv_list.stopLoadMore();
				xlv_list.stopRefresh();
				JSONlayered la = new JSONlayered(str);
				if(la.getResultCode().equals("0")){
					ll_tixing.setVisibility(View.GONE);
					// The parsed bean is kept in serviceBean, and its pageNo drives load-more
					// paging.
					serviceBean = new Gson().fromJson(la.getResultData().toString(), SearchServiceBean.class);
					if(downfresh){
					if(serviceAdapter==null){
						serviceAdapter = new SearchServiceAdapter(getActivity(),
								serviceBean.getItemList());
					}else{
						serviceAdapter.refreshData(serviceBean.getItemList());
					}
					// Emptying the shop adapter keeps old shop rows from showing if the list
					// switches back to shops.
					if(adapter!=null){
						adapter.cleanData();
					}
					xlv_list.setAdapter(serviceAdapter);
					pageNo = 2;
					}else{
						serviceAdapter.loadmoreData(serviceBean.getItemList());
						pageNo = Integer.parseInt(serviceBean.getPageNo())+1;
						// downfresh is reset here after a service append, so a later trigger that
						// doesn't set it replaces the list; loadshop leaves it false after
						// load-more.
						downfresh = true;
					}
				}else{
					// Reached when no service matched but recommendations came back. They are read
					// through JSONlayNOway, shown under a notice naming the keyword, and refreshed
					// or appended by the same paging rules as a normal result.
					if(la.getResultCode().equals("202808")){//没有找到相关的服务
						ll_tixing.setVisibility(View.VISIBLE);
						tv_tixing.setText("很抱歉，没有搜索到与“"+keyWord+"”相关的信息，系统自动为您推荐了以下信息");
						JSONlayNOway now = new JSONlayNOway(str);
						serviceBean = new Gson().fromJson(now.getResultData().toString(), SearchServiceBean.class);
						if(downfresh){
						if(serviceAdapter==null){
							serviceAdapter = new SearchServiceAdapter(getActivity(),
									serviceBean.getItemList());
						}else{
							serviceAdapter.refreshData(serviceBean.getItemList());
						}
							xlv_list.setAdapter(serviceAdapter);
							pageNo = 2;
							}else{
								serviceAdapter.loadmoreData(serviceBean.getItemList());
								pageNo = Integer.parseInt(serviceBean.getPageNo())+1;
							}
					}
					
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		aw.execute(map);
		
	}
	

	/**
	 * Shared by the sort button and, once their data has loaded, the category and location
	 * buttons; it branches on the clicked view's id. Each branch builds its adapter on first use,
	 * dismisses the other two popups, then creates its own popup or toggles it.
	 */
	private class frOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case (R.id.shop_fr_rlclassify):
				if (classadapter == null) {
					// The category button is wired only after claslist is filled, so the array
					// exists when this adapter is first built.
					classadapter = new PopuAdapter(claslist, view.getContext(),
							false);
					classadapter.setPopuClick(new OnPopuClick() {

						@Override
						public void ppclick(String ss) {
							tv_classfy.setText(ss);
							if(ss.equals("全部")){
								serviceClassNum = null;
								
							}else{
								// A linear search by name; if two categories share a name, the
								// last match sets serviceClassNum.
								for(int i =0;i<serviceclass.getServiceClassList().size();i++){
									if(serviceclass.getServiceClassList().get(i)
									.getServiceClassName().equals(ss)){
										serviceClassNum = serviceclass.getServiceClassList().get(i)
										.getServiceClassNum();
									}
								}
							}
							// Every filter change starts again at page 1 and replaces the list.
							downfresh = true;
							pageNo = 1;
							if(searchType.equals("商家")){
								loadshop();
							}else{
								loadservice();
							}
							popuType.dismiss();

						}
					});
				}
				if (popuIntell != null && popuIntell.isShowing()) {
					popuIntell.dismiss();
				}
				if (popuLocatin != null && popuLocatin.isShowing()) {
					popuLocatin.dismiss();
				}

				if (popuType == null) {
					// First tap: inflates a full-screen popup whose backdrop view,
					// popuwindow_view, dismisses it when tapped; later taps only show or hide that
					// same instance.
					View v_type = mInflater.inflate(R.layout.popuwindowlonger,
							null);
					ListView typelist1 = (ListView) v_type
							.findViewById(R.id.popuwindow_list1);
					
					View feiwu = v_type.findViewById(R.id.popuwindow_view);
					feiwu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popuType.dismiss();
						}
					});
					typelist1.setAdapter(classadapter);
					popuType = new PopupWindow(v_type);
					popuType.setWidth(LayoutParams.MATCH_PARENT);
					popuType.setHeight(LayoutParams.MATCH_PARENT);
					popuType.showAsDropDown(rl_type);
				} else {
					if (popuType.isShowing()) {
						popuType.dismiss();
					} else {
						popuType.showAsDropDown(rl_type);
					}
				}

				break;
			case (R.id.shop_fr_rlalllocation):
				if (locationadapter1 == null || locationadapter2 == null) {
					// The left list shows locationlist and the right list shows
					// StaticData.DistanceList; clicks on the right list do nothing.
					locationadapter1 = new PopuAdapter(locationlist,
							view.getContext(), true);
					locationadapter2 = new PopuAdapter(
							StaticData.DistanceList, view.getContext(), false);
					locationadapter1.setPopuClick(new OnPopuClick() {

						@Override
						public void ppclick(String ss) {
							tv_cityarae.setText(ss);
							// Maps the picked name to its code; if no name matches, geographyNum
							// keeps its previous value, but the list still reloads.
							for (int i = 0; i < loct.getGeographyList().size(); i++) {
								if (loct.getGeographyList().get(i).getGeographyName().equals(ss)) {
									geographyNum = loct.getGeographyList().get(i).getGeographyNum();
								}
							}
							downfresh = true;
							pageNo = 1;
							if(searchType.equals("商家")){
								loadshop();
							}else{
								loadservice();
							}
							popuLocatin.dismiss();
						}
					});
					locationadapter2.setPopuClick(new OnPopuClick() {

						@Override
						public void ppclick(String ss) {

						}
					});

				}
				if (popuIntell != null && popuIntell.isShowing()) {
					popuIntell.dismiss();
				}
				if (popuType != null && popuType.isShowing()) {
					popuType.dismiss();
				}
				if (popuLocatin == null) {
					View v_location = mInflater.inflate(R.layout.popuwindow,
							null);
					ListView typelist1 = (ListView) v_location
							.findViewById(R.id.popuwindow_list1);
					ListView typelist2 = (ListView) v_location
							.findViewById(R.id.popuwindow_list2);
					View feiwu = v_location.findViewById(R.id.popuwindow_view);
					feiwu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popuLocatin.dismiss();
						}
					});
					// This layout holds two lists, and the second one is made visible only for the
					// location popup.
					typelist2.setVisibility(View.VISIBLE);
					typelist1.setAdapter(locationadapter1);
					typelist2.setAdapter(locationadapter2);
					popuLocatin = new PopupWindow(v_location);
					popuLocatin.setWidth(LayoutParams.MATCH_PARENT);
					popuLocatin.setHeight(LayoutParams.MATCH_PARENT);
					popuLocatin.showAsDropDown(rl_location);
				} else {
					if (popuLocatin.isShowing()) {
						popuLocatin.dismiss();
					} else {

						popuLocatin.showAsDropDown(rl_type);
					}
				}
				break;
			case (R.id.shop_fr_rlintelligent):

				if (intelligenceadapter == null) {
					// Options come from StaticData.IntelligenceList and don't depend on any server
					// data.
					intelligenceadapter = new PopuAdapter(
							StaticData.IntelligenceList, view.getContext(),
							false);
					intelligenceadapter.setPopuClick(new OnPopuClick() {

						@Override
						public void ppclick(String ss) {
							// Maps each label to its server sort key and mirrors the label on the
							// button; an unknown label keeps the previous sortord but still
							// triggers a reload from page 1.
							switch(ss){
							case "好评优先":sortord = "creditDesc";
							tv_filtrate.setText("好评优先");
							break;
							case "销量最高":sortord = "salesDesc";
							tv_filtrate.setText("销量最高");
							break;
							case "离我最近":sortord = "distance";
							tv_filtrate.setText("离我最近");
							break;
							case "智能排序":sortord = "default";
							tv_filtrate.setText("智能排序");
							break;
							}
							downfresh = true;
							pageNo  = 1;
							if(searchType.equals("商家")){
							loadshop();
							}else{
								loadservice();
							}
							popuIntell.dismiss();

						}
					});
				}
				if (popuLocatin != null && popuLocatin.isShowing()) {
					popuLocatin.dismiss();
				}
				if (popuType != null && popuType.isShowing()) {
					popuType.dismiss();
				}
				if (popuIntell == null) {
					// Uses the same one-list layout as the category popup, with a backdrop that
					// dismisses it when tapped.
					View v_intell = mInflater.inflate(
							R.layout.popuwindowlonger, null);
					ListView typelist1 = (ListView) v_intell
							.findViewById(R.id.popuwindow_list1);
					
					View feiwu = v_intell.findViewById(R.id.popuwindow_view);
					feiwu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popuIntell.dismiss();
						}
					});

					typelist1.setAdapter(intelligenceadapter);

					popuIntell = new PopupWindow(v_intell);
					popuIntell.setWidth(LayoutParams.MATCH_PARENT);
					popuIntell.setHeight(LayoutParams.MATCH_PARENT);
					popuIntell.showAsDropDown(rl_location);
				} else {
					if (popuIntell.isShowing()) {
						popuIntell.dismiss();
					} else {

						popuIntell.showAsDropDown(rl_type);
					}
				}
				break;
			}
		}

	}

}
