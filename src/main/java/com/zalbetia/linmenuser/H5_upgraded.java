/*
 * Shows a web page with a header title, both read from a string list in the launching intent.
 * onCreate registers the activity with ActivityCollector and binds the views before webSet
 * configures and loads the page, while a progress bar tracks loading.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JavaScriptOBject;

import java.util.ArrayList;

public class H5_upgraded extends BaseActivity {

	private ProgressBar bar;
	private WebView wv_view;
	private TextView tv_title;
	ArrayList<String> arlist;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_h5);
		// Index 0 is the URL to load and index 1 the header title.
		arlist=getIntent().getStringArrayListExtra("dada");
		inintView();
		// An empty list leaves nothing to show, so the activity closes early.
		if (arlist.size()==0){
			finish();
			return;
		}
		webSet();
		tv_title.setText(arlist.get(1));
	}

	/**
	 * JavaScript is enabled so the page can call the object exposed as Android.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void webSet() {
		// 获取settings属性
		WebSettings set_web = wv_view.getSettings();
		// 支持js
		wv_view.getSettings().setJavaScriptEnabled(true);
		// 支持分辨率高的设置
		set_web.setUseWideViewPort(true);
		// 添加js 接口
		wv_view.addJavascriptInterface(new JavaScriptOBject(H5_upgraded.this), "Android");
		// 适应内容大小
		wv_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 加载进来后webview自适应
		wv_view.getSettings().setLoadWithOverviewMode(true);

		wv_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				bar.setProgress(newProgress);
				// Progress runs 0 to 100; at 40 the bar shows 40, at 100 it is removed from
				// layout.
				if (newProgress >= 100) {
					bar.setVisibility(View.GONE);
				}
			}
		});
		wv_view.loadUrl(arlist.get(0));
	}
	
	/**
	 * Must run before webSet, which uses all three fields.
	 */
	private void inintView() {
		wv_view = (WebView) findViewById(R.id.helpcenter_web);
		bar = (ProgressBar) findViewById(R.id.helpcenter_progress);
		tv_title = (TextView) findViewById(R.id.head_title);
	}

}
