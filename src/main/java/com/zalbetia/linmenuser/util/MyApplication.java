/*
 * Holds the signed-in user's session values (login code, refresh and access tokens, account id,
 * domain, public key) in memory and mirrors every setter into the "LoadUserConfig" shared
 * preferences. onCreate must run first: it publishes the instance, registers a broadcast receiver
 * that refreshes the access token on a background thread, loads native media libraries, reads
 * saved values through init(), and registers with the push service. The setters use the editor
 * made in init(), so they work only after onCreate. A failed refresh clears the session through
 * exit() and opens the login screen.
 */
package com.zalbetia.linmenuser.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.QbSdk;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.model.enty.AccessToken;
import com.zalbetia.linmenuser.model.enty.URLs;
import com.zalbetia.linmenuser.receiver.ReceiverName;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends MultiDexApplication {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;


	private String refreshToken,accountId,loginCode, userNick, userPhone, domain;
	/**
	 * Static, so one value is shared by every instance, including one built by getInstance before
	 * onCreate; it stays null until init() loads it, then holds "" when nothing was saved.
	 */
	public static String accessToken=null;

	private String publicKey;
	private static MyApplication instance;
	private static final String TAG = "Init";

	/**
	 * Each broadcast starts a new thread because getAccessToken waits for the web call's result
	 * string.
	 */
	BroadcastReceiver accessTokenReFresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("收到accessTokenReFresh，开始刷新");
			new accessGet().start();
		}
	};

	private Gson gson = new Gson();
	private URLs urls = new URLs();
	public static String geographyNum=null;
	public MyApplication() {
	}

	/**
	 * Returns the object set in onCreate; if called earlier it builds a bare MyApplication whose
	 * sp and editor are still null.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}
	/**
	 * With check true and no token, the load activity is started and "" is returned; with check
	 * false, null becomes "", so callers never get null.
	 */
	public String getAccess(boolean check) {
		String token = "";
		if (check) {
			if (accessToken == null || "".equals(accessToken)) {
				Intent intent = new Intent(
						"com.zalbetia.linmenuser.load.LoadActivity");
				// Starting an activity from the application context requires the new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.this.startActivity(intent);
			} else {
				token = accessToken;
			}

		} else {
			token = accessToken == null ? "" : accessToken;
		}
		return token;
	}

	public void setAccountId(String accountId) {
		editor.putString("accountId", accountId);
		editor.commit();
		this.accountId=accountId;
	}
	public String getAccountId() {
		return this.accountId;
	}
	/**
	 * Only a non-empty token counts; init() stores "" when nothing was saved, so a fresh install
	 * reports false.
	 */
	public boolean isLoad(){
		if(accessToken==null||accessToken.length()==0){
			return false;
		}
		return true;
	}


	public String getDomain() {
		return this.domain;
	}

	public void setDomain(String domain) {
		editor.putString("domain", domain);
		editor.commit();
		this.domain = domain;
	}

	public String getPublicKey() {
		return this.publicKey;
	}

	public void setPublicKey(String publicKey) {
		editor.putString("publicKey", publicKey);
		editor.commit();
		this.publicKey = publicKey;
	}
	public  String  getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		MyApplication.accessToken = accessToken;
		editor.putString("accessToken", accessToken);
		editor.commit();
	}

	public  String  getReFreshToken() {
		return refreshToken;
	}

	public void setReFreshToken(String reFreshToken) {
		this.refreshToken = reFreshToken;
		editor.putString("refreshToken", reFreshToken);
		editor.commit();
	}
	public String getLoginCode() {
		return this.loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
		editor.putString("code", loginCode);
		editor.commit();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance hands out this application object instead of building a bare
		// one.
		instance = this;
		QbSdk.allowThirdPartyAppDownload(true);
		initAccessReceiver();
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("qupai-media-thirdparty");
		System.loadLibrary("qupai-media-jni");
		ApplicationGlue.initialize(this);

		init();

		initCloudChannel(this);
	}
	private void initAccessReceiver() {
		IntentFilter accessFilter = new IntentFilter();
		accessFilter.addAction("com.linmen.accessReceiver");
		registerReceiver(accessTokenReFresh, accessFilter, ReceiverName.RECEIVER_PERMISSION, null);

	}
	/**
	 * Sends the refresh token with the login code to "System.AccessToken.Get"; result code 0 means
	 * success, and the new token is saved through UserConfig, reloaded, and copied into the static
	 * field.
	 */
	private void getAccessToken(String refreshToken) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("refreshToken", refreshToken);
		String result = WebInterface.Interface(map, "System.AccessToken.Get",
				loginCode);
		AccessToken at = gson.fromJson(result, AccessToken.class);

		if (at.getResultCode() == 0) {
			new UserConfig();
			UserConfig.UpDataAccessToken(this, at.getResultData().getAccessToken());
			UserConfig.LoadUserConfig(this);
			accessToken= UserConfig.accessToken;
			ToastUtil.showToast(this,"刷新成功");
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The session is cleared before the login screen starts, so it opens with empty
			// values.
			exit();
			this.startActivity(intent);
		}
	}

	/**
	 * Each setter writes "" to both its field and the preferences and commits separately, so
	 * logout does four commits.
	 */
	public void exit(){
		setLoginCode("");
		setReFreshToken("");
		setAccessToken("");
		setAccountId("");
	}

	public void setUrls(URLs urls) {
		this.urls = urls;
	}

	public URLs getUrls(){
		return urls;
	}

	private void init() {
		// Must run before any setter, since the setters use the editor created here; any key never
		// saved is read as "".
		sp = getSharedPreferences("LoadUserConfig", Context.MODE_APPEND);
		editor = sp.edit();
		loginCode = sp.getString("code", "");
		refreshToken = sp.getString("refreshToken", "");
		accessToken=sp.getString("accessToken", "");
		publicKey=sp.getString("publicKey","");
		domain=sp.getString("domain","");
		accountId=sp.getString("accountId", "");
	}

	/**
	 * Returns true only the first time ever: the empty "isFrist" value is replaced by "false" and
	 * committed, so later calls and later launches return false.
	 */
	public boolean isFrist() {
		String temp=sp.getString("isFrist", "");
		boolean fristIn=false;
		if("".equals(temp)){
			editor.putString("isFrist", "false");
			editor.commit();
			fristIn=true;
		}
		return fristIn;
	}
 	/**
 	 * True as soon as any reported network is CONNECTED; a null service or a null or empty list
 	 * gives false.
 	 */
 	public boolean isNetworkAvailable() {
		boolean isNet = false;
		ConnectivityManager connectivity = (ConnectivityManager) MyApplication.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();
			if (infos != null && infos.length > 0) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						isNet = true;
						break;
					}
				}
			}
		}
		return isNet;
	}

	/**
	 * The registration result is only logged; a failure does not stop startup.
	 */
	private void initCloudChannel(Context applicationContext) {
		PushServiceFactory.init(applicationContext);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, "init cloudchannel success");
				Log.d("f1", "init cloudchannel success");
			}
			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
				Log.d("f1", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
	}

	/**
	 * Reloads UserConfig from storage first so the saved refresh token is the one used, and runs
	 * the blocking refresh off the caller's thread.
	 */
	class accessGet extends Thread{
		@Override
		public void run() {
			new UserConfig();
			UserConfig.LoadUserConfig(MyApplication.this);
			getAccessToken(UserConfig.refreshToken);
		}
	}

}
