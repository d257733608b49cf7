/*
 * Shows a remote about-us page in a full-screen WebView and lets that page call back into the app.
 * onCreate sets up JavaScript, the "Android" bridge object, single-column layout, a progress bar
 * and a WebViewClient, and then loads the page. Once a page finishes loading, the client posts t
 * to handler on the UI thread. t injects a script that wires the page's goBack element to the
 * bridge.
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
public class H5_AboutUsActivity extends BaseActivity {

    private WebView wv_view;

    private TextView tv_title;

    private ProgressBar bar;


    /**
     * Created while the activity is constructed on the main thread, so anything posted to it runs
     * on the UI thread, where WebView calls are allowed.
     */
    Handler handler=new Handler();

    //绑定点击事件
    Thread t=new Thread() {
        @Override
        public void run() {
            Log.i("WEB", "绑定函数");
            // t is only posted to handler and never started, so this runs on the UI thread. If the
            // page has no element with id goBack, the script fails inside the page and no listener
            // is bound.
            wv_view.loadUrl(
                    "javascript:document.getElementById('goBack').addEventListener('click',function(){window.Android.callAndroid();} );");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h5_helpcenter);
        wv_view = (WebView) findViewById(R.id.helpcenter_web);
        bar = (ProgressBar) findViewById(R.id.helpcenter_progress);
        bar.setVisibility(View.VISIBLE);

        //获取wv_view webview默认关闭js功能
        wv_view.getSettings().setJavaScriptEnabled(true);
        // The name "Android" must match window.Android in the script that t injects, or the click
        // handler finds no object.
        wv_view.addJavascriptInterface(new JavaScriptOBject(this),"Android");

        //缩放全屏的两步操作
        // 设置webview推荐使用的窗口，使页面缩放到适合webview的大小
        wv_view.getSettings().setUseWideViewPort(true);

        // 设置webview加载的页面的模式
        wv_view.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_view.getSettings().setLoadWithOverviewMode(true);


        //进度条
        wv_view.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                bar.setProgress(newProgress);
                // Progress runs from 0 to 100. For example, 40 moves the bar and keeps it shown,
                // while 100 hides it. Only onCreate makes the bar visible, so later navigations in
                // this view show no bar.
                if (newProgress>=100){
                    bar.setVisibility(View.GONE);
                }
            }
        });


        //结束监听 （作用：跳转网页不用浏览器打开）
        WebViewClient webViewClient = new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Injecting here waits until the page's DOM exists, so getElementById can find
                // goBack. The injection runs after every finished page, so pages reached by links
                // get the binding too.
                handler.post(t);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling stops the load, so a page with any certificate error is not shown.
                handler.cancel();
            }
        };

        wv_view.setWebViewClient(webViewClient);

        // Loading comes last so the first page's progress and finish callbacks reach the clients
        // set above.
        wv_view.loadUrl(UserConfig.H5Url.h5AboutUsUrl);
    }

}
