/*
 * Shows the coupons usable for an order amount sent by the caller, and hands the tapped one back
 * to the caller. onCreate builds the views, starts one POST to "User.Coupon.UsableList" with the
 * access token and that amount, and then attaches the item click handler. The reply fills caseBean
 * and the list adapter, or shows the no-data view, or logs the error and shows a toast. A tap
 * closes the screen with result code 3 and the coupon's fields as extras.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CashAdapter;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.CashBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.XListView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class CashCouponActivity extends BaseActivity implements View.OnClickListener {

	private View title_cashcoupon;
	private VolleyHelper VH;
	private Gson gson;
	private Context context;
	/**
	 * Holds the parsed reply; it stays null until the request succeeds, and the click handler
	 * reads its coupon list by index.
	 */
	private CashBean caseBean;
	private View tv_nodata;
	private XListView xlv_cashcoupon;
	private String orderAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cash_coupon);
		context = this;
		VH = new VolleyHelper(context);
		gson = new Gson();

		initView();
		initData();
		initListener();
	}

	private void initListener() {
		xlv_cashcoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's position counts one row ahead of the coupon list, so position 1 maps
				// to index 0.
				CashBean.cashDeial cd = (CashBean.cashDeial) caseBean.getCouponList().get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("couponId", cd.getCouponId());
				intent.putExtra("discountAmount", cd.getDiscountAmount());
				intent.putExtra("couponName", cd.getCouponName());
				intent.putExtra("lowerLimitAmount", cd.getLowerLimitAmount());
				// Callers must check for result code 3 in their result handling to read these
				// extras.
				setResult(3, intent);
				finish();
			}
		});

	}

	private void initData() {
		// The amount comes from the caller's "orderAmount" extra and is sent to the server
		// unchanged.
		orderAmount = getIntent().getStringExtra("orderAmount");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("orderAmount", orderAmount);
		VH.post("User.Coupon.UsableList", new BaseListener(CashCouponActivity.this) {

			@Override
			public void Response(String result, int error_code, String msg) {
				JSONlayered nlayered = new JSONlayered(result);
				// Success is detected from the reply body's result code, while 204102 (no usable
				// coupons) comes from the listener's error code.
				if (nlayered.getResultCode().equals("0")) {
					JSONObject object = nlayered.getResultData();
					Gson gson = new Gson();
					caseBean = gson.fromJson(object.toString(), CashBean.class);
					CashAdapter adapter = new CashAdapter(context, caseBean.getCouponList());
					xlv_cashcoupon.setAdapter(adapter);
				} else if (error_code == 204102) {
					xlv_cashcoupon.setVisibility(View.GONE);
					tv_nodata.setVisibility(View.VISIBLE);
				} else {
					Log.i("CashCouponActivity", error_code + "---" + msg);
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	private void initView() {
		title_cashcoupon = findViewById(R.id.title_cashcoupon);

		title_cashcoupon.findViewById(R.id.ib_title_back).setOnClickListener(this);
		((TextView) title_cashcoupon.findViewById(R.id.tv_title)).setText("可用现金券");

		xlv_cashcoupon = (XListView) findViewById(R.id.xlv_cashcoupon);
		// Pull-to-refresh and load-more are off because the list is loaded once, in onCreate.
		xlv_cashcoupon.setPullRefreshEnable(false);
		xlv_cashcoupon.setPullLoadEnable(false);
		tv_nodata = findViewById(R.id.tv_nodata);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_back:
			finish();
			break;

		default:
			break;
		}

	}
}
