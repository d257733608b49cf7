// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
package com.tencent.smtt.sdk;

public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
