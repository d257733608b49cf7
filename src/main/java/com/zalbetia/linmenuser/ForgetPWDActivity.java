/*
 * First step of a password reset. The user enters a phone number and asks for an auth code
 * (System.AuthCode.Send, type forgotPassword), then submits the code for System.AuthCode.Check. On
 * success the screen hands name and code to ReplacePWD and closes. After a successful send, a
 * Handler counts the resend button down from 60 seconds, and the button stays disabled until the
 * count ends. The name and code fields are set by nameCheck and msgCheck, and the request builders
 * then read them.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.ToastUtil;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class ForgetPWDActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	EditText et_name;
	EditText et_msg;
	Button bt_msg;
	Button bt_next;
	private Context context;
	String name;
	String code;
	/**
	 * Seconds left on the resend countdown. It is put back to 60 once the count passes zero, ready
	 * for the next send.
	 */
	int secend = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		context = this;
		inintView();
		setClick();
	}

	private void inintView() {
		et_name = (EditText) findViewById(R.id.forgetpwd_etphone);
		et_msg = (EditText) findViewById(R.id.forgetpwd_etmsg);
		bt_msg = (Button) findViewById(R.id.forgetpwd_btmsg);
		bt_next = (Button) findViewById(R.id.forgetpwd_btnext);
	}

	private void setClick() {
		bt_msg.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_btmsg:
			if (nameCheck()) {
				getMsg();
			}
			break;
		case R.id.forgetpwd_btnext:
			// && short-circuits, so at most one toast appears, and name is refreshed before code.
			if (nameCheck() && msgCheck()) {
				toNext();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * As a side effect this stores the trimmed text in name; getMsg and toNext send whatever this
	 * call last stored.
	 */
	private boolean nameCheck() {
		name = et_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(context, "请输入手机号");
			return false;
		}
		return true;
	}

	private boolean msgCheck() {
		code = et_msg.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(context, "请输验证码");
			return false;
		}
		return true;
	}

	private void getMsg() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "System.AuthCode.Send");
		map.put("loginInfo", name);
		map.put("authCodeType", "forgotPassword");
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(msglisten);
		awb.execute(map);
	}

	// Counts down the resend button once per second
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Starting at 60 the button shows 60s down to 0s, which is 61 ticks. The next tick
				// finds -1, re-enables the button and resets the count.
				if (secend >= 0) {
					bt_msg.setText("重新发送" + secend + "s");
					secend--;
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				} else {
					bt_msg.setText("重新发送");
					bt_msg.setEnabled(true);
					secend = 60;
				}
			}
		}

	};

	AsynWeb.DataListener msglisten = new AsynWeb.DataListener() {

		@Override
		public void onRetrunData(String response) {
			JSONlayered la = new JSONlayered(response);
			if ("0".equals(la.getResultCode())) {
				// The first tick is sent at once, so 60s appears straight away. Disabling the
				// button keeps a second send, and a second tick chain, from starting mid-count.
				Message message = handler.obtainMessage(1);
				handler.sendMessage(message);
				bt_msg.setEnabled(false);
			} else {
				ToastUtil.showToast(context, la.getResultMsg());
			}

		}

		@Override
		public void onPreser() {

		}
	};

	private void toNext() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "System.AuthCode.Check");
		map.put("loginInfo", name);
		map.put("authCode", code);
		map.put("authCodeType", "forgotPassword");
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(nextlisten);
		awb.execute(map);
	}

	AsynWeb.DataListener nextlisten = new AsynWeb.DataListener() {

		@Override
		public void onRetrunData(String response) {
			JSONlayered la = new JSONlayered(response);
			// The verified name and code travel to ReplacePWD, and finish drops this step from the
			// back stack.
			if ("0".equals(la.getResultCode())) {
				Intent i = new Intent(ForgetPWDActivity.this, ReplacePWD.class);
				i.putExtra("name", name);
				i.putExtra("code", code);
				startActivity(i);
				finish();
			} else {
				ToastUtil.showToast(context, la.getResultMsg());
			}

		}

		@Override
		public void onPreser() {

		}
	};
}
