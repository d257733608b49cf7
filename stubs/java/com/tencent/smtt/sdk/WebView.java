// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
// Wraps the platform WebView (filling this frame) and forwards the X5 clients' callbacks from it.
// postUrl loads the page itself, as the X5 core does: an HTTP POST of the body, the answer shown
// in the platform view, then the clients hear of the finished page or of the failed connection.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebView extends FrameLayout {
	private final android.webkit.WebView web;
	private final WebSettings settings;
	private WebViewClient client = new WebViewClient();
	private WebChromeClient chrome = new WebChromeClient();

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(web.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	/**
	 * Where X5 and the platform send postUrl's POST from the browser and load a non-network URL
	 * with loadUrl, this stub fetches any URL itself on a new thread as a form-urlencoded POST and
	 * shows the answer with loadDataWithBaseURL.
	 */
	public void postUrl(final String url, final byte[] postData) {
		new Thread() {
			@Override
			public void run() {
				String html = null, error = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = c.getOutputStream();
					out.write(postData);
					out.close();
					InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream page = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0; ) {
						page.write(buf, 0, n);
					}
					html = page.toString("UTF-8");
				} catch (IOException e) {
					error = e.toString();
				}
				final String loaded = html, failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (loaded == null) {
							client.onReceivedError(WebView.this, android.webkit.WebViewClient.ERROR_CONNECT, failure, url);
							return;
						}
						web.loadDataWithBaseURL(url, loaded, "text/html", "UTF-8", url);
						chrome.onProgressChanged(WebView.this, 100);
						client.onPageFinished(WebView.this, url);
					}
				});
			}
		}.start();
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void addJavascriptInterface(Object object, String name) {
		web.addJavascriptInterface(object, name);
	}

	public void setWebChromeClient(final WebChromeClient client) {
		chrome = client;
		web.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}
		});
	}

	public void setWebViewClient(final WebViewClient client) {
		this.client = client;
		web.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, SslError error) {
				// This handler forwards only cancel, where X5's can also proceed, and the SslError
				// passed on carries nothing of the platform's error.
				client.onReceivedSslError(WebView.this, new SslErrorHandler() {
					@Override
					public void cancel() {
						handler.cancel();
					}
				}, new com.tencent.smtt.export.external.interfaces.SslError() {
				});
			}
		});
	}
}
