/*
 * Rebinds the user's mobile number in two stages, and the current stage is kept only in the text
 * of the bt_do button. While it reads "下一步", the send and submit buttons request and check an SMS
 * code for the current account. A successful check swaps the layout to the new-number form and
 * relabels the button "提交". In that stage the entered 11-character number is stored, a rebind code
 * is sent to it and checked, and a passing check triggers the final rebind request carrying both
 * codes. myHandler runs the one-second resend countdown that each successful send starts.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

public class ChangePhoneActivity extends Activity implements View.OnClickListener {
	private TextView tv_phone;
	private TextView tv_title;
	private Button bt_msg;
	private Button bt_do;
	private EditText et_phone;
	private EditText et_msg;
	private Context context;
	/**
	 * Seconds left on the resend countdown; reset to 60 when the countdown ends.
	 */
	private int wait = 60;
	private VolleyHelper VH;
	/**
	 * Code typed in the first stage; reused in the final rebind request as originalCode.
	 */
	private String msg1;
	/**
	 * Code typed in the second stage, sent as newCode.
	 */
	private String msg2;
	/**
	 * New number, set only when chekephone passes in the second stage, so submitting requires a
	 * code to have been requested first.
	 */
	private String phone2;
	/**
	 * Request maps kept as fields and cleared before each use, so no keys carry over between
	 * calls.
	 */
	private HashMap<String, String> mapmsg = new HashMap<String, String>();
	private HashMap<String, String> mapup = new HashMap<String, String>();

	
	/**
	 * Each message with what 1 shows the remaining seconds, decrements wait and posts itself again
	 * after 1000 ms. Starting at 60 the label counts 60 down to 1, and the tick that finds wait at
	 * 0 re-enables the button and resets wait. Any other message also takes the reset branch.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && wait > 0) {
				bt_msg.setEnabled(false);
				bt_msg.setBackground(getResources().getDrawable(
						R.drawable.bt_unableclick));
				bt_msg.setText((wait) + "重新获取");
				Message message = myHandler.obtainMessage(1);
				wait--;
				myHandler.sendMessageDelayed(message, 1000);
			} else {
				wait = 60;
				bt_msg.setText("重新获取");
				bt_msg.setEnabled(true);
				bt_msg.setBackground(getResources().getDrawable(
						R.drawable.bt_set));
			}
			super.handleMessage(msg);
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avtivity_changephone);
		context = this;
		VH = new VolleyHelper(context);
		inintView();
		inintListener();
	}

	private void inintListener() {
		bt_msg.setOnClickListener(new tounchBt());
		bt_do.setOnClickListener(new tounchBt());
	}

	private void inintView() {
		tv_phone = (TextView) findViewById(R.id.changephone_tvtell);
		bt_do = (Button) findViewById(R.id.changephone_up);
		bt_msg = (Button) findViewById(R.id.changephone_bt_msg);
		et_msg = (EditText) findViewById(R.id.changephone_edmsg);
		et_phone = (EditText) findViewById(R.id.changephone_tel);
		tv_title = (TextView) findViewById(R.id.changephone_tvold);
		tv_phone.setText(UserConfig.userMobile);
	}

	/**
	 * Only checks that the code field is non-empty, storing it as msg1 or msg2 depending on the
	 * stage; the second stage also needs phone2 to be set already.
	 */
	private boolean cheked() {
		boolean b = true;
		if (bt_do.getText().toString().equals("下一步")) {
			msg1 = et_msg.getText().toString().trim();
			if(msg1==null ||msg1.equals("")){
				b=false;
			}
		} else {
			msg2 = et_msg.getText().toString().trim();
			if (phone2 == null || msg2 == null || phone2.equals("") || msg2.equals("")) {
				b = false;
			}
		}
		return b;
	}
	/**
	 * Always true in the first stage, where no new number is typed; in the second stage the
	 * trimmed number must be exactly 11 characters, and only then is it copied into phone2.
	 */
	private boolean chekephone(){
		boolean b =true;
        if (!"下一步".equals(bt_do.getText().toString())) {
        	if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
				b = false;
			}else if(et_phone.getText().toString().trim().length()!=11){
				b = false;
			}else{
				phone2 = et_phone.getText().toString().trim();
			}
        }
		return b;  
	}
	private void webmsg() {
		if(mapmsg!=null){
			mapmsg.clear();
		}
		mapmsg.put("interface", "System.AuthCode.Send");
		mapmsg.put("accessToken", MyApplication.accessToken);
		// The first stage sends to the current account (userNick, originalMobile); the second
		// stage sends to phone2 with type rebind.
		if (bt_do.getText().toString().trim().equals("下一步")) {
			mapmsg.put("loginInfo", UserConfig.userNick);		
			mapmsg.put("authCodeType", "originalMobile");
		}else {
			mapmsg.put("loginInfo", phone2);		
			mapmsg.put("authCodeType", "rebind");
		}
		AsynWeb awb=new AsynWeb();
		awb.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String response) {
				JSONlayered nlayered = new JSONlayered(response);
				// Only result code "0" starts the countdown; on failure the button stays enabled
				// so the user can retry at once.
				if(nlayered.getResultCode().equals("0")){
					Message mes = myHandler.obtainMessage(1);
					myHandler.sendMessage(mes);
					ToastUtil.showToast(context, "验证码获取成功");
				}else{
					ToastUtil.showToast(context, "验证码获取失败,请重新获取！");
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		awb.execute(mapmsg);
	}
	private void webdo() {
		if(mapup!=null){
			mapup.clear();
		}
		mapup.put("interface", "System.AuthCode.Check");
		if (bt_do.getText().toString().trim().equals("下一步")) {
			mapup.put("loginInfo", UserConfig.userNick);
			mapup.put("authCode", msg1);
			mapup.put("authCodeType", "originalMobile");
		}else {
			mapup.put("loginInfo", phone2);
			mapup.put("authCode", msg2);
			mapup.put("authCodeType", "rebind");
		}
		AsynWeb abb = new AsynWeb();
		abb.setDataListener(new AsynWeb.DataListener() {

			@Override
			public void onRetrunData(String response) {
				JSONlayered nlayer = new JSONlayered(response);
				// Any result code other than "0" leaves the screen unchanged and shows nothing.
				if (nlayer.getResultCode().equals("0")) {
					// Moving to the second stage: setting wait to 0 makes the next countdown tick
					// take the reset branch, which re-enables the send button for the new number.
					if (bt_do.getText().toString().trim().equals("下一步")) {
						bt_do.setText("提交");
						tv_title.setVisibility(View.VISIBLE);
						tv_phone.setVisibility(View.GONE);
						et_phone.setVisibility(View.VISIBLE);
						bt_msg.setText("获取短信验证码");
						et_msg.setText(null);
						wait =0;
					}else {
						Toast.makeText(ChangePhoneActivity.this, "新手机验证成功", Toast.LENGTH_SHORT).show();
						webchangePhone();
					}
					
				}
			}

			@Override
			public void onPreser() {

			}
		});
		abb.execute(mapup);
	}

	private void webchangePhone() {
		HashMap<String, String> mmti = new HashMap<>();
		mmti.put("interface", "User.UserInfo.RebindUserMobile");
		mmti.put("accessToken", MyApplication.accessToken);
		// Both codes go in one request; msg1 is still held from the first stage.
		mmti.put("originalCode", msg1);	
		mmti.put("newCode", msg2);		
		AsynWeb bh = new AsynWeb();
		bh.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String response) {
				JSONlayered nlayered = new JSONlayered(response);
				if (nlayered.getResultCode().equals("0")) {
					// Stores a masked copy of the new number and relies on phone2 having 11
					// characters; for example, 12345678901 becomes 123****8901.
					UserConfig.userMobile = phone2.substring(0, 3)+"****"+phone2.substring(7);
					Toast.makeText(ChangePhoneActivity.this, "更换手机成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(ChangePhoneActivity.this, "更换手机失败", Toast.LENGTH_SHORT).show();
					// On failure the layout returns to the first stage, so the user must repeat
					// both code checks.
					tv_title.setVisibility(View.GONE);
					tv_phone.setVisibility(View.VISIBLE);
					bt_do.setText("下一步");
					et_phone.setVisibility(View.GONE);
					et_phone.setText(null);
					bt_msg.setText("获取短信验证码");
					et_msg.setText(null);
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		bh.execute(mmti);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;

		}
		
	}

	/**
	 * Sends a code through VolleyHelper rather than AsynWeb. Type 1 targets the current account
	 * and any other value targets the new number in phone2. Success is judged by errCode, not by
	 * the parsed result code.
	 */
	private void getAuthCode(int type){
		HashMap<String, String> map = new HashMap<>();
		map.put("accessToken", MyApplication.accessToken);		
		//“originalMobile” 原值 rebind重新绑定
		if(type == 1){
			map.put("loginInfo", UserConfig.userNick);
			map.put("authCodeType", "originalMobile");
		}else{
			map.put("loginInfo", phone2);		
			map.put("authCodeType", "rebind");
		}
		VH.post("System.AuthCode.Send", new BaseListener(context) {
			
			@Override
			public void Response(String response, int errCode, String msg) {
				JSONlayered nlayered = new JSONlayered(response);
				if(errCode==0){
					Message mes = myHandler.obtainMessage(1);
					myHandler.sendMessage(mes);
					ToastUtil.showToast(context, "验证码获取成功");
				}else{
					ToastUtil.showToast(context, "验证码获取失败,请重新获取！");
				}
			}
		}, map);
	}
	
	/**
	 * Handles both buttons: the send button must pass chekephone and the submit button must pass
	 * cheked before any request is made.
	 */
	public class tounchBt implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.changephone_bt_msg://发送验证码
				if(chekephone()){				
					webmsg();
				}
				break;
			case R.id.changephone_up: //验证验证码并修改手机号码
				if(cheked()){
					webdo();
				}
				break;

			default:
				break;
			}
			
		}
		
	}
}
