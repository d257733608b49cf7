/*
 * Shows a product recommendation web page in a WebView and links its buttons to native screens.
 * The page is loaded by POSTing the user's login code and refresh token, encrypted with an RSA
 * public key. After each page load, click handlers are injected that call the "LM" JavaScript
 * bridge. The bridge opens native screens for login, scanning, address selection, ordering, paying
 * and sharing. For login, scanning and address selection, the bridge stores the page's callback
 * name in returnFun, and onActivityResult later calls that function with a {status, message,
 * resultData} JSON object.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.RsaHelper;
import com.zalbetia.linmenuser.util.StatusBarUtil;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.Dialog2DCode;
import com.zalbetia.linmenuser.view.IsLoadingDialog;
import com.zalbetia.linmenuser.view.SystemBarTintManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 商品推荐
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class H5_recommend extends BaseActivity {

    private ProgressBar bar;
    private WebView wv_view;
    private TextView tv_title;
    String ggg;

    File tempImg;
    private IsLoadingDialog isLoadingDialog;
    private OnekeyShare oks;
    private Context context;
    private String url;
    private SystemBarTintManager tintManager;

    Handler handler = new Handler();

    // Never started as a thread: onPageFinished passes it to handler.post, so run() executes on
    // the main thread after each page load. Each handler is injected by its own loadUrl call, so a
    // page without, say, a 'Share' element only breaks that one script and the other buttons still
    // get their handlers.
    Thread t = new Thread() {
        public void run() {
            //回去前一個頁面
            wv_view.loadUrl("javascript:" + "document.getElementById('goBack').addEventListener('click'," + "function(){window.LM.callAndroid();} " + ");");
//			分享按钮
            wv_view.loadUrl("javascript:document.getElementById('Share').addEventListener('click'," + "function(){window.LM.Share(document.getElementsByTagName('dt')[0].innerText,document.getElementById('imgH').src,document.location.href,document.getElementsByTagName('dd')[0].innerText);} " + ");");


//			立即购买按钮
            wv_view.loadUrl("javascript:document.getElementById('Immediately').addEventListener('click'," + "function(){window.LM.Immediately(document.getElementById('Immediately').getAttribute('data-itemid'));} " + ");");

        }
    };

    private boolean isFinishing = false;
    // Name of the page's JavaScript callback for the pending login, scan or address request. It is
    // written by the bridge before the native screen starts and read when the result comes back,
    // so a newer request replaces the name of an older one.
    private String returnFun = "";
    // Fetched at the end of initWebView and used by the "copy link" share button.
    ClipboardManager cm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View h5_helpcenter = getLayoutInflater().inflate(R.layout.h5_helpcenter, null);
        context = H5_recommend.this;

        Intent intent = getIntent();
        // Target address for the POST in initWebView; the caller must supply it.
        ggg = intent.getStringExtra("url");
        // Defaults to true, so the status bar stays tinted unless the caller passes false.
        boolean TintEnable = intent.getBooleanExtra("TintEnable", true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // With tinting off, the status bar is transparent and the root view no longer fits
            // system windows, so the page draws underneath the status bar.
            if (!TintEnable) {
                tintManager.setStatusBarTintColor(Color.TRANSPARENT);// 设置状态栏颜色
                h5_helpcenter.setFitsSystemWindows(false);
            }
            StatusBarUtil.StatusBarLightMode(this);
        }
        // The view was inflated before the status bar setup because setFitsSystemWindows is called
        // on it first.
        setContentView(h5_helpcenter);

        // Must run after setContentView, because it looks up the WebView and progress bar inside
        // that layout.
        initWebView();

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Sets up the WebView and then POSTs jsonEncrypt()'s "jsonEncrypt=..." form string to ggg,
        // so the page receives the encrypted login data in the request body.
        wv_view = (WebView) findViewById(R.id.helpcenter_web);
        bar = (ProgressBar) findViewById(R.id.helpcenter_progress);
        bar.setVisibility(View.VISIBLE);


        //获取settings属性
        WebSettings set_web = wv_view.getSettings();

        //支持js
        set_web.setJavaScriptEnabled(true);


        //添加js 接口
        wv_view.addJavascriptInterface(new JavaScriptObject(), "LM");

        //设置建议使用的窗口
        set_web.setUseWideViewPort(true);
        //适应内容大小
        set_web.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //加载进来后webview自适应
        set_web.setLoadWithOverviewMode(true);

        set_web.setSupportZoom(true);

        // On Lollipop and later, the HTTPS page may also load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            set_web.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wv_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                bar.setProgress(newProgress);

                // The bar only fills up during the load and is hidden once progress reaches 100.
                if (newProgress >= 100) {
                    bar.setVisibility(View.GONE);
                }
            }
        });

        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, including in-page navigation, so each new document
                // gets its button handlers again.
                handler.post(t);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // This handler parameter hides the Handler field. Cancelling stops the load on any
                // certificate error.
                handler.cancel();
            }
        });


        //加载链接
        wv_view.postUrl(ggg, EncodingUtils.getBytes(jsonEncrypt(), "base64"));


        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 公钥加密用户登录信息
     */
    private String jsonEncrypt() {

        // Builds a JSON-like text with unquoted keys from the static login values in UserConfig.
        // If encryption throws, jsonEncrypt stays "" and the request is sent with an empty value.
        String jsonText = "{loginCode:\"" + UserConfig.code + "\",refreshToken:\"" + UserConfig.refreshToken + "\"}";
        String jsonEncrypt = "";
        try {
            jsonEncrypt = RsaHelper.encryptByxmlPublicKey(jsonText, UserConfig.publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonEncrypt = URLEncoder.encode(jsonEncrypt);
        return "jsonEncrypt=" + jsonEncrypt;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes match the bridge calls: 2 from Login, 3 from ScanQRCode, 4 from
        // SelectAddress. resultCode is not checked, and only a null intent counts as cancelled or
        // failed.
        if (2 == requestCode) {
            login4js(intent);
        } else if (3 == requestCode) {
            Scan4js(intent);
        } else if (4 == requestCode) {
            uploadAddress(intent);
        }
    }

    // Reports a scan result to the page's callback. For example, a scanned "abc" becomes
    // returnFun({"status":0,"message":"扫描成功","resultData":{"scanResult":"abc"}}).
    private void Scan4js(Intent intent) {
        JSONObject js = new JSONObject();


        if (intent == null) {
            try {
                js.put("status", -1);
                js.put("message", "取消扫描");
                js.put("resultData", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A non-null intent must carry extras, since getExtras() is dereferenced directly.
            String result = intent.getExtras().getString("result");
            JSONObject temp = new JSONObject();
            try {
                temp.put("scanResult", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                js.put("status", 0);
                js.put("message", "扫描成功");
                js.put("resultData", temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The JSON is pasted into the script as a literal argument, so returnFun must name a
        // function in the current page.
        String loadjs = "javascript:" + returnFun + "(" + js.toString() + ");";
        wv_view.loadUrl(loadjs);
    }

    // Sends the login result to the page, using UserConfig's code and refresh token, which the
    // login screen is expected to have updated.
    private void login4js(Intent intent) {
        JSONObject js = new JSONObject();
        if (intent == null) {
            //{status:-1,message:"登录失败",resultData:null}
            try {
                js.put("status", -1);
                js.put("message", "登录失败");
                // Android's JSONObject.put with a null value removes the key, so the failure
                // object holds only status and message.
                js.put("resultData", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //status=0成功
        //status!=0失败
        else {
            try {
                JSONObject temp = new JSONObject();
                temp.put("loginCode", UserConfig.code);
                temp.put("refreshToken", UserConfig.refreshToken);

                js.put("status", 0);
                js.put("message", "登录成功");
                js.put("resultData", temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String loadjs = "javascript:" + returnFun + "(" + js.toString() + ");";
        wv_view.loadUrl(loadjs);

    }

    //分享弹框选项
    private void share2DCode(ImageView mImageView) {
        // Shares only the QR code view. The title URL is the url field, which only the JSON Share
        // bridge sets, not the url argument given to showShare.
        OnekeyShare oks = new OnekeyShare();
//        关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(null);
        oks.setTitleUrl(url);
        oks.setText(null);
        oks.setViewToShare(mImageView);
        // 启动分享GUI
        oks.show(context);

    }

    //分享弹框选项
    Dialog2DCode.DialogShare dialogShareListener = new Dialog2DCode.DialogShare() {

        @Override
        public void share(Bitmap mbitmap) {

        }

        // Called by Dialog2DCode to pass its QR code view on to share2DCode.
        @Override
        public void share(ImageView mImageView) {
            share2DCode(mImageView);
        }
    };

    // Builds the share sheet. It adds two buttons of its own: one copies the link, and one opens a
    // QR code dialog for the same link.
    private void showShare(final String url, String titel, String content, ArrayList<String> arimage) {
        oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(titel);
        oks.setTitleUrl(url);
        if (content != null)
            oks.setText(content);

        // All images go in the image array, and the first one is also the single image URL. With a
        // null or empty list, no image is set.
        if (arimage != null && !arimage.isEmpty()) {

            String[] images = new String[arimage.size()];
            for (int i = 0; i < arimage.size(); i++) {
                images[i] = arimage.get(i);
            }

            oks.setImageArray(images);
            oks.setImageUrl(arimage.get(0));
        }
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));


        //自定义分享平台
        String label = "复制链接";
        // Copies the share link, not the page URL, to the clipboard as plain text.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {

                ClipData data = ClipData.newPlainText("text", url);
                cm.setPrimaryClip(data);
                ToastUtil.showToast(context, "复制成功");

            }
        };
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy);
        oks.setCustomerLogo(enableLogo, label, listener);


        //自定义分享平台
         label = "二维码";
          // The same listener variable is reused for the second button. The first button's
          // listener was already passed to setCustomerLogo.
          listener = new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog gets the share link, and its share callback sends the QR code view to
                // share2DCode.
                Dialog2DCode dialog2DCodeListener = new Dialog2DCode(context, url);
                dialog2DCodeListener.setDialogShareListener(dialogShareListener);
            }
        };
        enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_2dcode);
        oks.setCustomerLogo(enableLogo, label, listener);

        // 启动分享GUI
        oks.show(H5_recommend.this);

    }


    // Registered as "LM" in the page. Each method here runs when page script calls
    // window.LM.<name>. Most take a JSON text plus a callback name, but only Login, ScanQRCode and
    // SelectAddress store that name for a later reply.
    class JavaScriptObject {

        @JavascriptInterface
        public void callAndroid() {
            finish();
        }

        /**
         * The injected Share button handler uses this four-string form. It passes the text of the
         * first dt element, the src of #imgH, the page address and the text of the first dd
         * element.
         */
        @JavascriptInterface
        public void Share(String title, String imageUrl, String shareUrl, String Content) {
            ArrayList<String> arimage = new ArrayList<>();
            arimage.add(imageUrl);
            showShare(shareUrl, title, Content, arimage);
        }

        //立即购买
        @JavascriptInterface
        public void Immediately(String itemId) {
            // itemId comes from the button's data-itemid attribute, via the injected script.
            Intent y = new Intent(context, OrderSureActivity2.class);
            y.putExtra("itemId", itemId);
            startActivity(y);

        }


        //android调用h5时，h5返回页面对应返回页
        @JavascriptInterface
        public void GoBack(String jsonText, String returnFun) {
            // Closes the screen; both arguments are ignored.
            finish();
        }


        @JavascriptInterface
        public void StatusbarColor(String jsonText, String returnFun) {
            try {
                // Both fontColor and backgroundColor must be present, or getString throws and
                // nothing changes. backgroundColor is hex without '#': for example, "ff6600"
                // becomes Color.parseColor("#ff6600").
                JSONObject jsonObject = new JSONObject(jsonText);
                String fontColor = jsonObject.getString("fontColor");
                String backgroundColor = jsonObject.getString("backgroundColor");

                if (tintManager != null) {
                    // tintManager is only created on KitKat and later, so older devices skip the
                    // tint.
                    tintManager.setStatusBarTintColor(Color.parseColor("#" + backgroundColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //android通知登录
        @JavascriptInterface
        public void Login(String jsonText, String jsonreturnFun) {

            // Stored even when no login starts. If a user is already logged in, the callback is
            // never invoked.
            returnFun = jsonreturnFun;
            if ((MyApplication.accessToken == null || MyApplication.accessToken.equals(""))) {
                startActivityForResult(new Intent(context, LoginActivity.class), 2);
            }

        }


        //android通知支付
        @JavascriptInterface
        public void Pay(String jsonText, String returnFun) {
            // This parameter hides the returnFun field. The error reply below goes to this call's
            // own callback and does not touch the stored one.
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                String data = jsonObject.getString("orderSn");
                Intent i = new Intent(context, PayWayActivity.class);
                i.putExtra("data", data);
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
                // Only a missing orderSn or malformed JSON gets a reply. A successful hand-off to
                // PayWayActivity sends nothing back to the page.
                JSONObject js = new JSONObject();
                //status=0成功
                //status!=0失败
                try {

                    js.put("status", -1);
                    js.put("message", "用户取消选择");
                    js.put("resultData", null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                String loadjs = "javascript:" + returnFun + "(" + js.toString() + ");";
                wv_view.loadUrl(loadjs);
            }
        }

        /**
         * JSON form of Share. It expects title, content, url and an image array of strings, and it
         * also stores url in the field that share2DCode reads. Any missing key aborts the share.
         */
        @JavascriptInterface
        public void Share(String jsonText, String returnFun) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                url = jsonObject.getString("url");
                JSONArray image = jsonObject.getJSONArray("image");
                ArrayList<String> arimage = new ArrayList<>();
                for (int i = 0; i < image.length(); i++) {
                    arimage.add((String) image.get(i));
                }
                Log.i("f1", arimage.toString());
                showShare(url, title, content, arimage);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Passes the page's JSON on unparsed to ApplyPersonalOrder.
         */
        @JavascriptInterface
        public void ApplyPersonalOrder(String jsonText, String returnFun) {
            Intent intent = new Intent(H5_recommend.this, ApplyPersonalOrder.class);
            intent.putExtra("jsonText", jsonText);
            startActivity(intent);


        }

        @JavascriptInterface
        public void PersonalTailor(String jsonText, String returnFun) {
            String setmealType = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                // A missing key gives "PersonalTailor", while malformed JSON leaves setmealType as
                // "".
                setmealType = jsonObject.optString("setmealType", "PersonalTailor");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, CustomMadeActivity.class);
            intent.putExtra("setmealType", setmealType);
            startActivity(intent);
        }

        @JavascriptInterface
        public void ScanQRCode(String jsonText, String returnf) {

            // Saved before starting the scanner, so onActivityResult with code 3 can reply through
            // Scan4js.
            returnFun = returnf;
            String scanTitle = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                scanTitle = jsonObject.getString("scanTitle");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(context, MipcaActivityCapture.class);
            // CLEAR_TOP brings an already open capture screen to the front instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("scanTitle", scanTitle);
            startActivityForResult(intent, 3);
        }

        //android调用电话
        @JavascriptInterface
        public void CallMobile(String jsonText, String returnf) {

            // No call is placed if mobileNum is missing or empty. ACTION_CALL dials straight away,
            // which needs the CALL_PHONE permission.
            String mobileNum = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                mobileNum = jsonObject.getString("mobileNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(mobileNum)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobileNum));
                startActivity(intent);
            }
        }

        //android通知选择地址
        @JavascriptInterface
        public void SelectAddress(String jsonText, String returnf) {
            returnFun = returnf;
            Intent i = new Intent(context, MyAddressActivity.class);
            i.putExtra("data", "data");
            // The "data" extra tells MyAddressActivity it was opened to pick an address. Code 4
            // sends the result to uploadAddress.
            startActivityForResult(i, 4);
        }

    }

    //android回调地址list
    private void uploadAddress(Intent intent) {
        // Copies the picked address extras into resultData. String extras that are absent come
        // back as null and drop out of the JSON, while isDefault defaults to false.
        JSONObject js = new JSONObject();
        //status=0成功
        //status!=0失败
        if (intent == null) {
            try {
                js.put("status", -1);
                js.put("message", "地址获取失败");
                js.put("resultData", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                JSONObject temp = new JSONObject();
                temp.put("serviceAddressId", intent.getStringExtra("serviceAddressId"));
                temp.put("contactName", intent.getStringExtra("contactName"));
                temp.put("contactMobile", intent.getStringExtra("contactMobile"));
                temp.put("geographyName", intent.getStringExtra("geographyName"));
                temp.put("contactAddress", intent.getStringExtra("contactAddress"));
                temp.put("geographyNum", intent.getStringExtra("geographyNum"));
                temp.put("coordsx", intent.getStringExtra("coordsx"));
                temp.put("coordsy", intent.getStringExtra("coordsy"));
                temp.put("storey", intent.getStringExtra("storey"));
                temp.put("isDefault", intent.getBooleanExtra("isDefault", false));

                js.put("status", 0);
                js.put("message", "成功");
                js.put("resultData", temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Uses the callback name saved by SelectAddress.
        String loadjs = "javascript:" + returnFun + "("+js.toString()+");";
        wv_view.loadUrl(loadjs);
    }

}
