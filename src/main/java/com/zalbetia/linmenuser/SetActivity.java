package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;

/**
 * 设置: account entries, the H5 pages whose links the "me" page stored in UserConfig.H5Url, and
 * log out.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	private View bt_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		findViewById(R.id.set_tvpwd).setOnClickListener(this);
		findViewById(R.id.set_tvphone).setOnClickListener(this);
		findViewById(R.id.set_tvhelp).setOnClickListener(this);
		findViewById(R.id.set_tvabout).setOnClickListener(this);
		findViewById(R.id.set_tvsay).setOnClickListener(this);
		findViewById(R.id.set_tvstory).setOnClickListener(this);
		bt_exit = findViewById(R.id.set_btexit);
		bt_exit.setOnClickListener(this);
	}

	// On resume, so a login started from here shows the log-out button on return.
	@Override
	protected void onResume() {
		super.onResume();
		bt_exit.setVisibility(TextUtils.isEmpty(MyApplication.accessToken) ? View.GONE : View.VISIBLE);
	}

	private boolean chekeLog() {
		if (TextUtils.isEmpty(MyApplication.accessToken)) {
			ToastUtil.showToast(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	// MyApplication.exit() leaves the SP key "userId", so it is emptied here with the code and
	// refresh token and UserConfig is reloaded; the rest of "LoadUserConfig" (public key, chosen
	// city) stays.
	private void exit() {
		((MyApplication) getApplication()).exit();
		UserConfig.UpDataCode(this, "");
		UserConfig.UpDataRefreshToken(this, "");
		UserConfig.UpDataUserId(this, "");
		UserConfig.LoadUserConfig(this);
		ToastUtil.showToast(this, "已退出登录");
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_tvpwd:
			if (chekeLog()) {
				startActivity(new Intent(this, ChangePwdActivity.class));
			}
			break;
		case R.id.set_tvphone:
			if (chekeLog()) {
				startActivity(new Intent(this, ChangePhoneActivity.class));
			}
			break;
		case R.id.set_tvhelp:
			startActivity(new Intent(this, H5_helpcenterActivity.class));
			break;
		case R.id.set_tvabout:
			startActivity(new Intent(this, H5_AboutUsActivity.class));
			break;
		case R.id.set_tvsay:
			startActivity(new Intent(this, H5_SpecialSay.class));
			break;
		case R.id.set_tvstory:
			startActivity(new Intent(this, H5_Story.class));
			break;
		case R.id.set_btexit:
			exit();
			break;
		default:
			break;
		}
	}
}
