/*
 * Lets the user review an order before placing it, both for a single "buy now" item and for a
 * cart, and submits it. The goods arrive in the intent and are checked with the server. The
 * server's answer replaces the `goods` request list and draws the item rows, and a budget request
 * then prices that list with the current address, coupon and points choice. Network callbacks
 * parse JSON on worker threads and post codes to `handler`, which does all view updates. Every
 * later change (address, coupon, points, quantity) sends a new budget request, and only the newest
 * answer is applied.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;
import com.zalbetia.linmenuser.model.shopingcity.OrderConfirmBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.view.RoundImageView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 立即购买这里的界面布局同样使用购物车接口返回的数据
 */

public class OrderConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ib_title_back;

	private Context context;
	private VolleyHelper VH;
	private Gson gson;
	private MyBitmapUtils myBitmapUtils;
	private TextView tv_lxr;
	private TextView tv_num;
	private TextView tv_address;
	private TextView tv_goodssum;
	private TextView tv_orderAmount;
	private LinearLayout ll_goodsnews;
	private TextView tv_buynow;
	/**
	 * True for the single-item buy-now flow, which shows +/- quantity buttons; false for the cart
	 * flow, which also lists expired goods.
	 */
	private boolean buynow;
	private boolean isIntegral;
	/**
	 * Request body shared by the check, budget and order calls: one map per item with "skuValue"
	 * and "skuNum" as strings, serialized with `JSONArray`.
	 */
	private ArrayList<Map> goods;
	/**
	 * Stays null until the goods check succeeds; the address handler and `OrderAppend` use that
	 * null to tell whether the check has finished.
	 */
	private GoodShopCarBean shopCarBean;
	/**
	 * Scratch map reused while building entries for `goods`; each entry gets a fresh instance, so
	 * earlier entries are not overwritten.
	 */
	private HashMap<String, String> good;
	private AdderssBean.Address add;
	/**
	 * Null or empty means no address is chosen. In that case the budget omits it and `OrderAppend`
	 * refuses to submit.
	 */
	private String serviceAddressId;
	/**
	 * Total from the last successful budget, used to show the coupon-adjusted total right after a
	 * coupon is picked.
	 */
	private double orderAmount;
	private TextView tv_skunum;
	/**
	 * Quantity last confirmed by a successful budget in buy-now mode.
	 */
	private int skuNum=1;
	/**
	 * Quantity requested but not yet confirmed. A budget success copies it into `skuNum`, and a
	 * failure resets it to `skuNum`.
	 */
	private int newskuNum=1;
	private TextView tv_youhuiquan;
	/**
	 * Sent with the budget and the order only when non-empty.
	 */
	private String couponId;
	private int discountAmount;
	private LayoutInflater inflater;
	private LinearLayout ll_expiredGoodsnews;
	private TextView tv_expiredGoodsnews;
	private TextView tv_jifen;
	private ImageView iv_jifen;
	/**
	 * Latest budget result. While it is null, the coupon screen gets the local `totalPrice`
	 * instead.
	 */
	private OrderConfirmBean confirmBean;
	private LinearLayout ll_container;
	/**
	 * Set when the address screen returns no data, so the address reload keeps an address the user
	 * already chose.
	 */
	private boolean isBackFromAdd;
	/**
	 * Sum of quantity × promo price over the intent's items. It is computed once and not updated
	 * when the quantity changes.
	 */
	private int totalPrice;
	/**
	 * Sequence number of the latest budget request; each callback compares its own number against
	 * it.
	 */
	private int budgetNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderconfirm);
		context=this;
		VH=new VolleyHelper(context);
		gson=new Gson();
		myBitmapUtils=new MyBitmapUtils(context);
		goods=new ArrayList<Map>();
		inflater=LayoutInflater.from(context);
		// 初始化视图
		initView();
		// 初始化数据
		initData();
	}

	/**
	 * Order matters: getDataFromIntent fills goods and totalPrice before OrderGoodsCheck
	 * serializes goods, while the address request runs in parallel; an address that arrives after
	 * the check asks for the budget again, since the freight depends on it.
	 */
	private void initData() {
		getAddressData();		
		getDataFromIntent();
		OrderGoodsCheck();
		//获取订单预算在OrderGoodsCheck网络请求成功后再去请求
	}

	/**
	 * Builds the budget parameters from the current address, points flag and coupon, and posts
	 * them. A success stores the parsed `confirmBean` and ends in `setdata`. A failure shows the
	 * server message and rolls back a pending quantity change.
	 */
	private void getOrderBudget(ArrayList<Map> goods2) {
		JSONArray goods=new JSONArray(goods2);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		if(!TextUtils.isEmpty(serviceAddressId)){
			map.put("serviceAddressId", serviceAddressId);
		}
		map.put("goods", goods.toString());
		map.put("isIntegral", isIntegral+"");	
		if(!TextUtils.isEmpty(couponId)){
			map.put("couponId", couponId);
		}
		// Captured per request. For example, with two quick taps the first request gets 1 and the
		// second gets 2, and an answer carrying 1 is then ignored.
		final int no = ++budgetNo;
		VH.post("User.Mall.OrderBudget",
				new BaseListener(context) {
					@Override
					public void Response(final String response, int errCode,
							String msg) {
						// Only the latest budget counts: an earlier one may answer last.
						if (no != budgetNo) return;
						if (errCode == 0) {
							// Parsing runs off the main thread; only the message code crosses back
							// to `handler`, which touches the views.
							new Thread() {
								public void run() {
									JSONObject resultData = new JSONlayered(
											response).getResultData();
									confirmBean = gson.fromJson(
											resultData.toString(),
											OrderConfirmBean.class);
									handler.sendEmptyMessage(Get_OrderBudget_Success);
								}
							}.start();
						} else {
							ToastUtil.showToast(context, msg);
							// Lets the handler reset a quantity that the server rejected.
							handler.sendEmptyMessage(Get_OrderBudget_Failed);
						}
					}
				}, map);
	}

	/**
	 * Sends the current `goods` to the server, which returns the valid and expired items. The
	 * returned valid items replace `goods`, so the budget and the order use the server's list
	 * rather than the intent's.
	 */
	private void OrderGoodsCheck() {
		JSONArray jsonArray = new JSONArray(this.goods);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("goods", jsonArray.toString());
		VH.post("User.Mall.OrderGoodsCheck",
				new BaseListener(context) {
					@Override
					public void Response(final String response, int errCode,
							String msg) {
						if (errCode == 0) {
							new Thread() {
								public void run() {
									JSONlayered jsoNlayered = new JSONlayered(
											response);
									shopCarBean = gson.fromJson(jsoNlayered
											.getResultData().toString(),
											GoodShopCarBean.class);
									// Posted before the budget trigger below. The handler
									// therefore draws the rows, including the buy-now `tv_skunum`,
									// before any budget request from this path goes out.
									handler.sendEmptyMessage(Get_OrderGoodsCheck_Success);
									// Runs on the worker thread. If the server returns no valid
									// goods, the list stays empty, no budget is requested and
									// `OrderAppend` reports nothing to settle.
									goods.clear();
									if (shopCarBean.goods != null
											&& shopCarBean.goods.size() > 0) {										
										for (GoodShopCarBean.GoodShopCarItemBean bean : shopCarBean.goods) {
											good = new HashMap<String, String>();
											good.put("skuValue", bean.skuValue);
											good.put("skuNum", bean.skuNum + "");
											goods.add(good);
										}
										//最后获取预算
										handler.sendEmptyMessage(Format_After_OrderGoodsCheck);
									}
								}
							}.start();
						} else {
							handler.sendEmptyMessage(Get_OrderGoodsCheck_Failed);							
							QQdialog qdialog=new QQdialog(context);
							qdialog.SetMsg(msg);
							qdialog.show();
						}
					}
				}, map);
	}

	/**
	 * Reads the flow flag and the items passed by the caller, fills `goods`, and sums
	 * `totalPrice`.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		buynow = intent.getBooleanExtra("buynow", false);
		GoodShopCarBean datas = (GoodShopCarBean) intent
				.getSerializableExtra("datas");
		if (datas == null || datas.goods == null
				|| datas.goods.size() == 0) {
			// Crashes the screen on a missing or empty item list, before any views are filled from
			// it.
			throw new NullPointerException("你给我个 空数据 有啥用? ");
		}
		for (GoodShopCarBean.GoodShopCarItemBean bean : datas.goods) {
			good = new HashMap<String, String>();
			good.put("skuValue", bean.skuValue);
			good.put("skuNum", bean.skuNum + "");
			goods.add(good);
			// For example, items of 2 × 15 and 1 × 30 give `totalPrice` 60.
			totalPrice+=bean.skuNum*bean.skuPromoPrice;
		}

	}

	/**
	 * Finds the views and wires click listeners. The quantity buttons are wired later, per item
	 * row, in `setGoodsDatas`.
	 */
	private void initView() {
		// 标题栏
		View title = findViewById(R.id.include_title_orderconfirm);
		ib_title_back = (ImageView) title.findViewById(R.id.ib_title_back);
		ib_title_back.setOnClickListener(this);
		TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
		tv_title.setText("订单确认");
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address_orderconfirm);
		rl_address.setOnClickListener(this);
		tv_lxr = (TextView) findViewById(R.id.tv_lxr_orderconfirm);
		tv_num = (TextView) findViewById(R.id.tv_num_orderconfirm);
		tv_address = (TextView) findViewById(R.id.tv_address_orderconfirm);
		tv_goodssum = (TextView) findViewById(R.id.tv_goodssum_orderconfirm);
		tv_orderAmount = (TextView) findViewById(R.id.tv_orderAmount_orderconfirm);
		tv_buynow = (TextView) findViewById(R.id.tv_buynow_orderconfirm);
		tv_buynow.setOnClickListener(this);
		RelativeLayout rl_youhuiquan = (RelativeLayout) findViewById(R.id.rl_youhuiquan_orderconfirm);
		rl_youhuiquan.setOnClickListener(this);
		tv_youhuiquan = (TextView) findViewById(R.id.tv_youhuiquan_orderconfirm);
		//商品列表的父容器
		ll_goodsnews=(LinearLayout) findViewById(R.id.ll_goodsnews_orderconfirm);
		//过期商品
		ll_expiredGoodsnews=(LinearLayout) findViewById(R.id.ll_expiredGoodsnews_orderconfirm);
		tv_expiredGoodsnews=(TextView) findViewById(R.id.tv_expiredGoodsnews_orderconfirm);
		//可用积分的内容
		tv_jifen=(TextView) findViewById(R.id.tv_jifen_orderconfirm);
		iv_jifen=(ImageView) findViewById(R.id.iv_jifen_orderconfirm);
		iv_jifen.setOnClickListener(this);
		//分布额外费用详情的父容器==tc==配送费 等等
		ll_container=(LinearLayout) findViewById(R.id.ll_container_orderconfirm);
	}

	/**
	 * Fetches the saved address list and shows the first entry. An empty list or a parse error
	 * shows the "choose an address" placeholder and clears `serviceAddressId`.
	 */
	private void getAddressData() {
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("accessToken", MyApplication.accessToken);
		VH.post("User.ServiceAddress.List",
				new BaseListener(context) {
					@Override
					public void Response(final String response, int errCode,
							String msg) {
						if (errCode == 0) {
							new Thread() {
								public void run() {
									JSONObject resultData = new JSONlayered(
											response).getResultData();
									JSONArray serviceList;
									try {
										serviceList = resultData
												.getJSONArray("serviceAddressList");
										//如果是从新增地址完成界面回来的 并且没有返回数据 说明是新用户 没有地址 
										if (isBackFromAdd) {
											// `isNull(0)` is also true when the array is empty,
											// which is the new-user case with no saved address.
											if (serviceList.isNull(0)) {
												handler.sendEmptyMessage(Get_Address_Failed_BackFromAdd);
												return;
											}
											// Replaces the shown address only when none was
											// chosen, so an address picked on the address screen
											// is kept.
											if (TextUtils.isEmpty(serviceAddressId)) {
												add = gson.fromJson(serviceList.get(0).toString(), AdderssBean.Address.class);
												handler.sendEmptyMessage(Get_Address_Success);
											}
										} else {

											// On an empty list `get(0)` throws `JSONException`.
											// That is caught below and shown as "no address".
											add = gson
													.fromJson(
															serviceList.get(0)
																	.toString(),
															AdderssBean.Address.class);
											handler.sendEmptyMessage(Get_Address_Success);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										//解析失败时按没有地址处理
										handler.sendEmptyMessage(Get_Address_Failed_BackFromAdd);
										Log.i("FragmentShiChuFuWu", "套餐数据解析失败");
									}
								}
							}.start();
						} else {
							handler.sendEmptyMessage(Get_Address_Failed);
							ToastUtil.showToast(context, msg);
						}
					}
				}, map2);
	}
	/**
	 * Message codes posted from the worker threads and callbacks to `handler`.
	 */
	private final int Get_Address_Success=0;
	private final int Get_Address_Failed=1;
	private final int Get_OrderBudget_Success=2;
	private final int Get_OrderBudget_Failed=3;
	private final int Get_OrderGoodsCheck_Success=4;
	private final int Get_OrderGoodsCheck_Failed=5;
	private final int Format_After_OrderGoodsCheck=6;
	private final int Get_Address_Failed_BackFromAdd=7;
	/**
	 * Created on the main thread, so every case below runs on the UI thread and may touch views
	 * and the shared fields.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Get_Address_Success:
					if (add == null) {
						tv_lxr.setText("联系人：姓名");
						tv_num.setText("手机号");
						tv_address.setText("请选择默认地址");
						serviceAddressId=null;
					} else {
						tv_lxr.setText(add.getContactName());
						tv_num.setText(add.getContactMobile());
						tv_address.setText(add.getGeographyName() + " "
								+ add.getContactAddress());
						serviceAddressId=add.getServiceAddressId();						
						// Re-prices only after the goods check has filled `shopCarBean`. Before
						// that, the check itself triggers the budget once it finishes.
						if (shopCarBean != null) getOrderBudget(goods);
					}
				break;
			case Get_OrderBudget_Success:
				setdata();   
				break;
			case Get_OrderBudget_Failed:
				// Rolls back a rejected +/- change. For example, with `skuNum` 2 and pending 3,
				// entry 0 is reset to "2" and `newskuNum` becomes 2.
				if (newskuNum != skuNum) goods.get(0).put("skuNum", skuNum + "");
				newskuNum=skuNum;		
				break;
			case Get_OrderGoodsCheck_Success:
				setGoodsDatas();
				break;
			case Get_OrderGoodsCheck_Failed:
				break;
			case Format_After_OrderGoodsCheck:
				// Reached only when the checked goods list is non-empty.
				getOrderBudget(goods);
				break;
			case Get_Address_Failed_BackFromAdd://新用户 没有地址
				tv_lxr.setText("联系人：姓名");
				tv_num.setText("手机号");
				tv_address.setText("请选择默认地址");
				serviceAddressId=null;
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the address or login screen, both started with code 2. A null data intent is
		// treated as returning from adding an address.
		if (requestCode == 2) {
			if (data != null) {
				tv_lxr.setText(data.getStringExtra("contactName"));
				tv_num.setText(data.getStringExtra("contactMobile"));
				tv_address.setText(data.getStringExtra("address"));
				serviceAddressId=data.getStringExtra("serviceAddressId");
				// An address was shown without an id, so the list is reloaded to get one.
				if(TextUtils.isEmpty(data.getStringExtra("serviceAddressId"))){
					getAddressData();
				}
			}else{
				isBackFromAdd=true;
				getAddressData();
			}
		}else if(requestCode==3&&resultCode==3){
			if(data!=null){
				couponId=data.getStringExtra("couponId");
				// Both amounts are parsed as whole numbers; a non-numeric string throws
				// `NumberFormatException`.
				discountAmount=Integer.valueOf(data.getStringExtra("discountAmount"));
				int lowerLimitAmount=Integer.valueOf(data.getStringExtra("lowerLimitAmount"));
				tv_youhuiquan.setText("满"+lowerLimitAmount+"元减"+discountAmount+"元");
				// Temporary total until the new budget arrives. For example, `orderAmount` 120.0
				// and a discount of 20 show 100.0.
				tv_orderAmount.setText("总计："+(orderAmount-discountAmount)+"元");
			}
		}
		// Runs after every result, so address and coupon changes both re-price the order.
		getOrderBudget(goods);
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.tv_buynow_orderconfirm:
			OrderAppend();
			break;
		case R.id.rl_address_orderconfirm:
			if (MyApplication.accessToken != null
					&& !MyApplication.accessToken.equals("")) {
				it = new Intent(context, MyAddressActivity.class);
				it.putExtra("data", "data");
			} else {
				ToastUtil.showToast(context, "您尚未登录请先登录");
				it = new Intent(context, LoginActivity.class);
			}
			// Both the address screen and login use code 2, so both come back through the address
			// branch of `onActivityResult`.
			startActivityForResult(it, 2);
			break;

		case R.id.rl_youhuiquan_orderconfirm:
			Intent itToCCA=new Intent(context,CashCouponActivity.class);
			String orderAmount="";
			// Before any budget succeeds, the local `totalPrice` stands in for the order amount.
			if(confirmBean==null){
				itToCCA.putExtra("orderAmount", totalPrice+"");
				ToastUtil.showToast(context, "totalPrice="+totalPrice);
			}else{
				// Takes the first amount detail and drops its last character. For example, "120元"
				// becomes "120".
				orderAmount= confirmBean.amountDetails.get(0).amountValue.substring(0, confirmBean.amountDetails.get(0).amountValue.length()-1);
				itToCCA.putExtra("orderAmount", orderAmount);
			}
			startActivityForResult(itToCCA,3);
			break;
		case R.id.iv_jifen_orderconfirm:
			// Flips the points choice and re-prices. The server returns the deductible amount
			// shown in `tv_jifen`.
			isIntegral=!isIntegral;
			if(isIntegral){
				iv_jifen.setBackgroundResource(R.drawable.checked);						
			}else{
				iv_jifen.setBackgroundResource(R.drawable.unchecked);									
			}
			// The checkbox changes at once, while the total follows when the budget answers.
			getOrderBudget(goods);
			break;
		case R.id.rl_minus_shoppingcar:
			Minus();
			break;
		case R.id.rl_add_shoppingcar:
			Add();
			break;
		case R.id.ib_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	//下订单API
	private void OrderAppend() {
		// Blocks submission until the goods check has succeeded with at least one item.
		if(shopCarBean==null||goods.size()==0){
			ToastUtil.showToast(context, "无可结算的商品");
			return;
		}
		if(TextUtils.isEmpty(serviceAddressId)){
			ToastUtil.showToast(context, "请先设置收货地址");
			return;
			
		}
		// Same parameters as the budget, except that the address is required here.
		JSONArray goods=new JSONArray(this.goods);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("serviceAddressId", serviceAddressId);
		map.put("goods", goods.toString());
		map.put("isIntegral", isIntegral+"");	
		if(!TextUtils.isEmpty(couponId)){
			map.put("couponId", couponId);
		}
		
		VH.post("User.Mall.OrderAppend",
				new BaseListener(context) {
					@Override
					public void Response(String response, int errCode, String msg) {
						if (errCode == 0) {
							JSONlayered jsoNlayered=new JSONlayered(response);
							try {
								// The server's order number is passed to the payment screen. A
								// missing "orderSn" shows a failure toast instead.
								String OrderSN = jsoNlayered.getResultData().getString("orderSn");
								Intent i=new Intent(context,PayWayActivity.class);
								i.putExtra("data",OrderSN);								
								startActivity(i);
							} catch (JSONException e) {
								ToastUtil.showToast(context, "提交订单失败");
								e.printStackTrace();
							}
						} else {
							QQdialog qdialog=new QQdialog(context);
							qdialog.SetMsg(msg);
							qdialog.show();
						}
					}
				}, map);

	}

	/**
	 * Applies a successful budget: shows the total and the points offer, rebuilds the fee rows,
	 * and in buy-now mode commits the pending quantity.
	 */
	private void setdata() {
		orderAmount=confirmBean.totalAmount;
		tv_orderAmount.setText("总计:" + confirmBean.totalAmount+"元");
		tv_jifen.setText("可用"+confirmBean.availableIntegral+"积分抵扣￥"+confirmBean.deductibleAmount+"元");
		// Clearing first keeps repeated budgets from stacking duplicate fee rows.
		ll_container.removeAllViews();
		for(OrderConfirmBean.AmountDetail amountDetail :confirmBean.amountDetails){
			View item=inflater.inflate(R.layout.item2_orderconfirm, null);
			TextView amountName=(TextView) item.findViewById(R.id.tv_amountName_orderconfirm);
			TextView amountValue=(TextView) item.findViewById(R.id.tv_amountValue_orderconfirm);
			amountName.setText(amountDetail.amountName);
			amountValue.setText(amountDetail.amountValue);
			ll_container.addView(item);
		}
		
		// `tv_skunum` is assigned only by the buy-now branch of `setGoodsDatas`, which this relies
		// on having run.
		if(buynow){
			//立即购买时预算成功后才更新显示的数量
			skuNum=newskuNum;
			tv_skunum.setText(skuNum+"");
		}
	}

	/**
	 * Inflates one row per checked item. Buy-now rows carry +/- buttons, while cart rows show "x"
	 * plus the count and an expired-goods section. Rows are appended, so this is meant to run once
	 * per check.
	 */
	private void setGoodsDatas() {
		if (buynow) {
			for (GoodShopCarBean.GoodShopCarItemBean bean:shopCarBean.goods) {
				View item_orderconfirm = inflater.inflate(R.layout.item_orderconfirm2, null);
				RoundImageView riv_goodsName = (RoundImageView) item_orderconfirm.findViewById(R.id.riv_goodsName_shoppingcar2);
				myBitmapUtils.display(riv_goodsName,
						bean.goodsImage);
				TextView tv_goodsName = (TextView) item_orderconfirm.findViewById(R.id.tv_goodsName_shoppingcar2);
				tv_goodsName.setText(bean.goodsName);
				TextView tv_skuName = (TextView) item_orderconfirm.findViewById(R.id.tv_skuName_shoppingcar2);
				tv_skuName.setText("规格" + bean.skuName);
				TextView tv_skuPromoPrice = (TextView) item_orderconfirm.findViewById(R.id.tv_skuPromoPrice_shoppingcar2);
				tv_skuPromoPrice.setText("￥" + bean.skuPromoPrice);
				// Field assignment; with several items only the last row's count view is kept,
				// while `Minus` and `Add` edit item 0.
				tv_skunum=(TextView) item_orderconfirm.findViewById(R.id.tv_skunum_shoppingcar2);
				tv_skunum.setText(bean.skuNum+"");
				// Starts the confirmed and pending counts from the server's quantity.
				skuNum=newskuNum=bean.skuNum;
				RelativeLayout rl_minus=(RelativeLayout) item_orderconfirm.findViewById(R.id.rl_minus_shoppingcar);
				rl_minus.setOnClickListener(this);
				RelativeLayout rl_add=(RelativeLayout) item_orderconfirm.findViewById(R.id.rl_add_shoppingcar);
				rl_add.setOnClickListener(this);
				ll_goodsnews.addView(item_orderconfirm);
			}
			tv_goodssum.setText("共" + shopCarBean.goods.size() + "件商品");
			ll_expiredGoodsnews.setVisibility(View.GONE);
			tv_expiredGoodsnews.setVisibility(View.GONE);
		}else{
			for(GoodShopCarBean.GoodShopCarItemBean bean:shopCarBean.goods){
				View item_orderconfirm=inflater.inflate(R.layout.item_orderconfirm, null);
				RoundImageView riv_goodsName =(RoundImageView) item_orderconfirm.findViewById(R.id.riv_goodsName_shoppingcar);
				myBitmapUtils.display(riv_goodsName, bean.goodsImage);
				TextView tv_goodsName=(TextView) item_orderconfirm.findViewById(R.id.tv_goodsName_shoppingcar);
				tv_goodsName.setText(bean.goodsName);		
				TextView tv_skuName=(TextView) item_orderconfirm.findViewById(R.id.tv_skuName_shoppingcar);
				tv_skuName.setText("规格"+bean.skuName);
				TextView tv_skuPromoPrice=(TextView) item_orderconfirm.findViewById(R.id.tv_skuPromoPrice_shoppingcar);
				tv_skuPromoPrice.setText("￥"+bean.skuPromoPrice);
				TextView tv_skunum=(TextView) item_orderconfirm.findViewById(R.id.tv_skunum_shoppingcar);
				tv_skunum.setText("x"+bean.skuNum);
				ll_goodsnews.addView(item_orderconfirm);
			}
			tv_goodssum.setText("共" + shopCarBean.goods.size() + "件商品");
			// Expired goods are drawn without listeners and are not part of `goods`, so they are
			// neither priced nor ordered.
			if (shopCarBean.expiredGoods.size() > 0) {
					//过期商品的布局
					ll_expiredGoodsnews.setVisibility(View.VISIBLE);
					tv_expiredGoodsnews.setVisibility(View.VISIBLE);
					for(GoodShopCarBean.GoodShopCarItemBean bean:shopCarBean.expiredGoods){
						View item_orderconfirm=inflater.inflate(R.layout.item_orderconfirm, null);
						RoundImageView riv_goodsName =(RoundImageView) item_orderconfirm.findViewById(R.id.riv_goodsName_shoppingcar);
						myBitmapUtils.display(riv_goodsName, bean.goodsImage);
						TextView tv_goodsName=(TextView) item_orderconfirm.findViewById(R.id.tv_goodsName_shoppingcar);
						tv_goodsName.setText(bean.goodsName);		
						TextView tv_skuName=(TextView) item_orderconfirm.findViewById(R.id.tv_skuName_shoppingcar);
						tv_skuName.setText("规格"+bean.skuName);
						TextView tv_skuPromoPrice=(TextView) item_orderconfirm.findViewById(R.id.tv_skuPromoPrice_shoppingcar);
						tv_skuPromoPrice.setText("￥"+bean.skuPromoPrice);
						TextView tv_skunum=(TextView) item_orderconfirm.findViewById(R.id.tv_skunum_shoppingcar);
						tv_skunum.setText("x"+bean.skuNum);
						//过期商品无需实现点击效果 
						ll_expiredGoodsnews.addView(item_orderconfirm);
					}
			}else{//过期商品等于0
				ll_expiredGoodsnews.setVisibility(View.GONE);
				tv_expiredGoodsnews.setVisibility(View.GONE);
			}

		
		}
	}
	
	/**
	 * Asks for one fewer of the first item by replacing `goods` with a single entry. The shown
	 * count changes only if the budget succeeds.
	 */
	private void Minus(){
		// Checks the confirmed count, so a committed quantity of 1 cannot go lower.
		if (skuNum > 1) {
			newskuNum--;
			good = new HashMap<String, String>();
			good.put("skuValue", shopCarBean.goods.get(0).skuValue);
			good.put("skuNum", newskuNum +"");
			goods.clear();
			goods.add(good);
			getOrderBudget(goods);
		}
	}
	/**
	 * Asks for one more of the first item with no upper bound here. The budget answer either
	 * commits the new count or rolls it back.
	 */
	private void Add(){
		newskuNum++;
		good = new HashMap<String, String>();
		good.put("skuValue", shopCarBean.goods.get(0).skuValue);
		good.put("skuNum", newskuNum +"");
		goods.clear();
		goods.add(good);
		getOrderBudget(goods);
	}
}
