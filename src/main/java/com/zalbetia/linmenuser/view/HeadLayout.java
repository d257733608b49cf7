/*
 * Supplies a shared title bar: the constructor inflates the headtitle layout into itself, makes
 * the back button finish the hosting activity, and chooses a bold title by comparing the context's
 * fully qualified class name with a fixed list.
 */
package com.zalbetia.linmenuser.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.R;

public class HeadLayout extends LinearLayout{
	
	public HeadLayout(Context context, AttributeSet attrs) {		
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.headtitle, this);
		ImageButton ibt = (ImageButton) findViewById(R.id.head_imageback);
		TextView tv = (TextView) findViewById(R.id.head_title);
		TextPaint tp = tv.getPaint();
		// The cast requires that the view was inflated with an Activity as its context.
		ibt.setOnClickListener(new OnClickListener() {							
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();	
			}
		});
		// A switch on a String compares with equals; a class that is not listed keeps the layout's
		// title without bold. For example, inside LoginActivity the title becomes 登录邻门 in fake
		// bold.
		switch (context.getClass().getName()) {	
		case "com.zalbetia.uer.MainActivity":
			tv.setText("我的收藏");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.LoginActivity":
			tv.setText("登录邻门");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.RegisterActivity":
			tv.setText("注册账号");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.MsgCenterActivity":
			tv.setText("消息中心");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.H5Activity":
			tv.setText("H5页面消息");
			tp.setFakeBoldText(true);
			break;	
		case "com.zalbetia.linmenuser.ChangePhoneActivity":
			tv.setText("绑定手机号");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.ReplaceMobileActivity":
			tv.setText("验证原手机");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.PayShowActivity":
			tv.setText("支付状态");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.ForgetPWDActivity":
			tv.setText("找回密码");
			tp.setFakeBoldText(true);
			break;
		case "com.zalbetia.linmenuser.ReplacePWD":
			tv.setText("设置新密码");
			tp.setFakeBoldText(true);
			break;
		default:
			break;
		}
	}	


}
