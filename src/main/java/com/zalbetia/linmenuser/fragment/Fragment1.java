/*
 * Shows the home page as a web page inside the SDK's web view and links it to native screens. On
 * the first resume it asks the server for the home URL, stores it in the application object and in
 * url, then POSTs an RSA-encrypted login payload to that URL. Each later un-hide posts it again,
 * so the page reflects the current login state. When the device is offline or loading fails, a
 * no-network panel with a retry button replaces the web view. Page scripts call the "LM" bridge
 * object; calls that need an answer store the script callback name in returnFun and start a screen
 * for a result, and onActivityResult turns the returned Intent into a status JSON passed back to
 * that callback.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalbetia.linmenuser.ApplyPersonalOrder;
import com.zalbetia.linmenuser.CityChoiseActivity;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.CustomMadeActivity;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.MipcaActivityCapture;
import com.zalbetia.linmenuser.MsgCenterActivity;
import com.zalbetia.linmenuser.MyAddressActivity;
import com.zalbetia.linmenuser.NearbyActivity;
import com.zalbetia.linmenuser.NewZhuYeActivity;
import com.zalbetia.linmenuser.PayWayActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.VisitingServiceActivity;
import com.zalbetia.linmenuser.model.enty.H5url;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.RsaHelper;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.IsLoadingDialog;
import com.zalbetia.linmenuser.view.x5.X5WebView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment1 extends Fragment {
	private X5WebView webview;
	private String url;

	private View view;
	/**
	 * Static, so it is shared by every instance; newInstance sets it and onActivityCreated
	 * overwrites it with the real hosting activity.
	 */
	private static NewZhuYeActivity context;

	private IsLoadingDialog isLoadingDialog;

	private TextView view_tint;
	/**
	 * -1 means no status-bar height was supplied, so onCreateView leaves the tint view at its
	 * layout default.
	 */
	private static int statusHeight = -1;
	private MyApplication app;
	Gson gson = new Gson();
	VolleyHelper VH;

	/**
	 * Becomes false after an attempt made while offline, so the next successful post shows a
	 * "retrying" toast and resets it.
	 */
	boolean network = true;
	private boolean firstIn = true;

	/**
	 * Writes the static fields, so it must run before onCreateView reads statusHeight.
	 */
	public static Fragment1 newInstance(NewZhuYeActivity act, int Height) {
		Fragment1 newFragment = new Fragment1();
		context = act;
		statusHeight = Height;
		return newFragment;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// The first show is skipped because onResume already starts the first load.
			if (firstIn) {
				firstIn = false;
				return;
			}else if(url!=null){
				// Reposting rebuilds the encrypted body, so a login that happened while hidden
				// reaches the page.
				webview.postUrl(url, EncodingUtils.getBytes(jsonEncrypt(), "base64"));
				isLoadingDialog.show();
			} else {
				// url is still null here, so this fetches the home URL first.
				webPostTo(url);
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only needed until the URL is known; after that, reloads come from onHiddenChanged or the
		// retry button.
		if(url==null){
			webPostTo(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment1, container, false);
		view_tint = (TextView) view.findViewById(R.id.view_tint);
		if (statusHeight != -1) {
			view_tint.setHeight(statusHeight);
			view_tint.setVisibility(view.VISIBLE);
		}
		return view;
	}

	FrameLayout layout;
	FrameLayout nonet;
	Button retry;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// app, VH, webview, layout and nonet are all set in this method, and webPostTo needs every
		// one of them; onResume, which first calls it, runs after this.
		context = (NewZhuYeActivity) getActivity();

		QbSdk.allowThirdPartyAppDownload(true);
		TbsDownloader.needDownload(context,false);
		VH = new VolleyHelper(getActivity());
		app = (MyApplication) context.getApplication();
		webview = new X5WebView(getActivity());

		// Must run after app is set, because setWebView reads the application cache directory.
		setWebView();
		layout = (FrameLayout) view.findViewById(R.id.fragment_home_layout_webview);
		layout.addView(webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		nonet = (FrameLayout) view.findViewById(R.id.fragment_home_layout_nonet);
		retry = (Button) view.findViewById(R.id.fragment_home_button_retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With url still null this fetches the URL again; otherwise it reposts the known
				// URL.
				webPostTo(url);
			}
		});
	}
    /*
         判断是否需要重新刷新网页
     */

	public void webPostTo(String urll) {
		// Created lazily because this method can run before any other code has needed the dialog.
		if (isLoadingDialog == null) {
			isLoadingDialog = new IsLoadingDialog(context);
		}
		isLoadingDialog.show();
		// Offline: the web view is swapped for the no-network panel, and network=false marks the
		// attempt for the retry toast.
		if (!app.isNetworkAvailable()) {
			layout.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
			network = false;
			isLoadingDialog.dismiss();
			ToastUtil.showToast(context, "无法连接至网络，请检查网络");
		} else {
			// Trace: onResume passes null, the server reply fills app.getUrls(), url takes the
			// home URL, and the recursive call then reaches the posting branch.
			if (urll==null){
				network = true;
				VH.post("User.HomePage.H5Url", new BaseListener(context) {
					@Override
					public void Response(String response, int errCode, String msg) {
						H5url mod = gson.fromJson(response, H5url.class);
						app.setUrls(mod.getResultData());
						url = app.getUrls().getH5HomeUrl();
						webPostTo(url);
					}
				}, new HashMap<String, String>(), false);
			}else {
				layout.setVisibility(View.VISIBLE);
				nonet.setVisibility(View.GONE);
				// Posts the field url rather than urll; every caller passes either null or the
				// field itself, so both hold the same value here.
				webview.postUrl(url, EncodingUtils.getBytes(jsonEncrypt(), "base64"));
				if (!network) {
					ToastUtil.showToast(context, "重试中，请稍后");
					network = true;
				}
			}
		}
	}

	private String jsonEncrypt() {
		// Builds a small text with the current static login code and refresh token, which the RSA
		// helper then encrypts with the configured public key.
		String jsonText = "{loginCode:\"" + UserConfig.code + "\",refreshToken:\"" + UserConfig.refreshToken + "\"}";
		String jsonEncrypt = "";
		try {
			jsonEncrypt = RsaHelper.encryptByxmlPublicKey(jsonText, UserConfig.publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption threw, jsonEncrypt is still the empty string, so the body becomes just
		// "jsonEncrypt=".
		jsonEncrypt = URLEncoder.encode(jsonEncrypt);
		return "jsonEncrypt=" + jsonEncrypt;
	}

	private void setWebView() {
		WebSettings settings = webview.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");// 设置默认编码
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8388608 bytes, an 8 MiB application cache.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = app.getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 2: 兼容模式，仅允许图片等被动混合内容，不加载不安全的脚本
			settings.setMixedContentMode(2);
		}
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView arg0, int arg1) {
				// Progress 100 means the page is complete; onPageFinished also dismisses the
				// dialog, so either callback closes it.
				if (100 <= arg1) {
					isLoadingDialog.dismiss();
				}

				super.onProgressChanged(arg0, arg1);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				System.out.println("网页加载成功！");
				isLoadingDialog.dismiss();
				super.onPageFinished(arg0, arg1);
			}

			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
				ToastUtil.showToast(context, "加载网页失败，请重试");
				isLoadingDialog.dismiss();
				// Shows the no-network panel, so the retry button becomes the way to reload.
				layout.setVisibility(View.GONE);
				nonet.setVisibility(View.VISIBLE);
				super.onReceivedError(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
				// 证书错误时不继续加载
				sslErrorHandler.cancel();
			}
		});
		setWebViewJavaScript();

	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setWebViewJavaScript() {
		webview.getSettings().setJavaScriptEnabled(true);
		// Page scripts call these methods as LM.Name(jsonText, callbackName).
		webview.addJavascriptInterface(new JavaScriptObject(), "LM");
	}

	/**
	 * Each bridge method takes a JSON string and the name of a script function. The ones that
	 * expect an answer store that name in returnFun and start a screen with a request code that
	 * onActivityResult maps to a handler.
	 */
	public class JavaScriptObject {
		@JavascriptInterface
		public void GoBack(String data, String fun) {
		}

		@JavascriptInterface
		public void DoorService(String data, String fun) {
			getActivity().startActivity(new Intent(context, VisitingServiceActivity.class));
		}

		@JavascriptInterface
		public void MyMessage(String data, String fun) {
			// Stores the callback name even though no result is requested, so a later result
			// handler would call this function.
			returnFun = fun;
			if (MyApplication.accessToken != null && !MyApplication.accessToken.equals("")) {
				getActivity().startActivity(new Intent(context, MsgCenterActivity.class));
			} else {
				ToastUtil.showToast(view.getContext(), "请先登录");
				Intent lo = new Intent(view.getContext(), LoginActivity.class);
				startActivity(lo);
			}
		}

		/**
		 * 选择区域
		 * @param data
		 * @param fun
		 */
		@JavascriptInterface
		public void Location(String data, String fun) {
			returnFun = fun;
			// Request code 1 routes the city choice to JsLocation.
			startActivityForResult(new Intent(context, CityChoiseActivity.class), 1);
		}

		@JavascriptInterface
		public void StatusbarColor(String jsonText, String returnFun) {
			try {
				JSONObject json = new JSONObject(jsonText);
				String backgroundColor = json.getString("backgroundColor");
				// The colour is sent without '#', e.g. {"backgroundColor":"FF8800"} becomes
				// #FF8800; a missing key or a bad value is caught and the colour stays unchanged.
				view_tint.setBackgroundColor(Color.parseColor("#" + backgroundColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void Pay(String jsonText, String returnFun) {
			try {
				JSONObject json = new JSONObject(jsonText);
				String orderSn = json.getString("orderSn");
				Intent i = new Intent(context, PayWayActivity.class);
				i.putExtra("data", orderSn);
				startActivity(i);
			} catch (JSONException e) {
				e.printStackTrace();
				// Putting a null value removes the key in org.json, so the script receives
				// {"status":-1,"message":...} with no resultData.
				JSONObject json = new JSONObject();
				try {
					json.put("status", -1);
					json.put("message", "订单获取JSONException错误");
					json.put("resultData", null);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				String js = "javascript:" + returnFun + "(" + json.toString() + ");";
				webview.loadUrl(js);
			}
		}

		/**
		 * 登录事件，返回时jsonreturnFun
		 * 
		 * @param jsonText
		 * @param jsonreturnFun
		 */
		@JavascriptInterface
		public void Login(String jsonText, String jsonreturnFun) {
			returnFun = jsonreturnFun;
			// Starts login only when there is no access token; if the user is already logged in,
			// the callback is never called.
			if (MyApplication.accessToken == null || MyApplication.accessToken.equals("")) {
				startActivityForResult(new Intent(context, LoginActivity.class), 2);
			}
		}

		@JavascriptInterface
		public void ApplyPersonalOrder(String jsonText, String returnFun) {
			Intent intent = new Intent(context, ApplyPersonalOrder.class);
			// Passes the page's JSON through to the order screen without parsing it.
			intent.putExtra("jsonText", (String) jsonText);
			startActivity(intent);
		}

		@JavascriptInterface
		public void PersonalTailor(String jsonText, String returnFun) {
			String setmealType = "";
			try {
				JSONObject json = new JSONObject(jsonText);
				// A missing key gives "PersonalTailor", while unparseable JSON leaves setmealType
				// as "".
				setmealType = json.optString("setmealType", "PersonalTailor");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(context, CustomMadeActivity.class);
			intent.putExtra("setmealType", setmealType);
			startActivity(intent);
		}

		/**
		 * 扫描二维码
		 * 
		 * @param jsonText
		 *            {"scanTitle":"扫描二维码"}
		 * @param returnf
		 */
		@JavascriptInterface
		public void ScanQRCode(String jsonText, String returnf) {
			returnFun = returnf;
			String scanTitle = "";
			try {
				JSONObject json = new JSONObject(jsonText);
				scanTitle = json.getString("scanTitle");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(context, MipcaActivityCapture.class);
			// The title falls back to "" when the key is missing or the JSON can't be parsed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("scanTitle", scanTitle);
			startActivityForResult(intent, 3);
		}

		/**
		 * 拨打电话
		 * 
		 * @param jsonText
		 *            {"mobileNum":"电话号码"}
		 * @param returnf
		 */
		@JavascriptInterface
		public void CallMobile(String jsonText, String returnf) {
			String mobileNum = "";
			try {
				JSONObject json = new JSONObject(jsonText);
				mobileNum = json.getString("mobileNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Dials directly only when a number was parsed; an empty or missing number does
			// nothing and gives no callback.
			if (!TextUtils.isEmpty(mobileNum)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + mobileNum));
				startActivity(intent);
			}
		}

		/**
		 * 附近服务者
		 * @param jsonText
		 * @param returnf
		 */
		@JavascriptInterface
		public void NearbyService(String jsonText,String returnf){
			startActivity(new Intent(context, NearbyActivity.class));
		}

		/**
		 * 重选地址界面
		 */
		@JavascriptInterface
		public void SelectAddress(String jsonText,String returnf){
			returnFun = returnf;
			Intent intent = new Intent(context, MyAddressActivity.class);
			intent.putExtra("data", "data");
			// Request code 4 routes the chosen address to uploadAddress.
			startActivityForResult(intent, 4);
		}
	}

	String latitude = null;
	String longtitude = null;
	/**
	 * Only one callback name is held, so a second request started before the first returns
	 * replaces the first one's callback.
	 */
	private String returnFun = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; each handler treats a null Intent as cancelled or failed and
		// anything else as success.
		if (1 == requestCode) {
			JsLocation(data);
		} else if (2 == requestCode) {
			login4js(data);
		} else if (3 == requestCode) {
			Scan4js(data);
		}else if(4 == requestCode){
			uploadAddress(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 扫描事件的处理
	 * 
	 * @param data
	 */
	private void Scan4js(Intent data) {
		JSONObject json = new JSONObject();
		if (data == null) {
			try {
				json.put("status", -1);
				json.put("message", "取消扫描");
				json.put("resultData", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The scan text is read from the "result" extra and wrapped as {"scanResult":...}
			// inside resultData.
			String result = data.getExtras().getString("result");
			JSONObject json2 = new JSONObject();
			try {
				json2.put("scanResult", result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				json.put("status", 0);
				json.put("message", "扫描成功");
				json.put("resultData", json2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// For example, with returnFun "onScan" this loads
		// javascript:onScan({"status":0,"message":"扫描成功","resultData":{"scanResult":"..."}});.
		String js = "javascript:" + returnFun + "(" + json.toString() + ");";
		webview.loadUrl(js);
	}

	/**
	 * 选址结果处理
	 * 
	 * @param data
	 */
	private void JsLocation(Intent data) {
		JSONObject json = new JSONObject();
		if (data == null) {
			try {
				json.put("status", -1);
				json.put("message", "用户取消选择");
				json.put("resultData", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject resultData = new JSONObject();
				// A missing extra gives null, which removes that key from resultData.
				resultData.put("geographyNum", data.getStringExtra("geographyNum"));
				resultData.put("geographyName", data.getStringExtra("geographyName"));

				json.put("status", 0);
				json.put("message", "成功");
				json.put("resultData", resultData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String js = "javascript:" + returnFun + "(" + json.toString() + ");";
		webview.loadUrl(js);
	}

	/**
	 * 登录成功后返回到js的方法,返回时请求的方法loginCode string 一次性登录CODE, refreshToken string
	 * 刷新TOKEN
	 * 
	 * @param data
	 */
	private void login4js(Intent data) {
		JSONObject json = new JSONObject();
		if (data == null) {
			try {
				json.put("status", -1);
				json.put("message", "登录失败");
				json.put("resultData", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject resultData = new JSONObject();
				// Reads the current static login values rather than anything in the returned
				// Intent; the Intent only decides between success and failure.
				resultData.put("loginCode", UserConfig.code);
				resultData.put("refreshToken", UserConfig.refreshToken);

				json.put("status", 0);
				json.put("message", "成功");
				json.put("resultData", resultData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String js = "javascript:" + returnFun + "(" + json.toString() + ");";
		webview.loadUrl(js);
	}

	private void uploadAddress(Intent data){
		JSONObject json = new JSONObject();
		if (data == null) {
			try {
				json.put("status", -1);
				json.put("message", "地址获取失败");
				json.put("resultData", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject resultData = new JSONObject();
				// Any address extra that is absent comes back null and drops out of resultData.
				resultData.put("serviceAddressId", data.getStringExtra("serviceAddressId"));
				resultData.put("contactName", data.getStringExtra("contactName"));
				resultData.put("contactMobile", data.getStringExtra("contactMobile"));
				resultData.put("geographyName", data.getStringExtra("geographyName"));
				resultData.put("contactAddress", data.getStringExtra("contactAddress"));
				resultData.put("geographyNum", data.getStringExtra("geographyNum"));
				resultData.put("coordsx", data.getStringExtra("coordsx"));
				resultData.put("coordsy", data.getStringExtra("coordsy"));
				resultData.put("storey", data.getStringExtra("storey"));
				// isDefault is false when the extra is missing, so this key is always present on
				// success.
				resultData.put("isDefault",data.getBooleanExtra("isDefault",false));
				json.put("status", 0);
				json.put("message", "成功");
				json.put("resultData", resultData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String js = "javascript:" + returnFun + "(" + json.toString() + ");";
		webview.loadUrl(js);
	}
}
