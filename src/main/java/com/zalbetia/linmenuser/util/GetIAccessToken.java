/*
 * Checks tokens as soon as it is constructed: when MyApplication.accessToken is empty it only
 * prints it; otherwise it loads UserConfig and either starts a token reload with the stored
 * refresh token or opens the login screen.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.load.LoadaccessToken;

public class GetIAccessToken {
	private Context context;
	
	public GetIAccessToken(Context context) {
		this.context = context;
		getacce();
	}

	private void getacce(){
		if (TextUtils.isEmpty(MyApplication.accessToken)) {
			System.out.println("accessToken=="+MyApplication.accessToken);
		}else{
			new UserConfig();
			UserConfig.LoadUserConfig(context);
			// No refresh token means the session can't be renewed, so the user is sent to log in.
			if (!TextUtils.isEmpty(UserConfig.refreshToken)) {
				new LoadaccessToken(context, UserConfig.refreshToken);
			} else {
				Intent i = new Intent(context, LoginActivity.class);
				context.startActivity(i);
			}
		}
	}
}
