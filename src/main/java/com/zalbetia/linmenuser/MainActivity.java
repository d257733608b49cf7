/*
 * Shows the splash screen for two seconds and then sends the user on. The next screen depends on a
 * marker file named "first" in the app's files directory: with the marker it goes to the main page
 * after refreshing the access token, and without it the marker is created and the welcome page
 * opens. When the network is up it also fetches and saves the RSA public key in the background.
 * Leaving the screen cancels any pending redirect and finishes it.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.NetsWorkConnection;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 启动页
 */

public class MainActivity extends BaseActivity {

	private NetsWorkConnection networ;

	private static final int INTENT_WELCOM = 1;
	private static final int INTENT_ZHUYE = 2;

	/**
	 * Each message starts its target activity and finishes the splash, so only one redirect takes
	 * effect.
	 */
	@SuppressLint("HandlerLeak")
	private Handler hanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case INTENT_WELCOM:
				Intent intent = new Intent(MainActivity.this,
						WelcomeActivity.class);
				startActivity(intent);
				finish();
				return;
			case INTENT_ZHUYE:
				Intent intent1 = new Intent(MainActivity.this,
						NewZhuYeActivity.class);
				startActivity(intent1);
				finish();
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		 // The public-key request runs in the background and does not hold up the timed redirect.
		 cheakNET();
		if (fileDo()) {
			System.out.println("非第一次进入应用");
			Message message = new Message();
			message.what = INTENT_ZHUYE;

			// Access-token refresh runs only on launches after the first.
			cheakAccess();

			hanlder.sendMessageDelayed(message, 2 * 1000L);
		} else {
			System.out.println("第一次进入应用");
			Message message = new Message();
			message.what = INTENT_WELCOM;
			hanlder.sendMessageDelayed(message, 2 * 1000L);
		}
	}

	/**
	 * 公钥请求
	 */
	private void getPublicKey() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "System.RsaKeyPair.PublicKey");
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				if (!TextUtils.isEmpty(str)) {

					try {
						JSONlayered jsoNlayered = new JSONlayered(str);
						if ("0".equals(jsoNlayered.getResultCode())) {
							String publicKey = jsoNlayered.getResultData()
									.getString("publicKey");
							UserConfig userConfig = new UserConfig();
							userConfig.UpDataPublicKey(MainActivity.this,
									publicKey);
						} else {
							Log.i("f1", jsoNlayered.getResultMsg());

						}
					} catch (Exception e) { 
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onPreser() { 
			}
		});
		aw.execute(map);
	}

	/**
	 * 再次更新Accesstoken
	 */
	private void cheakAccess() {
		new GetIAccessToken(this);

	}

	/**
	 * 第一次进入应用 获得存储
	 */
	private boolean fileDo() {
		boolean flag = false;
		// `fileDo` returns true only when the marker already existed before the call, and creating
		// it makes the next launch count as a repeat. If creation fails, a toast shows and the
		// next launch still counts as the first.
		File fromFile = new File(getFilesDir(), "first");
		if (fromFile.exists()) {
			Log.i("FD", "first");
			flag = true;
		} else {
			Log.i("FD", "notFirst");
			try {
				fromFile.createNewFile();
			} catch (IOException e) { 
				Toast.makeText(MainActivity.this, "创建文件失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 检查网络情况,网络是否可用
	 */
	private void cheakNET() {
		networ = new NetsWorkConnection(MainActivity.this);
		if (networ.isNetworkAvailable()) { 
			getPublicKey();

		} else {
			Toast.makeText(MainActivity.this, "没有网络连接", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Switches on the clicked view's id; the collection button only creates the launch marker and
	 * navigates nowhere.
	 */
	public void doWhat(View sorce) {
		Intent intent;
		switch (sorce.getId()) {
		case R.id.bt_login:
			intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_register:
			intent = new Intent(MainActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_collection: 
			fileDo();
			break;
		case R.id.bt_msgcenter:
			intent = new Intent(MainActivity.this, MsgCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_zhuye:
			intent = new Intent(MainActivity.this, ZhuyeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the delayed message before `finish` means a user who leaves within two seconds
		// is not sent to any page.
		hanlder.removeCallbacksAndMessages(null);
		finish();
	}
}
