/*
 * Opens a broadcast on the server when the screen starts and ends it when the user leaves. append
 * sends the access token, keeps the answer as pushBean and shows the nick and push address. stop
 * sends pushBean's id and finishes once the server confirms. The stop button, the title's back
 * button and the back key all go through stop, and stopRequested links the two calls when the user
 * leaves before append has answered.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.livevideo.LiveVideoPushBean;
import com.zalbetia.linmenuser.util.InterFace;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.HashMap;

/**
 * 我要播: registers my broadcast with the platform, shows its push address, and ends it on the
 * stop button, the title's back button or the back key.
 */
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private VolleyHelper VH;
	private LiveVideoPushBean pushBean;
	/**
	 * Set when stop runs before pushBean exists; append's answer then ends the broadcast instead
	 * of showing it.
	 */
	private boolean stopRequested;
	private TextView tv_nick;
	private TextView tv_pushurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// Without a token no broadcast can be registered, so the screen sends the user to log in
		// and closes before any view or request is made. The return keeps the rest of onCreate
		// from running.
		if (TextUtils.isEmpty(MyApplication.accessToken)) {
			ToastUtil.showToast(context, "请先登录");
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_live_video);
		VH = new VolleyHelper(context);
		((TextView) findViewById(R.id.head_title_white)).setText("我要播");
		findViewById(R.id.head_imageback_black).setOnClickListener(this);
		findViewById(R.id.livevideo_btstop).setOnClickListener(this);
		tv_nick = (TextView) findViewById(R.id.livevideo_tvnick);
		tv_pushurl = (TextView) findViewById(R.id.livevideo_tvpushurl);
		append();
	}

	private void append() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		VH.post(InterFace.LiveVideo.User_LiveVideo_Append, new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					JSONlayered jsoNlayered = new JSONlayered(response);
					pushBean = new Gson().fromJson(jsoNlayered.getResultData().toString(), LiveVideoPushBean.class);
					// The screen may already be finishing here; the broadcast the server just
					// opened is still ended, so it is not left running.
					if (stopRequested) {
						stop();
						return;
					}
					tv_nick.setText(pushBean.getUserNick());
					tv_pushurl.setText("推流地址：" + pushBean.getLiveVideoPushUrl());
				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	// Without a registered broadcast yet, the end is sent once registration answers.
	private void stop() {
		if (pushBean == null) {
			stopRequested = true;
			finish();
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		map.put("liveVideoId", "" + pushBean.getLiveVideoId());
		VH.post(InterFace.LiveVideo.User_LiveVideo_MainExitPlay, new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				if (errCode == 0) {
					ToastUtil.showToast(context, "直播已结束");
					finish();
				} else {
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	@Override
	public void onBackPressed() {
		stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_imageback_black:
		case R.id.livevideo_btstop:
			stop();
			break;
		default:
			break;
		}
	}
}
