/*
 * Sets a new password at the end of a reset flow, using the login name and verification code
 * passed in as the "name" and "code" extras. Tapping the button checks both fields, shows a
 * loading dialog, RSA-encrypts the password with UserConfig.publicKey and posts it through
 * AsynWeb. The shared dataListener closes the loading dialog. On result code "0" it shows a dialog
 * whose confirm button opens LoginActivity and finishes this screen.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.RsaHelper;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.IsLoadingDialog;
import com.zalbetia.linmenuser.view.QQdialog;

import java.util.HashMap;

public class ReplacePWD extends BaseActivity implements OnClickListener{
	
	EditText et_pwd1,et_pwd2;
	Button bt_sure;
	String password,surepwd;
	String name;
	String code;
	private Context context;
	private IsLoadingDialog loadingDialog;
	private QQdialog qdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_replace_pwd);
		// context must be set before the loading dialog and inintView(), because both build
		// dialogs from it.
		context = this;
		loadingDialog = new IsLoadingDialog(context);
		inintView();
		getIntentData();
		bt_sure.setOnClickListener(this);
	}
	private void getIntentData(){
		name=getIntent().getStringExtra("name");
		code=getIntent().getStringExtra("code");
	}
	private void inintView(){
		et_pwd1=(EditText) findViewById(R.id.replacepwd_etpwd1);
		et_pwd2=(EditText) findViewById(R.id.replacepwd_etpwd2);
		bt_sure=(Button) findViewById(R.id.replacepwd_btreplace);
		qdialog = new QQdialog(context);
		qdialog.SetMsg("新密码设置成功!");
		// setCancelable(false) stops the back button from closing the success dialog, so the user
		// leaves only through the confirm button to LoginActivity.
		qdialog.setCancelable(false);
		qdialog.setButtonConfirm(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, LoginActivity.class);
				startActivity(i);
				finish();	
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.replacepwd_btreplace:
			if(CheckPWD()){
				loadingDialog.show();
				upNewPwd();
			}
			break;
		
		}
		
	}
	private boolean CheckPWD(){
		boolean flag = false;
		// Returns true only when both trimmed fields are non-empty and equal. Checks stop at the
		// first failure, each with its own toast; for example, "abc" and "abd" give the mismatch
		// toast.
		password=et_pwd1.getText().toString().trim();
		surepwd=et_pwd2.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			ToastUtil.showToast(context, "新密码不能为空");
		}else if(TextUtils.isEmpty(surepwd)){
			ToastUtil.showToast(context, "确认密码不能为空");
		}else{
			if (!password.equals(surepwd)) {
				ToastUtil.showToast(context, "密码输入不一致");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	private void upNewPwd(){
		
		String key;
		try {
			// If encryption throws, the loading dialog shown in onClick is dismissed here and
			// nothing is sent.
			key=RsaHelper.encryptByxmlPublicKey(password, UserConfig.publicKey);
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
			ToastUtil.showToast(context, "新密码设置失败");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.UserInfo.ForgotPassword");
		map.put("loginInfo", name);
		map.put("authCode", code);
		map.put("password", key);
		AsynWeb awb = new AsynWeb();
		awb.setDataListener(dataListener);
		awb.execute(map);
	}
	
	DataListener dataListener = new DataListener() {
		
		@Override
		public void onRetrunData(String response) {
			// The loading dialog is dismissed before parsing, so it closes on success and on
			// failure alike.
			loadingDialog.dismiss();
			JSONlayered la = new JSONlayered(response);
			if(la.getResultCode().equals("0")){
				qdialog.show();
			}else{
				ToastUtil.showToast(context, la.getResultMsg());
			}
		}
		
		@Override
		public void onPreser() {
			
		}
	};
}
