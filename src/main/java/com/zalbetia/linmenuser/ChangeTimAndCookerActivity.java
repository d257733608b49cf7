/*
 * Lets the user change the service time and the chef of an existing order. onCreate binds the
 * views and reads the order number from the "sn" extra. It then requests the order detail; only a
 * reply with resultCode "0" fills the screen, seeds the editable values and turns on the click
 * listeners. The time picker and the chef list both start with request code 1 and are told apart
 * by their result codes, 1 and 3. Submitting sends the current time and chef id and closes the
 * screen whatever the reply.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.OrderDetailBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.StarBack;
import com.zalbetia.linmenuser.view.CircleImageView;

import java.util.HashMap;

public class ChangeTimAndCookerActivity extends BaseActivity implements
		View.OnClickListener {
	TextView tv_sn, tv_state, tv_shop, tv_buildtime, tv_name, tv_phone,
			tv_time, tv_ckname, tv_ckphone, tv_point, tv_address;
	CircleImageView civ_tou;
	ImageView iv_point;
	Button bt_up;
	String sn;
	OrderDetailBean orderBean;
	/**
	 * Seeded from the loaded order, replaced by the "id" extra when a chef is picked, and sent as
	 * "partnerId" on submit.
	 */
	String partnerId;// 服务厨师的id
	/**
	 * Starts as the order's service date and is rebuilt from the time picker result; it is sent as
	 * "serviceDate" and handed to the chef list as "time".
	 */
	String servicetime;// 记录当前时间
	LinearLayout ll_cooker;// 点击选择厨师的布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_tim_and_cooker);
		// Views are bound and sn is read before the request starts, because the request needs sn
		// and its callback writes into these views.
		inintView();
		getIntentData();
		getsnDetail();

	}

	/**
	 * Only called after the order detail has loaded, so taps do nothing before then; the chef
	 * click reads orderBean, which is set by that point.
	 */
	private void setClick() {
		tv_time.setOnClickListener(this);
		bt_up.setOnClickListener(this);
		ll_cooker.setOnClickListener(this);

	}

	// 填充订单详情
	private void setSnDetail() {
		tv_sn.setText(sn);
		tv_state.setText("待支付");
		tv_shop.setText(orderBean.getShopName());
		tv_buildtime.setText(orderBean.getOrderDate());
		tv_name.setText(orderBean.getContactInfo().getContactName());
		tv_phone.setText(orderBean.getContactInfo().getContactMobile());
		tv_time.setText(orderBean.getServiceDate());
		tv_address.setText(orderBean.getContactInfo().getContactAddress());
		tv_ckname.setText(orderBean.getPartnerInfo().getPartnerName());
		tv_ckphone.setText(orderBean.getPartnerInfo().getPartnerMobile());
		// The star level is shown as text with a unit suffix and, below, as a star image built by
		// StarBack.
		tv_point.setText(orderBean.getPartnerInfo().getPartnerStarLevel() + "分");
		MyImageLoder.imageLoader.displayImage(orderBean.getPartnerInfo()
				.getPartnerAvatar(), civ_tou, MyImageLoder.ops);
		StarBack sb = new StarBack(orderBean.getPartnerInfo()
				.getPartnerStarLevel(), iv_point);// 星星显示
		sb.setRes();
		partnerId = orderBean.getPartnerInfo().getPartnerId();
		servicetime = orderBean.getServiceDate();

	}

	/**
	 * 订单详情请求
	 */
	private void getsnDetail() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.Order.Detail");
		map.put("accessToken", MyApplication.accessToken);
		map.put("orderSn", sn);
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered la = new JSONlayered(response);
				// Any other result code leaves the screen empty and the listeners unset.
				if (la.getResultCode().equals("0")) {
					Gson g = new Gson();
					orderBean = g.fromJson(la.getResultData().toString(),
							OrderDetailBean.class);
					setSnDetail();
					setClick();
				}

			}

			@Override
			public void onPreser() {

			}
		});
		// With no order number the request is never sent and nothing loads.
		if (sn != null && !sn.equals("")) {
			awb.execute(map);
		}

	}

	private void getIntentData() {
		sn = getIntent().getStringExtra("sn");

	}

	/**
	 * 初始化
	 */
	private void inintView() {
		tv_sn = (TextView) findViewById(R.id.cgtc_tv_sn);
		tv_state = (TextView) findViewById(R.id.cgtc_tv_state);
		tv_shop = (TextView) findViewById(R.id.cgtc_tv_shopname);
		tv_buildtime = (TextView) findViewById(R.id.cgtc_tv_buildtime);
		tv_name = (TextView) findViewById(R.id.cgtc_tv_name);
		tv_phone = (TextView) findViewById(R.id.cgtc_tv_phone);
		tv_time = (TextView) findViewById(R.id.cgtc_tv_servicetime);
		tv_ckname = (TextView) findViewById(R.id.cooker_tvhuo_name);
		tv_ckphone = (TextView) findViewById(R.id.cooker_tvhuo_phone);
		tv_point = (TextView) findViewById(R.id.cooker_tvhuo_fen);
		tv_address = (TextView) findViewById(R.id.cgtc_tv_address);
		civ_tou = (CircleImageView) findViewById(R.id.cooker_cimhuo_tou);
		iv_point = (ImageView) findViewById(R.id.cooker_iv_start);
		bt_up = (Button) findViewById(R.id.cgtc_bt_up);
		ll_cooker = (LinearLayout) findViewById(R.id.cooker_ll_item);
		// Runs before any displayImage call in this class, which only happen in the request and
		// picker callbacks.
		MyImageLoder.getLoad(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cgtc_tv_servicetime:// 选择时间
			Intent i = new Intent(ChangeTimAndCookerActivity.this,
					DateChoiseActivity.class);
			// Both pickers use request code 1; onActivityResult separates them by resultCode.
			startActivityForResult(i, 1);
			break;
		case R.id.cgtc_bt_up:// 提交修改
			upChange();
			break;
		case R.id.cooker_ll_item:// 选择厨师
			Intent k = new Intent(ChangeTimAndCookerActivity.this,
					CookerActivity.class);
			// The chef list gets the order's shop id and the current service time.
			k.putExtra("shopId", orderBean.getShopId());
			k.putExtra("time", servicetime);
			startActivityForResult(k, 1);
			break;

		default:
			break;
		}

	}

	private void upChange() {
		// Disabled so the edit cannot be sent twice while waiting; the reply callback enables it
		// again.
		bt_up.setEnabled(false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.Order.Edit");
		map.put("accessToken", MyApplication.accessToken);
		map.put("orderSn", sn);
		map.put("serviceDate", servicetime);
		map.put("partnerId", partnerId);
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				bt_up.setEnabled(true);
				JSONlayered la = new JSONlayered(response);
				// The screen finishes on success and on failure alike, showing a different toast
				// for each.
				if (la.getResultCode().equals("0")) {
					Toast.makeText(ChangeTimAndCookerActivity.this, "订单修改成功",
							0).show();
					finish();
				} else {
					Toast.makeText(ChangeTimAndCookerActivity.this, "订单修改失败",
							0).show();
					finish();
				}

			}

			@Override
			public void onPreser() {

			}
		});
		awb.execute(map);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 means the time picker returned; any missing field reads as 0.
		if (data != null && requestCode == 1 && resultCode == 1) {// 从时间选择器回来
			int y = data.getIntExtra("year", 0);
			int m = data.getIntExtra("month", 0);
			int d = data.getIntExtra("day", 0);
			int h = data.getIntExtra("hour", 0);
			int min = data.getIntExtra("min", 0);
			// Month and minute are padded to two digits, day and hour are not; month 3, day 5,
			// hour 9 and minute 7 give "-03-5 9:07" after the year.
			servicetime = "" + y + "-"
					+ (m < 10 ? "0" + m : String.valueOf(m)) + "-" + d + " "
					+ h + ":" + (min < 10 ? "0" + min : String.valueOf(min));
			tv_time.setText(servicetime);
		} else if (data != null && requestCode == 1 && resultCode == 3) {// 从厨师列表回来
			Log.i("OSURE", data.getStringExtra("name"));
			tv_ckname.setText(data.getStringExtra("name"));
			tv_ckphone.setText(data.getStringExtra("partnerMobile"));
			tv_point.setText(data.getStringExtra("partnerStarLevel") + "分");
			MyImageLoder.imageLoader.displayImage(data
					.getStringExtra("partnerAvatar"), civ_tou,
					MyImageLoder.ops);
			StarBack sb = new StarBack(data.getStringExtra("partnerStarLevel"),
					iv_point);// 星星显示
			sb.setRes();
			partnerId = data.getStringExtra("id");
			
		}

	}

}
