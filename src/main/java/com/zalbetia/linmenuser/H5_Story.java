/*
 * Displays the story page in a full-screen WebView that can call into the app through a JavaScript
 * object named "Android". onCreate configures the view and its clients before loading the URL.
 * After each page finishes, handler runs t on the UI thread to add a click listener to the page's
 * goBack element that calls callAndroid.
 */
package com.zalbetia.linmenuser;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JavaScriptOBject;

@SuppressLint("SetJavaScriptEnabled")
public class H5_Story extends BaseActivity {

    private WebView wv_view;

    private TextView tv_title;

    private ProgressBar bar;

    /**
     * Bound to the main looper because the activity is constructed on the main thread, so t runs
     * where WebView may be used.
     */
    Handler handler=new Handler();

    //绑定点击事件
    Thread t=new Thread() {
        @Override
        public void run() {
            Log.i("WEB", "绑定函数");
            // Executed through handler.post, so no separate thread starts. A page without a goBack
            // element makes the script fail silently in the page.
            wv_view.loadUrl(
                    "javascript:document.getElementById('goBack').addEventListener('click',function(){window.Android.callAndroid();} );");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Requesting the no-title feature has to precede setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h5_helpcenter);
        wv_view = (WebView) findViewById(R.id.helpcenter_web);
        bar = (ProgressBar) findViewById(R.id.helpcenter_progress);
        bar.setVisibility(View.VISIBLE);


        // WebView starts with JavaScript off, and both the bridge and the injected script need it
        // on.
        wv_view.getSettings().setJavaScriptEnabled(true);

        wv_view.addJavascriptInterface(new JavaScriptOBject(this),"Android");


        // The wide viewport, together with overview mode below, scales the page to fit the view's
        // width.
        wv_view.getSettings().setUseWideViewPort(true);


        wv_view.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_view.getSettings().setLoadWithOverviewMode(true);


        //进度条
        wv_view.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                bar.setProgress(newProgress);
                // At 100 the bar is hidden, and only onCreate shows it again, so navigations
                // inside the view show no progress.
                if (newProgress>=100){
                    bar.setVisibility(View.GONE);
                }
            }
        });

        // With this client set, links open inside the WebView instead of an external browser.
        WebViewClient webViewClient = new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Posting after the page finishes ensures goBack exists in the DOM when the
                // listener is attached.
                handler.post(t);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling stops the load, so any certificate error leaves the page blank.
                handler.cancel();
            }
        };

        wv_view.setWebViewClient(webViewClient);

        // The load is last so every client and the bridge are in place for the first page.
        wv_view.loadUrl(UserConfig.H5Url.h5StoryUrl);
    }

}
