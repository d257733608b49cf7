/*
 * Rebinds the account to a new mobile number in two steps that share one layout. Step one shows
 * UserConfig.userMobile, requests a code for it and checks that code through
 * System.AuthCode.Check; on success it hides the first panel and shows the new-number panel. Step
 * two checks the new number's length, requests a rebind code for it and posts both codes to
 * User.UserInfo.RebindUserMobile. The code from step one stays in authcode for the final request.
 * One Handler and one shared wait counter drive the resend countdown on whichever button last
 * requested a code.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

/**
 * 功能：更换手机号
 * 1.输入原手机号收到的验证码
 * 2.输入新的手机号码并获取发到新手机的验证码
 * 3.确认无误，修改成功
 */
public class ReplaceMobileActivity extends BaseActivity implements OnClickListener {
	private Context context;
	private VolleyHelper VH ;
	private TextView tv_title_new;
	private LinearLayout ll_test, ll_new;// 测试手机和新手机的布局
	private TextView tv_telnum_test;//测试手机号吗
	private EditText et_authcode_test, et_telnum_new, et_authcode_new;// 测试手机验证码，新手机号，新手机验证码
	private Button btn_getauthcode_test, btn_next_test, btn_getauthcode_new, btn_goon_new;
	/**
	 * One countdown counter is shared by both "get code" buttons and holds the seconds left before
	 * a button is re-enabled. It is reset to 60 whenever a countdown ends or step one passes.
	 */
	private int wait = 60;
	private String num;
	private String authcode,authcodenew,newtelphoneNumber;//原验证码，新验证码，新手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avtivity_replacemobile);
		context = this;
		VH = new VolleyHelper(context);
		inintView();
		inintListener();
	}


	private void inintListener() {
		btn_getauthcode_test.setOnClickListener(this);
		btn_next_test.setOnClickListener(this);
		btn_getauthcode_new.setOnClickListener(this);
		btn_goon_new.setOnClickListener(this);

	}

	// 重新获取验证码计时
	private Handler myHandler = new Handler() {
		// Message what 0 drives the old-phone button and what 1 drives the new-phone button. While
		// wait is above zero, each tick disables the button, shows the seconds left and posts
		// itself again one second later. Starting from 60, the button reads 60 down to 1 over
		// sixty ticks; the next tick resets wait to 60 and re-enables the button.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (wait > 0) {
					btn_getauthcode_test.setEnabled(false);
					btn_getauthcode_test.setBackground(getResources().getDrawable(R.drawable.bt_unableclick));
					btn_getauthcode_test.setText(wait + "重新获取");
					wait--;
					myHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					wait = 60;
					btn_getauthcode_test.setText("重新获取");
					btn_getauthcode_test.setEnabled(true);
					btn_getauthcode_test.setBackground(getResources().getDrawable(R.drawable.bt_set));
				}
				break;
			case 1:
				if (wait > 0) {
					btn_getauthcode_new.setEnabled(false);
					btn_getauthcode_new.setBackground(getResources().getDrawable(R.drawable.bt_unableclick));
					btn_getauthcode_new.setText(wait + "重新获取");
					wait--;
					myHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					wait = 60;
					btn_getauthcode_new.setText("重新获取");
					btn_getauthcode_new.setEnabled(true);
					btn_getauthcode_new.setBackground(getResources().getDrawable(R.drawable.bt_set));
					myHandler.removeMessages(1);
				}
				
				break;
			}
		};
	};

	private void inintView() {
		tv_title_new = (TextView) findViewById(R.id.tv_title_new);
		ll_test = (LinearLayout) findViewById(R.id.ll_test);
		tv_telnum_test = (TextView) findViewById(R.id.tv_telnum_test);
		et_authcode_test = (EditText) findViewById(R.id.et_authcode_test);
		btn_getauthcode_test = (Button) findViewById(R.id.btn_getauthcode_test);
		btn_next_test = (Button) findViewById(R.id.btn_next_test);

		ll_new = (LinearLayout) findViewById(R.id.ll_new);
		et_telnum_new = (EditText) findViewById(R.id.et_telnum_new);
		et_authcode_new = (EditText) findViewById(R.id.et_authcode_new);
		btn_getauthcode_new = (Button) findViewById(R.id.btn_getauthcode_new);
		btn_goon_new = (Button) findViewById(R.id.btn_goon_new);
		tv_telnum_test.setText(UserConfig.userMobile);

		// Type 1 opens straight on the new-phone step, and authcode gets a fixed value so GOON
		// still has an originalCode to send without the old-phone check. The default of 0 keeps
		// the two-step flow.
		int type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			authcode = "000000";
			tv_title_new.setVisibility(View.VISIBLE);
			ll_new.setVisibility(View.VISIBLE);
			ll_test.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getauthcode_test:
			/**点击获取旧手机的验证码*/
			getAuthCode(0);
			break;
		case R.id.btn_next_test:
			/**进入下一个界面，绑定新手机号*/
			Next();
			break;
		case R.id.btn_getauthcode_new:
			/**获取新的手机号的验证码*/
			if (checkNewnum()) {
				getAuthCode(1);
			}
			break;
		case R.id.btn_goon_new:
			/**新手机验证码验证，点击重新绑定*/
			GOON();
			break;
		}

	}


/**
 * 验证新手机号
 * 对新手机号进行基本的处理
 */
private boolean checkNewnum() {
		// The number is stored in the field for getAuthCode(1). Only emptiness and a length of
		// exactly 11 characters are checked, so a 10-character entry gets the "correct number"
		// toast and returns false.
		newtelphoneNumber = et_telnum_new.getText().toString().trim();
		if (TextUtils.isEmpty(newtelphoneNumber)) {
			ToastUtil.showToast(context, "请输入要绑定的手机号");
		} else {
			if (newtelphoneNumber.length() == 11) {
				return true;
			} else {
				ToastUtil.showToast(context, "请输入正确的的手机号");
			}
		}
		return false;
	}
	private void GOON(){
		checkNewnum();
		authcodenew=et_authcode_new.getText().toString().trim();
		if (TextUtils.isEmpty(authcodenew)) {
			ToastUtil.showToast(context, "请输入验证码");
		} else {			
			
			// The request carries the token, the code kept from Next() (or the fixed type-1 value)
			// as originalCode, and the new code. Success shows a toast and closes the screen;
			// otherwise the server's message is shown.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accessToken", MyApplication.accessToken);
			map.put("originalCode", authcode);
			map.put("newCode", authcodenew);			
			VH.post("User.UserInfo.RebindUserMobile", new BaseListener(context) {
				
				@Override
				public void Response(String response, int errCode, String msg) {//成功code=0
					
					if (errCode == 0) {
						ToastUtil.showToast(context, "更新手机成功");
						finish();
					} else {
						 ToastUtil.showToast(context, msg);
					}
				}

			}, map);
		}
		
	}
	
/**进行下一步验证，*/
private void Next() {
	// The code is kept in the field because GOON sends it later as originalCode.
	authcode = et_authcode_test.getText().toString().trim();	
	if (TextUtils.isEmpty(authcode)) {
			ToastUtil.showToast(context, "请输入验证码");
		} else {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginInfo", UserConfig.userNick);
		map.put("authCode", authcode);
		map.put("authCodeType", "originalMobile");
		VH.post("System.AuthCode.Check", new BaseListener(context) {
			@Override
			public void Response(String response, int errCode, String msg) {
				if(errCode==0){
					ll_test.setVisibility(View.GONE);
					ll_new.setVisibility(View.VISIBLE);
					tv_title_new.setVisibility(View.VISIBLE);
					
					// Stops the old-phone countdown and restores its button. Resetting the shared
					// wait to 60 also lets the new-phone countdown start from a full minute.
					myHandler.removeMessages(0);
					wait = 60;
					btn_getauthcode_test.setText("重新获取");
					btn_getauthcode_test.setEnabled(true);
					btn_getauthcode_test.setBackground(getResources().getDrawable(R.drawable.bt_set));
				} else {
					ToastUtil.showToast(context,  msg);
				}
				
			}


		}, map);
		}
	}

private void getAuthCode(final int i) {
	// The value of i selects the target. 0 sends to the account's own login (userNick) with type
	// originalMobile, and 1 sends to the typed new number with type rebind. The matching code
	// field is cleared first, so an old code is not submitted again.
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("accessToken", MyApplication.accessToken);
	if (i == 0) {
		et_authcode_test.setText("");
		map.put("loginInfo", UserConfig.userNick);
		map.put("authCodeType", "originalMobile");
	} else if(i == 1){
		et_authcode_new.setText("");
		map.put("loginInfo", newtelphoneNumber);
		map.put("authCodeType", "rebind");
	}
	VH.post("System.AuthCode.Send", new BaseListener(context) {

		@Override
		public void Response(String response, int errCode, String msg) {
			JSONlayered nlayered = new JSONlayered(response);
			if (errCode == 0) {
				// obtainMessage(i) sets what to i, so the countdown that starts belongs to the
				// same button that asked for the code.
				Message mes = myHandler.obtainMessage(i);
				myHandler.sendMessage(mes);
				ToastUtil.showToast(context, "验证码获取成功");

			} else {
				// The failure text comes from parsing the raw response, unlike the other requests
				// here, which show the msg passed to Response.
				ToastUtil.showToast(context, nlayered.getResultMsg());
			}

		}



	}, map);
}
}
