/*
 * Opens the web page whose URL arrives in the intent and posts the stored login credentials,
 * encrypted, as the request body so the page can recognise the user. A progress bar follows the
 * loading and hides when it reaches 100.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.RsaHelper;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class H5Activity extends BaseActivity{

	private WebView web;
	private ProgressBar pro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(H5Activity.this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_h5);
		String url = getIntent().getStringExtra("url");
		web = (WebView) findViewById(R.id.h5_web);
		// JavaScript is enabled so the loaded page can run its scripts.
		web.getSettings().setJavaScriptEnabled(true);//支持js脚本
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
		System.out.println("url="+url);
		pro = (ProgressBar) findViewById(R.id.h5_progress);
		pro.setProgress(0);
		web.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress){
				super.onProgressChanged(view, newProgress);
				pro.setProgress(newProgress);
				if(newProgress>=100){
					pro.setVisibility(View.GONE);
				}
				
			}
		});
		// 以加密后的登录凭据作为POST参数打开页面
		web.postUrl(url, EncodingUtils.getBytes(jsonEncrypt(),"base64"));
	}

	/**
	 * Loads the saved login code and both tokens, joins them into one object-style string and
	 * encrypts it with the RSA public key. If encryption throws, the value stays empty. It is then
	 * URL-encoded so it survives as the value of the jsonEncrypt form field.
	 */
	private String jsonEncrypt() {
		UserConfig userConfig=new UserConfig();
		userConfig.LoadUserConfig(this);
		String js="{loginCode:\""
				+userConfig.code+"\",refreshToken:\""
				+userConfig.refreshToken+"\",accessToken:\""
				+userConfig.accessToken+"\"}";
		String jsonEncrypt = "";
		try {
			jsonEncrypt = RsaHelper.encryptByxmlPublicKey(js,UserConfig.publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		jsonEncrypt=URLEncoder.encode(jsonEncrypt);
		return "jsonEncrypt="+jsonEncrypt;
	}

}
