/*
 * Registration screen that checks the user's input, sends an SMS code, encrypts the password with
 * a server-provided RSA public key and submits the account. The code button starts a 60-second
 * countdown driven by myHandler after the server confirms sending. The register button first
 * fetches a public key, then onPublicKey passes it to uploadRegister, which posts the account and
 * on success opens LoginActivity and closes this screen. initURl loads the agreement page URL that
 * the clickable agreement text later opens in H5_recommend.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.Encryption;
import com.zalbetia.linmenuser.model.enty.URLs;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.PreventRepeatClick;
import com.zalbetia.linmenuser.util.RsaHelper;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/************************************************************************************************************
 * @Note:注册界面
 ************************************************************************************************************
 */
public class RegisterActivity extends BaseActivity {
	private Context context;
	private EditText et_account;
	private EditText et_msgcode;
	private EditText et_paswd;
	private EditText et_recommed;
	private EditText et_telnumber;
	private Button bt_getCode;
	private Button bt_upload;
	private TextView tv_go;
	private CheckBox cb_yon;
	/**
	 * Seconds left in the SMS countdown; myHandler counts it down and sets it back to 60 when the
	 * countdown ends.
	 */
	private int wait = 60;
	private String linmenstring= "《邻门注册协议》";
	private VolleyHelper VH;
	private String password;

	private Gson gson = new Gson();

	private String regAgreementUrl;
	
	@SuppressLint("NewApi")
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1 && wait>0){
				
				bt_getCode.setEnabled(false);
				bt_getCode.setBackground(getResources().getDrawable(R.drawable.bt_unableclick));

				bt_getCode.setText(wait+"重新获取");
				Message mess = myHandler.obtainMessage(1);
				wait--;
				myHandler.sendMessageDelayed(mess, 1000);
			}else{
				// Also reached by any message whose what is not 1; it resets the counter and
				// re-enables the button.
				wait = 60;
				bt_getCode.setText("重新获取");
				bt_getCode.setEnabled(true);
				bt_getCode.setBackground(getResources().getDrawable(R.drawable.bt_set));


			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		//去掉标题
                requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avtivity_register);
		this.context = this;
		//初始化控件
		et_account = (EditText) findViewById(R.id.register_edaccount);
		et_msgcode = (EditText) findViewById(R.id.register_message);
		et_paswd = (EditText) findViewById(R.id.register_edpwd);
		et_recommed = (EditText) findViewById(R.id.register_recommend);
		et_telnumber = (EditText) findViewById(R.id.register_tel);
		bt_getCode = (Button) findViewById(R.id.register_bt_msg);
		bt_upload = (Button) findViewById(R.id.register_bt_register);
		tv_go = (TextView) findViewById(R.id.register_tv);
		cb_yon = (CheckBox) findViewById(R.id.register_checkBox);
		
		tv_go.setText(getClickableSpan());
		tv_go.setMovementMethod(LinkMovementMethod.getInstance());
		bt_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is validated before sending; the countdown starts only when the server
				// returns result code "0", and any other code shows the server's message.
				if(chekPhone()){
					HashMap<String, String > map = new HashMap<String, String>();
					map.put("interface","System.AuthCode.Send");
					map.put("authCodeType", "reg");
					map.put("loginInfo", et_telnumber.getText().toString().trim());
					AsynWeb awAsyn=new AsynWeb();
					awAsyn.setDataListener(new AsynWeb.DataListener() {
						
						@Override
						public void onRetrunData(String str) {
							System.out.println("str");
							System.out.println(str);
							Log.i("q", str);
							
							JSONlayered nlayered=new JSONlayered(str);
							Log.i("q", nlayered.getResultCode() +"  "+nlayered.getResultMsg());
							if (nlayered.getResultCode() != null) {
								if("0".equals(nlayered.getResultCode())){
									Toast.makeText(RegisterActivity.this, "已发送验证码请稍后", Toast.LENGTH_SHORT).show();
									Message mess = myHandler.obtainMessage(1);
									myHandler.sendMessage(mess);
								}else{
									Toast.makeText(RegisterActivity.this, nlayered.getResultMsg(), Toast.LENGTH_SHORT).show();
								}
							}
							
						}
						
						@Override
						public void onPreser() {
							
						}
					});
					awAsyn.execute(map);
				}
			}
		});
		
		bt_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the fields are validated and repeated fast taps are filtered out, the
				// first request only fetches an RSA public key; registration itself continues in
				// onPublicKey.
				if(chekAll() && !PreventRepeatClick.isFastClick()){
					//获取公钥
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("interface", "System.RsaKeyPair.PublicKey");
					AsynWeb aw = new AsynWeb();
					aw.setDataListener(new AsynWeb.DataListener() {

						@Override
						public void onRetrunData(String str) {
							onPublicKey(str);
						}

						@Override
						public void onPreser() {

						}
					});
					aw.execute(map);
				}
					
			}
		});

		VH = new VolleyHelper(context);
		initURl();

	}

	private void initURl() {
		// Fetches H5 URLs with an empty parameter map and keeps only the registration agreement
		// URL; until this reply arrives, regAgreementUrl is null.
		VH.post("User.HomePage.H5Url", new BaseListener(context) {
					@Override
					public void Response(String response, int errCode,
							String msg) {
						if (errCode == 0) {

							JSONlayered jsoNlayered = new JSONlayered(response);
							URLs	urls = gson.fromJson(jsoNlayered.getResultData()
									.toString(), URLs.class);
							regAgreementUrl = urls.getH5RegAgreementUrl();


						} else {
							ToastUtil.showToast(context, msg);
						}

					}
				}, new HashMap());

	}

	//获取公钥后加密上传
	private void onPublicKey(String str){
		// The instance created here is replaced by the Gson result. A missing body or missing
		// result data ends the flow silently, with no request and no message.
		Encryption en = new Encryption();
		Encryption.GetPublicKey key = en.new GetPublicKey();
		key = gson.fromJson(str, Encryption.GetPublicKey.class);
		if (key == null || key.getResultData() == null) {
			return;
		}
		uploadRegister(key.getResultData().getPublicKey());
	}
	
	/**
	 * Encrypts the raw, untrimmed password with the fetched key, while the other fields are
	 * trimmed. If encryption throws, password keeps its previous value, which is null on the first
	 * attempt.
	 */
	private void uploadRegister(String key){

		try {
			password = RsaHelper.encryptByxmlPublicKey(et_paswd.getText().toString(), key);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HashMap<String, String > map1 = new HashMap<String, String>();
		map1.put("interface", "User.UserInfo.Reg");
		map1.put("userNick", et_account.getText().toString().trim());
		map1.put("userMobile", et_telnumber.getText().toString().trim());
		map1.put("authCode", et_msgcode.getText().toString().trim());
		map1.put("password",password);
		
		// The referrer's mobile number is optional and is added only when the field is not blank.
		if(!et_recommed.getText().toString().trim().equals("") && et_recommed.getText().toString().trim()!=null){
			map1.put("referrerMobile", et_recommed.getText().toString().trim());
		}
		AsynWeb	registerGo =new AsynWeb();
		registerGo.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String str) {
				JSONlayered jsoNlayered =new JSONlayered(str);
				// On result code "0" the login screen opens and this screen finishes; otherwise
				// the server's message is shown.
				if("0".equals(jsoNlayered.getResultCode())){
					startActivity(new Intent(context,LoginActivity.class));
					RegisterActivity.this.finish();
				}else{
					ToastUtil.showToast(context, jsoNlayered.getResultMsg());
				}
			}
			
			@Override
			public void onPreser() {

			}
		});
		registerGo.execute(map1);
	}
	/**
	 * @methodsName: 验证手机号
	 */
	private boolean chekPhone(){
		// Passes only a trimmed value of exactly 11 characters that are all digits. For example,
		// "12345678901" passes, while "1234567890a" fails the [0-9]* match and "123" fails the
		// length test.
		boolean flag = false;
		if(et_telnumber.getText().toString().trim() != null &&
				!et_telnumber.getText().toString().trim().equals("")){
			if(et_telnumber.getText().toString().trim().length() != 11){
				Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
			}else{
				String str = et_telnumber.getText().toString().trim();
		    	Pattern pattern = Pattern.compile("[0-9]*");
		    	Matcher isNum = pattern.matcher(str);
		    	if(!isNum.matches()){
		    		Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
		    	}else{
			    	flag = true;
		    	}
			}
		}else{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}		
		return flag;
	}
	
	/**
	 * @methodsName: 验证全部
	 */
	private boolean chekAll(){
		// Checks the nickname, password, SMS code, phone and agreement box in that order and stops
		// at the first failure, showing its prompt; chekPhone shows its own messages.
		boolean flag = false;
		if(TextUtils.isEmpty(et_account.getText().toString().trim())){
			ToastUtil.showToast(context, "请输入用户昵称");
		}else if(TextUtils.isEmpty(et_paswd.getText().toString().trim())){
			ToastUtil.showToast(context, "请输入密码");
		}else if(TextUtils.isEmpty(et_msgcode.getText().toString().trim())){
			ToastUtil.showToast(context, "请输入短信验证码");
		}else if(chekPhone()){
			if(!cb_yon.isChecked()){
				ToastUtil.showToast(context, "您未同意条款");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * The span covers characters 0 to 8, the whole eight-character agreement title, so tapping
	 * anywhere on it opens H5_recommend with regAgreementUrl.
	 */
	private SpannableString getClickableSpan() {  
	    View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, H5_recommend.class);
				it.putExtra("url", regAgreementUrl);
				startActivity(it);

				// Puts a freshly built span back on the TextView after each tap.
				tv_go.setText(getClickableSpan());  
		        tv_go.setMovementMethod(LinkMovementMethod.getInstance());  
			}
		};
	   //创建一个 SpannableString对象  
	   SpannableString spannableInfo = new SpannableString(linmenstring);   
	   //设置文字的单击事件  
	   spannableInfo.setSpan(new Clickable(listener), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   
	   return  spannableInfo; 
	}  

	/** 
	 * 点击事件的处理 
	 */  
	class Clickable extends ClickableSpan implements View.OnClickListener {   
		/**
		 * Delegates span clicks to the wrapped listener, so the span's behaviour is set entirely
		 * by the listener passed to the constructor.
		 */
		private final View.OnClickListener mListener;   
		public Clickable(View.OnClickListener listener) {   
			mListener = listener;   
		}   

		@Override 
		public void onClick(View view) {   
			mListener.onClick(view);   
		}   
	}
	
}
