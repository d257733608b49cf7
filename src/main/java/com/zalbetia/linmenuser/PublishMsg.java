/*
 * Lets a signed-in user write and publish a titled post in an HTML editor page shown in a WebView.
 * getData fetches page settings, and OnData stores them in mod and calls loadWeb, which exposes
 * javaScrptObject to the page as "Android" and injects helper functions once the page finishes
 * loading. Pressing the confirm button runs editGet; the page hands its HTML back through
 * getEditorInnerHtml, which checks the title and sends the post. An image button in the page calls
 * upImg, and onActivityResult compresses the picked picture and calls upPhoto, which uploads it
 * and inserts the returned URL into the editor through editInsert.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.FileList;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.CircleBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.RsaHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

/**
 *****************************************************************************************************************
 * @Note:发表说说
 *****************************************************************************************************************
 */
@SuppressLint("SetJavaScriptEnabled")
public class PublishMsg extends BaseActivity {

	WebView webView;
	EditText et_title;
	Button bt_sure;
	/**
	 * Set by upImg and read back in onActivityResult; being static, the picked-image location is
	 * shared by every instance of this screen.
	 */
	public static Uri imageUri;
	public static File tempImg;
	String editstr;
	String title;
	Gson gson;
	/**
	 * Stays null until OnData receives result code "0", and loadWeb reads the editor URL from it,
	 * so loadWeb must only run after that response.
	 */
	CircleBean.CiraleGoodData mod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		//去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_msg);
		inintView();
		getData();
		setClick();
	}

	private void setClick() {
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editGet();
			}
		});
	}
	
	/**
	 * First step of the screen: the response goes to OnData, and nothing is loaded into the
	 * WebView until it succeeds.
	 */
	private void getData() {
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new OnData());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.HomePage");
		map.put("geographyNum","330100");
		map.put("accessToken", MyApplication.accessToken);
		aw.execute(map);
	}
	
	private void inintView(){
		webView = (WebView)findViewById(R.id.publish_webview);
		et_title = (EditText)findViewById(R.id.publish_edittitle);
		bt_sure = (Button)findViewById(R.id.publish_button_sure);
		gson = new Gson();
	}

	class javaScrptObject {  

	    @JavascriptInterface
	    public void upImg() {  
	    	Log.i("WEB", "图片");
		    //激活系统图库，选择一张图片  
		    Intent pickIntent = new Intent(Intent.ACTION_PICK);  
		    tempImg = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		    
		    imageUri = Uri.fromFile(tempImg);  
		    
		    pickIntent.setType("image/*");  
	        pickIntent.putExtra("crop", true);  
	        pickIntent.putExtra("scale", true);  
		    pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);    
		    startActivityForResult(pickIntent, 9);  
	 }  
	    @JavascriptInterface
		    public void getEditorInnerHtml(String str){
		    	editstr = str;
		    	if(!check()){
		    		return;
		    	}
		    	if(editstr!=null && !editstr.equals("")){
		    		AsynWeb aw = new AsynWeb();
		    		aw.setDataListener(new upListener());
		    		HashMap<String, String> map = new HashMap<String, String>();
		    		map.put("interface", "User.LifeCircle.Post");
		    		map.put("accessToken", MyApplication.accessToken);
		    		map.put("geographyNum","330100");
		    		map.put("title", title);
		    		map.put("content", editstr);
		    		aw.execute(map);
		    	}else{
		    		Toast.makeText(PublishMsg.this, "请输入内容", Toast.LENGTH_SHORT).show();
		    	}
		    	
		    }
	} 
	/**
	 * Runs once, from OnData; the JavaScript interface must be registered before the page loads so
	 * that the page script can call window.Android.
	 */
	private void loadWeb(){
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new javaScrptObject(), "Android");		
		
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// These calls run in order after each page load: clear the editor, bind the page's
				// upload button to upImg, insert empty text, then define getEditorInnerHtml so
				// that editGet has a function to call.
				webView.loadUrl("javascript:SetEditorInnerHtml(\"\");");//清空编辑器内容
				webView.loadUrl("javascript:FileUploadButtonBindFun('"  
	                    + "window.Android.upImg();"  
	                    + "');");  //图片上传，绑定标签
				
				webView.loadUrl("javascript:InsertEditorInnerHtml(\"" + "" + "\");");
				
				
				
				webView.loadUrl("javascript:function getEditorInnerHtml(){window.Android.getEditorInnerHtml(GetEditorInnerHtml())}");//获取webview内部的数据
				
				
				
				super.onPageFinished(view, url);
			}
		});
		
		webView.loadUrl(mod.getH5EditorCircle());
		// Requests the same editor URL again as a POST whose body is the form field built by
		// jsonEncrypt.
		webView.postUrl(mod.getH5EditorCircle(),
						EncodingUtils.getBytes(jsonEncrypt(), "base64")	  );
		 
		Log.i("RICHTEXT",mod.getH5EditorCircle());
	}

	private void editInsert(String url){
		// The quotes are written as \" so the tag stays valid inside the double-quoted string
		// passed to InsertEditorInnerHtml; the image is centred at half width between line breaks.
		String str = "<br /><center><img src=\\\"" + url + "\\\" width=\\\"50%\\\" border=\\\"0\\\"></center><br />" ;
    	webView.loadUrl("javascript:InsertEditorInnerHtml(\"" + str + "\");");
	}
	
	private void editGet(){
		webView.loadUrl("javascript:getEditorInnerHtml()");
	}

	/**
	 * Builds a JSON-like text from the login code, refresh token and access token and RSA-encrypts
	 * it with UserConfig.publicKey. If encryption throws, the value stays empty and the result is
	 * just "jsonEncrypt=".
	 */
	private String jsonEncrypt(){
		String jsonText = "{loginCode:\"" + UserConfig.code + "\"," +
				"refreshToken:\"" + UserConfig.refreshToken + "\"," +
				"accessToken:\""+ MyApplication.accessToken +"\"}";
		String jsonEncrypt = "";
		try {
			jsonEncrypt = RsaHelper.encryptByxmlPublicKey(jsonText, UserConfig.publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("jsonEncrypt="+jsonEncrypt);

		// URL-encodes the ciphertext so that characters such as '+', '/' or '=' survive as a form
		// value.
		jsonEncrypt=URLEncoder.encode(jsonEncrypt);

		return "jsonEncrypt=" + jsonEncrypt;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// Any request that returns RESULT_OK is handled here; the picture is read back from
		// imageUri rather than from data.
		if(resultCode == RESULT_OK){
			try {    
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));    
				ByteArrayOutputStream bou = new ByteArrayOutputStream();    
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bou);    

				System.out.println("图片大小"+bou.toByteArray().length/1024+"KB");    
				
				int options = 70; 
				// The size is tested in whole KB, so compression continues while the output is
				// 4097 KB or more. For example, a 5000 KB result at quality 70 is re-encoded at
				// 60; at 3900 KB the loop stops.
				while ( bou.toByteArray().length / 1024>4096) {    
						System.out.println("图片大小"+bou.toByteArray().length/1024+"KB");     
						bou.reset();    
			   		    options -= 10;    
			   		    bitmap.compress(Bitmap.CompressFormat.JPEG, options, bou);  
				}  

				// The compressed bytes go into the shared FileList.imgList just before upPhoto
				// sends the upload request.
				ByteArrayInputStream bin = new ByteArrayInputStream(bou.toByteArray());   
				FileList.imgList.add(bin);
				upPhoto();
			} catch (FileNotFoundException e) {    
				e.printStackTrace();
			}  
		}
	}

	/**
	 * On result code "0", the first entry of the returned URL list is taken, so the response must
	 * hold at least one image for the insert to happen.
	 */
	private void upPhoto(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("interface", "User.ImageInfo.Upload");
		map.put("accessToken", MyApplication.accessToken);
		map.put("file", "fuck");
		AsynWeb asw = new AsynWeb();
		asw.setDataListener(new AsynWeb.DataListener() {
			
			@Override
			public void onRetrunData(String str) {
				Log.i("PH", str);
				JSONlayered la = new JSONlayered(str);
				if(la.getResultCode().equals("0")){
					PersonDataActivity.ImageBean	 imBean = gson.fromJson(la.getResultData().toString(), PersonDataActivity.ImageBean.class);
					editInsert(imBean.getUrlList().get(0).getOriginalImage());
				}
			}
			
			@Override
			public void onPreser() {
				
			}
		});
		asw.execute(map);
	}
	
	/**
	 * Reads and trims the title into the title field that the post request uses, and shows a
	 * prompt when it is empty.
	 */
	private boolean check(){
		boolean flag = false;
		title = et_title.getText().toString().trim();
		if(title!=null && !title.equals("")){
			flag = true;
		}else{
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	class upListener implements AsynWeb.DataListener{

		@Override
		public void onRetrunData(String str) {
			JSONlayered la = new JSONlayered(str);
			// Only result code "0" closes the screen after a success toast; any other code leaves
			// the editor open without a message.
			if(la.getResultCode().equals("0")){
				Toast.makeText(PublishMsg.this, "发表成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		@Override
		public void onPreser() {
			
		}
		
	}
	
	class OnData implements AsynWeb.DataListener{
		@Override
		public void onRetrunData(String str) {
			Log.i("RICHTEXT", str);
			JSONlayered la = new JSONlayered(str);
			// On success the settings are parsed into mod and the editor page is loaded; for other
			// codes the WebView stays empty.
			if(la.getResultCode().equals("0")){
				mod = gson.fromJson(la.getResultData().toString(), CircleBean.CiraleGoodData.class);
				loadWeb();
			}
		}

		@Override
		public void onPreser() {
		}
	}


}
