/*
 * Books a set-meal service. The set meal arrives as JSON in the "jsonText" extra, and its name,
 * size, price and cover are shown. Two requests fetch the usable service times and the user's
 * first saved address; each reply is parsed on a worker thread and handed to the main-thread
 * handler by message code, which fills the views and sets serviceAddressId and serviceDate. The
 * address and coupon rows open other screens whose results come back through onActivityResult. The
 * book button posts the order only once both an address id and a date are present, then opens the
 * payment screen with the returned order number.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.AdderssBean;
import com.zalbetia.linmenuser.model.MyDateBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.DateChoseDialog;
import com.zalbetia.linmenuser.view.QQdialog;
import com.zalbetia.linmenuser.view.TimeView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定套餐
 */
public class ApplyPersonalOrder extends BaseActivity implements View.OnClickListener {
	private Activity context;
	private VolleyHelper VH;

	private ImageView iv_setmealCover;
	private TextView tv_setmealName;
	private TextView tv_suitableNum;
	private TextView tv_setmealAmount;
	private LinearLayout ll_address;
	private TextView tv_lxr;
	private TextView tv_num;
	private TextView tv_address;
	private RelativeLayout rl_fwsj;
	private TextView tv_time;
	private RelativeLayout rl_cashcoupon;
	private TextView tv_coupon;
	private TextView tv_ljyd;

	private String setmealId;
	private String setmealAmount;
	private String setmealName;
	private String setmealCover;
	private String suitableNum;
	private Gson gson;

	/** 地址Id */
	private String serviceAddressId;
	/** 日期 */
	private String serviceDate;
	/** 服务时间日期模型 */
	private MyDateBean dateBean;
	/** 时间选择dialog */
	private DateChoseDialog dateChoseDialog;
	private QQdialog qQdialog;
	/** 优惠券id */
	private String couponId;

	/**
	 * Shows the payable total: orderAmount at first, and orderAmount minus discountAmount after a
	 * coupon is picked.
	 */
	private TextView tv_cost;
	/**
	 * 订单金额
	 */
	private int orderAmount;
	/**
	 * 优惠的金额
	 */
	private int discountAmount;

	/**
	 * Order number from the last successful submit; it is passed to the payment screen as the
	 * "data" extra.
	 */
	protected String OrderSN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applypersonalorder);
		context = this;
		VH = new VolleyHelper(context);
		gson = new Gson();
		MyImageLoder.getLoad(context);
		// initView must run first because initData writes into the views, and initIntent must run
		// before initData because the display and both requests (getDateData sends setmealId) read
		// the fields it fills.
		initView();
		initIntent();
		initData();
		initListener();
		super.onCreate(savedInstanceState);
	}

	private void initIntent() {
		String jsonText = getIntent().getStringExtra("jsonText");
		try {
			// Every key is read with getString, so one missing key throws JSONException; fields
			// read before it stay set, the rest stay null, and the screen still loads with them.
			JSONObject object = new JSONObject(jsonText);
			setmealId = object.getString("setmealId");
			setmealAmount = object.getString("setmealAmount");
			setmealName = object.getString("setmealName");
			setmealCover = object.getString("setmealCover");
			suitableNum = object.getString("suitableNum");
			// setmealAmount must be a whole-number string: "200" gives orderAmount 200, the base
			// for the displayed cost and for the coupon discount.
			orderAmount = Integer.valueOf(setmealAmount);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initData() {
		tv_setmealName.setText(setmealName);
		tv_suitableNum.setText(suitableNum);
		tv_setmealAmount.setText("￥" + setmealAmount + "元");
		MyImageLoder.imageLoader.displayImage(setmealCover, iv_setmealCover);
		tv_cost.setText(orderAmount + "元");
		// Replies to these two requests reach the views only through handler messages.
		getDateData();
		getAddressData();
	}

	/**
	 * First address of the server list; it is written on the parsing thread just before
	 * Get_ADDRESS_Success is sent and read by the handler.
	 */
	private AdderssBean.Address add;

	private void getAddressData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		VH.post("User.ServiceAddress.List", new BaseListener(context) {

			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					// Parsing runs off the main thread, and results are posted to handler so that
					// only the handler touches the views.
					new Thread() {
						@Override
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							JSONObject js = jsoNlayered.getResultData();
							try {
								JSONArray jsonArray = js
										.getJSONArray("serviceAddressList");
								// In empty-check mode a non-empty list sends no message, so the
								// address already on screen stays; only an empty list resets the
								// row.
								if (getAddressNum) {
									if (jsonArray == null
											|| jsonArray.isNull(0))
										handler.sendEmptyMessage(Get_ADDRESS_Num);
								} else {
									// Normal mode takes element 0 as the default address. An empty
									// list makes get(0) throw JSONException, which lands in the
									// catch below and resets the address row just as empty-check
									// mode does.
									add = gson.fromJson(
											jsonArray.get(0).toString(),
											AdderssBean.Address.class);
									handler.sendEmptyMessage(Get_ADDRESS_Success);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.i("FragmentShiChuFuWu", "套餐数据解析失败");
								handler.sendEmptyMessage(Get_ADDRESS_Num);
							}
						}
					}.start();
				} else {
					// The server message is shown here, and Get_ADDRESS_Failed then leaves the
					// address row unchanged.
					ToastUtil.showToast(context, msg);
					handler.sendEmptyMessage(Get_ADDRESS_Failed);
				}
			}
		}, map);

	}

	private void initListener() {
		ll_address.setOnClickListener(this);
		rl_fwsj.setOnClickListener(this);
		rl_cashcoupon.setOnClickListener(this);
		tv_ljyd.setOnClickListener(this);
	}

	private void initView() {

		View include_title = findViewById(R.id.include_title);
		((TextView) include_title.findViewById(R.id.tv_title)).setText("套餐预定");
		include_title.findViewById(R.id.ib_title_back).setOnClickListener(this);

		iv_setmealCover = (ImageView) findViewById(R.id.iv_setmealCover);
		tv_setmealName = (TextView) findViewById(R.id.tv_setmealName);
		tv_suitableNum = (TextView) findViewById(R.id.tv_suitableNum);
		tv_setmealAmount = (TextView) findViewById(R.id.tv_setmealAmount);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		tv_lxr = (TextView) findViewById(R.id.tv_lxr);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_fwsj = (RelativeLayout) findViewById(R.id.rl_fwsj);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rl_cashcoupon = (RelativeLayout) findViewById(R.id.rl_cashcoupon);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_ljyd = (TextView) findViewById(R.id.tv_ljyd);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is used for both the login screen and MyAddressActivity. A null result
		// means nothing was picked, so the list is fetched again in empty-check mode; after a
		// login (no address in the result) it is fetched as on the first load.
		if (requestCode == 2) {
			if (data == null || !data.hasExtra("serviceAddressId")) {
				getAddressNum = data == null;
				getAddressData();
			} else {
				// A picked address fills the row straight from the extras, with no new request.
				tv_lxr.setText(data.getStringExtra("contactName"));
				tv_num.setText(data.getStringExtra("contactMobile"));
				tv_address.setText(data.getStringExtra("address"));
				serviceAddressId = data.getStringExtra("serviceAddressId");
			}
		} else if (requestCode == 3 && resultCode == 3) {
			if (data != null) {
				couponId = data.getStringExtra("couponId");
				// discountAmount must be an integer string; for example, orderAmount 200 and
				// discount "30" show "170元". Only couponId is sent with the order, not this
				// amount.
				discountAmount = Integer.valueOf(data.getStringExtra("discountAmount"));
				String couponName = data.getStringExtra("couponName");
				tv_coupon.setText(couponName);
				tv_cost.setText((orderAmount - discountAmount) + "元");
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_back:
			finish();
			break;
		case R.id.rl_fwsj:
			// dateChoseDialog exists only after Get_DATE_Success has been handled. Tapping before
			// the time list has loaded, or after it failed, does nothing.
			if (dateChoseDialog != null) {
				dateChoseDialog.show();
			}
			break;
		case R.id.ll_address:
			Intent it;
			// A missing or empty token sends the user to login instead, still under request code
			// 2, so the login result goes through the address branch of onActivityResult.
			if (MyApplication.accessToken == null
					|| MyApplication.accessToken.equals("")) {
				Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT)
						.show();
				it = new Intent(context, LoginActivity.class);
			} else {
				it = new Intent(context, MyAddressActivity.class);
				it.putExtra("data", "data");
			}

			startActivityForResult(it, 2);
			break;
		case R.id.rl_cashcoupon:
			Intent intent;
			if (MyApplication.accessToken == null
					|| MyApplication.accessToken.equals("")) {
				Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT)
						.show();
				intent = new Intent(context, LoginActivity.class);
			} else {
				intent = new Intent(context, CashCouponActivity.class);
				// The coupon screen receives the set meal's original price as a string, not the
				// discounted cost.
				intent.putExtra("orderAmount", setmealAmount);
			}
			// Login and the coupon screen share request code 3, but only resultCode 3 is acted on.
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_ljyd:
			Order();
			break;
		}
	}

	private void Order() {
		// The checks run in order, so with both missing only the address prompt appears.
		if (TextUtils.isEmpty(serviceAddressId)) {
			ToastUtil.showToast(context, "请选择地址");
		} else if (TextUtils.isEmpty(serviceDate)) {
			ToastUtil.showToast(context, "请选择服务时间");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accessToken", MyApplication.accessToken);
			map.put("serviceAddressId", serviceAddressId);
			map.put("serviceDate", serviceDate);
			map.put("setmealId", setmealId);
			// The coupon is optional; without one the request carries no couponId key.
			if (!TextUtils.isEmpty(couponId)) {
				map.put("couponId", couponId);
			}
			VH.post("User.DoorService.ApplyPersonalOrder",
					new BaseListener(context) {

						@Override
						public void Response(String response, int errCode,
								String msg) {
							if (errCode == 0) {
								JSONlayered jsoNlayered = new JSONlayered(
										response);
								try {
									// If orderSn is missing, the JSONException is only printed and
									// no payment screen opens.
									OrderSN = jsoNlayered.getResultData()
											.getString("orderSn");

									Intent i = new Intent(
											ApplyPersonalOrder.this,
											PayWayActivity.class);
									i.putExtra("data", OrderSN);
									// This screen stays open, so leaving the payment screen
									// returns here.
									startActivity(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.showToast(context, "订单提交失败");
								Log.i("ServiceBookActivity", errCode + "--"
										+ msg);
							}

						}
					}, map);
		}
	}

	/**
	 * Message codes for handler; they must stay distinct because handleMessage switches on them.
	 */
	private final int Get_ADDRESS_Success = 1;
	private final int Get_DATE_Success = 2;
	private final int Get_ADDRESS_Failed = 3;
	private final int Get_ADDRESS_Num = 4;
	/**
	 * Empty-check mode for getAddressData. It is false on first load, and onActivityResult sets it
	 * before each refetch.
	 */
	private boolean getAddressNum;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Get_DATE_Success:
				// The server's defaultOptionalTime is preselected, so a date is already set and
				// booking works without opening the dialog.
				tv_time.setText(dateBean.defaultOptionalTime);
				serviceDate = dateBean.defaultOptionalTime;
				dateChoseDialog = new DateChoseDialog(context, dateBean);
				dateChoseDialog
						.setOnItemClickListener(new DateChoseDialog.OnItemClickListener() {
							@Override
							public void onClick(TimeView tv, MyDateBean.OptionTime optionTime) {
								// A tapped time replaces both the label and serviceDate, and the
								// dialog is handed the chosen value.
								tv_time.setText(optionTime.timeValue);
								serviceDate = optionTime.timeValue;
								dateChoseDialog.dismiss();
								dateChoseDialog.notifyDataSetChanged(optionTime.timeValue);
							}
						});
				break;
			case Get_ADDRESS_Success:
				if (add != null) {
					tv_lxr.setText(add.getContactName());
					tv_num.setText(add.getContactMobile());
					// The address is shown as the geography name and the street joined by a space,
					// and its id becomes serviceAddressId.
					tv_address.setText(add.getGeographyName() + " "
							+ add.getContactAddress());
					serviceAddressId = add.getServiceAddressId();
				}
				break;
			case Get_ADDRESS_Failed:

				// Nothing to do here, since the listener has already shown the error toast.
				break;
			case Get_ADDRESS_Num:
				tv_lxr.setText("联系人：姓名");
				tv_num.setText("手机号");
				tv_address.setText("请选择默认地址");
				// Placeholder text and a null id, so Order() keeps asking the user to pick an
				// address.
				serviceAddressId = null;
				break;
			}
		}
	};

	private void getDateData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Times are requested for the PersonalTailor order type of this set meal, so setmealId
		// must already be set.
		map.put("orderType", "PersonalTailor");
		map.put("typeValue", setmealId);
		VH.post("User.Order.UsableTime", new BaseListener(context) {

			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					new Thread() {

						@Override
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							JSONObject js = jsoNlayered.getResultData();
							// With no result data a notice is shown and no date message is sent,
							// so serviceDate stays empty and Order() keeps asking for a time.
							if (js == null) {
								ToastUtil.showToast(context, "暂停服务时间");
							} else {
								dateBean = gson.fromJson(js.toString(), MyDateBean.class);
								handler.sendEmptyMessage(Get_DATE_Success);
							}
						}
					}.start();
				} else {
					ToastUtil.showToast(context, msg);
				}
			}

		}, map);
	}
}
