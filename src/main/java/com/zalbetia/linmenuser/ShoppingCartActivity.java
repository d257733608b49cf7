/*
 * Shows the user's shopping cart. initData posts the access token to the cart endpoint, parses the
 * reply on a worker thread into shopCarBean, and passes control to the main-thread handler, which
 * selects every item, totals the price and builds the list adapter. After that, the adapter
 * reports edits through its listener: quantity changes and deletions go to the append endpoint as
 * signed deltas, and selection changes are re-scanned to refresh the select-all mark, the total
 * and selectedrDatas. The select-all toggle and checkout both read datas and selectedrDatas, which
 * stay unset and empty until the first load succeeds.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.ShoppingCartListAdapter;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CustomSwipeListView;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

//购物车页面
public class ShoppingCartActivity extends BaseActivity implements OnClickListener {
	
	private GoodShopCarBean shopCarBean;
	private Context context;
	private CustomSwipeListView listView_order;
	private LinearLayout ll_nodata;   		//无数据布局
	private LinearLayout ll_checkall;		//全选
	private ImageView iv_checkall;     		//全选勾
	private ImageView iv_qgg;     			//去逛逛，返回按钮
	private RelativeLayout rl_content;  	//布局内容
	private TextView tv_buynow;     //立即购买
	/**
	 * Starts true because a fresh load marks every item selected; each select-all click inverts it
	 * and then applies the new value to every item.
	 */
	private boolean isSelectedAll=true;///是否全选

	private Gson gson;
	private VolleyHelper VH;
	private ShoppingCartListAdapter mAdapter;
	private TextView tv_price_all;		//总价格
	/**
	 * The items currently ticked: filled on load, rebuilt by DoCheackAll and CheckDatasIsSelect,
	 * and sent to OrderConfirmActivity at checkout.
	 */
	private ArrayList<GoodShopCarBean.GoodShopCarItemBean> selectedrDatas;
	/**
	 * Sum of skuNum times skuPromoPrice over the selected items, shown in tv_price_all.
	 */
	private int price_all;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shoppingcart);
		context=this;
		VH=new VolleyHelper(context);
		gson=new Gson();
		selectedrDatas=new ArrayList<>();
		// initView runs first so the views exist by the time a load result reaches the handler.
		initView();
		initData();
	}

	/**
	 * Called only from the handler after shopCarBean has been parsed, so the adapter is never
	 * built on a null bean.
	 */
	protected void initListViewAdapter(){
		mAdapter=new ShoppingCartListAdapter(context, shopCarBean);
		listView_order.setAdapter(mAdapter);
		//得到适配器中的数据
		mAdapter.setOnDataChangeListener(new ShoppingCartListAdapter.OnDataChangeListener() {
			@Override
			public void onchange(ArrayList<GoodShopCarBean.GoodShopCarItemBean> newDatas) {
				// The adapter's list replaces datas, so later select-all clicks and totals work on
				// what the adapter currently holds.
				datas=newDatas;
				if(datas.size()==0) {
					ll_nodata.setVisibility(View.VISIBLE);
					rl_content.setVisibility(View.GONE);
				}else {
					// Re-scans the selection; for example, items 2×15 ticked and 1×30 unticked
					// give a total of 30 and clear the select-all mark.
					CheckDatasIsSelect();
				}
			}

			@Override
			public void onDelete(int position, GoodShopCarBean.GoodShopCarItemBean bean, boolean noData) {
				// Sends the negative of the whole quantity so the server drops the item, then
				// removes it locally from whichever list (goods or expired goods) holds it.
				ChangeGoodFormGouwuche(bean, -bean.skuNum);
				if (!shopCarBean.goods.remove(bean)) shopCarBean.expiredGoods.remove(bean);
				// noData is the adapter's verdict after its own removal; this side only switches
				// to the empty layout.
				if(noData) {
					ll_nodata.setVisibility(View.VISIBLE);
					rl_content.setVisibility(View.GONE);
				}
			}

			@Override
			public void onMinus(GoodShopCarBean.GoodShopCarItemBean bean) {
				ChangeGoodFormGouwuche(bean,-1);
			}

			@Override
			public void onAdd(GoodShopCarBean.GoodShopCarItemBean bean) {
				ChangeGoodFormGouwuche(bean,+1);
			}
		});
	}

	private ArrayList<GoodShopCarBean.GoodShopCarItemBean> datas;
	private final int GET_DATA_SUCESSED=0;
	private final int GET_DATA_FAILED=1;
	/**
	 * Created on the main thread while the activity is constructed, so it is bound to the main
	 * looper and its messages run where views may be touched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case GET_DATA_SUCESSED:
					datas = shopCarBean.goods;
					// An empty cart still runs the steps below, which leaves a total of 0 and an
					// adapter behind the hidden content.
					if(datas.size()==0){
						ll_nodata.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}
					selectedrDatas.addAll(datas);
					for(GoodShopCarBean.GoodShopCarItemBean item:datas){//默认全选
						item.isSelected=true;
						// price_all starts from the field's default of 0; for example, items 2×15
						// and 1×30 add up to 60, shown as 总计：60元.
						price_all+=item.skuNum*item.skuPromoPrice;
					}
					tv_price_all.setText("总计："+price_all+"元");
					// The adapter is built last so that its first draw already sees every
					// isSelected set to true.
					initListViewAdapter();
					break;
				default:
					break;
			}
		};
	};
	/**
	 * 从服务器获取购物车数据
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("accessToken", MyApplication.accessToken);
		// On errCode 0 the raw response is parsed off the calling thread and the result comes back
		// through the handler; any other code shows the server message in a dialog.
		VH.post("User.Mall.ShoppingCart", new BaseListener(context) {
			@Override
			public void Response(String response, int errCode, String msg) {
				if(errCode==0){
					new Thread() {
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							// The handler reads shopCarBean only after this message arrives, so
							// the assignment has to come before the send.
							shopCarBean = gson.fromJson(jsoNlayered.getResultData().toString(),GoodShopCarBean.class);
							handler.sendEmptyMessage(GET_DATA_SUCESSED);
						};
					}.start();
				}else {
					// GET_DATA_FAILED falls into the handler's default branch, so the dialog below
					// is the only thing the user sees.
					handler.sendEmptyMessage(GET_DATA_FAILED);
					QQdialog qdialog=new QQdialog(context);
					qdialog.SetMsg(msg);
					qdialog.show();
				}
			}
		}, map);
	}

	/**
	 *控件初始化
	 */
	private void initView() {
		View include_title = findViewById(R.id.include_title);// 头
		ImageView ib_title_back = (ImageView) include_title.findViewById(R.id.ib_title_back);// 头中返回按钮ImageView
		ib_title_back.setOnClickListener(this);
		TextView tv_title = (TextView) include_title.findViewById(R.id.tv_title);// 头中文字
		tv_title.setText("购物车");
		iv_qgg = (ImageView) findViewById(R.id.iv_qgg);//去逛逛
		iv_qgg.setOnClickListener(this);
		rl_content=(RelativeLayout)findViewById(R.id.rl_content);
		ll_nodata=(LinearLayout)findViewById(R.id.ll_nodata);
		ll_checkall=(LinearLayout)findViewById(R.id.ll_checkall);//全选
		ll_checkall.setOnClickListener(this);

		iv_checkall=(ImageView)findViewById(R.id.iv_checkall);//全选勾
		listView_order=(CustomSwipeListView)findViewById(R.id.listView_order);
		tv_buynow = (TextView) findViewById(R.id.tv_buynow_gouwuche);//立即购买
		tv_buynow.setOnClickListener(this);
		tv_price_all=(TextView)findViewById(R.id.tv_price_all_gouwuche);

	}
	
	@Override
	public void onClick(View v) {
		// 点击事件
		switch (v.getId()) {
		case R.id.ll_checkall://全选
			// Until the first load finishes there is no adapter and datas is unset, so the toggle
			// is ignored.
			if(mAdapter==null){
				break;
			}
			isSelectedAll=isSelectedAll?false:true;
			setCheckAllBg();
			DoCheackAll();
			break;
		case R.id.tv_buynow_gouwuche://结算
			// An empty selection only shows a toast; no screen is opened.
			if(selectedrDatas.size()==0){
				ToastUtil.showToast(context, "请选择要结算的商品");
			}else {
				Intent intent = new Intent(context, OrderConfirmActivity.class);
				// A fresh bean carries only the selected items in goods; passing it to putExtra
				// requires GoodShopCarBean to be Serializable or Parcelable.
				GoodShopCarBean carBean=new GoodShopCarBean();
				carBean.goods=selectedrDatas;
				intent.putExtra("datas", carBean);
				intent.putExtra("NoAttrs", true);
				startActivity(intent);
			}
			break;
		case R.id.iv_qgg:
			finish();
			break;
		case R.id.ib_title_back:// 返回按钮
			finish();
			break;
		}
	}
	private void setCheckAllBg(){
		if(isSelectedAll){
			iv_checkall.setBackgroundResource(R.drawable.gwcxz2);
		}else {
			iv_checkall.setBackgroundResource(R.drawable.gwcxz1);
		}
	}//设置对号图片

	/**
	 * 全选和全不选
	 */
	private void DoCheackAll(){
		// Unselecting all leaves priceall at 0; selecting all sums every line, for example 2×15
		// plus 1×30 gives 60.
		int priceall=0;
		for(GoodShopCarBean.GoodShopCarItemBean data:datas){
			data.isSelected=isSelectedAll;
			if(isSelectedAll) {
				priceall += data.skuNum*data.skuPromoPrice;
			}
		}
		mAdapter.notifyDataSetChanged();
		price_all=priceall;
		tv_price_all.setText("总计："+price_all+"元");
		// Cleared first and refilled only when selecting, so the list ends either empty or equal
		// to datas.
		selectedrDatas.clear();
		if(isSelectedAll) {
			selectedrDatas.addAll(datas);
		}
	}

	/**
	 * 判断是否全部选中，更新全选按钮状态和总价
	 */
	private void CheckDatasIsSelect(){
		int price=0;
		// Assumes all are selected until an unticked item proves otherwise, so an empty datas
		// counts as all selected with a total of 0.
		isSelectedAll=true;
		selectedrDatas.clear();
		for(GoodShopCarBean.GoodShopCarItemBean item:datas){
			if(!item.isSelected){
				isSelectedAll=false;
			}else {
				price +=item.skuNum*item.skuPromoPrice;
				selectedrDatas.add(item);
			}
		}
		setCheckAllBg();
		price_all=price;
		tv_price_all.setText("总计："+price_all+"元");
	}


	/**
	 * 按 skuNum 增减购物车中商品的数量
	 * @param bean
	 */
	private void ChangeGoodFormGouwuche(GoodShopCarBean.GoodShopCarItemBean bean,int skuNum){
		HashMap<String,String> map=new HashMap<>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("skuValue", bean.skuValue);
		// skuNum here is a signed delta, not the new quantity: +1, -1, or minus the full count on
		// delete. It is sent as a decimal string.
		map.put("skuNum", skuNum + "");
		VH.post("User.Mall.ShoppingCartAppend", new BaseListener(context) {
			@Override
			public void Response(String response, int errCode, String msg) {
				// Only failures are acted on: a nonzero errCode shows the server message in a
				// dialog, and a zero code does nothing further.
				if(errCode!=0) {
					QQdialog qdialog=new QQdialog(context);
					qdialog.SetMsg(msg);
					qdialog.show();
				}
			}
		}, map);
	}

}
