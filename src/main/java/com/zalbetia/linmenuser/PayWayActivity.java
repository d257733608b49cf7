/*
 * Asks the server to prepare a payment for an order or a top-up, then offers the ways the answer
 * allows. getPayData picks the endpoint and parameter by ischongzhi, keeps the answer as orderData
 * and hands it to setData, which fills UserConfig.TempPayInfo and shows the matching rows. A row
 * tap then pays either from the balance through the server or through ThirdPartyPay with the
 * channel id from orderData. Both paths end in paid, which returns RESULT_OK. The paySign stored
 * in TempPayInfo is what every later pay call sends.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.NewOrderData;
import com.zalbetia.linmenuser.util.InterFace;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

import billing.ThirdPartyPay;

/**
 * 选择支付方式: "data" is an orderSn, or the top-up amount when "ischongzhi" is true. Top-ups
 * cannot be paid from the balance.
 */
public class PayWayActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private VolleyHelper VH;
	/**
	 * An orderSn, or a top-up amount when ischongzhi is true; balance pay is offered only for
	 * orders and sends it as orderSn.
	 */
	private String data;
	private boolean ischongzhi;
	private NewOrderData orderData;
	private TextView tv_amount;
	private TextView tv_balance;
	private TextView tv_weixin;
	private TextView tv_alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payway);
		context = this;
		VH = new VolleyHelper(context);
		data = getIntent().getStringExtra("data");
		ischongzhi = getIntent().getBooleanExtra("ischongzhi", false);
		initView();
		getPayData();
	}

	private void initView() {
		tv_amount = (TextView) findViewById(R.id.payway_tvamount);
		tv_balance = (TextView) findViewById(R.id.payway_tvbalance);
		tv_weixin = (TextView) findViewById(R.id.payway_tvweixin);
		tv_alipay = (TextView) findViewById(R.id.payway_tvalipay);
		tv_balance.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		tv_alipay.setOnClickListener(this);
	}

	private void getPayData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		String name;
		// A top-up sends rechargeAmount to the recharge endpoint; an order sends orderSn to the
		// order endpoint.
		if (ischongzhi) {
			map.put("rechargeAmount", data);
			name = InterFace.User_Recharge_UnifiedOrder;
		} else {
			map.put("orderSn", data);
			name = InterFace.User_Order_UnifiedOrder;
		}
		VH.post(name, new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					JSONlayered jsoNlayered = new JSONlayered(response);
					orderData = new Gson().fromJson(jsoNlayered.getResultData().toString(), NewOrderData.class);
					setData();
				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	// The pay rows stay hidden until the payment data is here, so a tap always has it.
	private void setData() {
		UserConfig.TempPayInfo.paySign = orderData.getPaySign();
		UserConfig.TempPayInfo.payTitle = orderData.getPayTitle();
		// Two decimals, for display and for later use: 12.5 becomes 12.50.
		UserConfig.TempPayInfo.payAmount = String.format("%.2f", orderData.getPayAmount());
		tv_amount.setText("支付金额：¥" + UserConfig.TempPayInfo.payAmount);
		// The balance row is shown only for orders, which is what keeps top-ups from being paid
		// from the balance.
		if (!ischongzhi) {
			tv_balance.setText("余额支付（可用余额：¥" + orderData.getUserBalance() + "）");
			tv_balance.setVisibility(View.VISIBLE);
		}
		// A wallet row appears only when the server sent its channel id, which is the id thirdPay
		// passes on.
		if (!TextUtils.isEmpty(orderData.getWeixinPay())) {
			tv_weixin.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(orderData.getAlipayPay())) {
			tv_alipay.setVisibility(View.VISIBLE);
		}
	}

	// The server checks the balance and answers with its message when it is too small.
	private void balancePay() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("orderSn", data);
		map.put("paySign", UserConfig.TempPayInfo.paySign);
		VH.post(InterFace.User_Order_BalancePay, new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					paid();
				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	/**
	 * channelId comes from orderData and the sign from TempPayInfo, and setData fills both.
	 */
	private void thirdPay(String channelId) {
		ThirdPartyPay.pay(this, channelId, UserConfig.TempPayInfo.paySign, new ThirdPartyPay.PayCallback() {

			@Override
			public void onPayResult(boolean isPaid) {
				if (isPaid) {
					paid();
				} else {
					// An unfinished or failed payment keeps the screen open so another way can be
					// tried.
					ToastUtil.showToast(context, "支付未完成");
				}
			}
		});
	}

	private void paid() {
		ToastUtil.showToast(context, "支付成功");
		// RESULT_OK tells the caller the payment went through; no data is attached.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payway_tvbalance:
			balancePay();
			break;
		case R.id.payway_tvweixin:
			thirdPay(orderData.getWeixinPay());
			break;
		case R.id.payway_tvalipay:
			thirdPay(orderData.getAlipayPay());
			break;
		default:
			break;
		}
	}
}
