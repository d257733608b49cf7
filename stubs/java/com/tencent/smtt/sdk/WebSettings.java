// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
// Forwards to the platform WebSettings; the app cache calls are dropped, as the platform
// removed the app cache (API 33).
package com.tencent.smtt.sdk;

public class WebSettings {
	private final android.webkit.WebSettings s;

	WebSettings(android.webkit.WebSettings s) {
		this.s = s;
	}

	public void setJavaScriptEnabled(boolean flag) {
		s.setJavaScriptEnabled(flag);
	}

	public void setDefaultTextEncodingName(String encoding) {
		s.setDefaultTextEncodingName(encoding);
	}

	public void setSupportZoom(boolean support) {
		s.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		s.setBuiltInZoomControls(enabled);
	}

	public void setDomStorageEnabled(boolean flag) {
		s.setDomStorageEnabled(flag);
	}

	public void setAppCacheMaxSize(long size) {
	}

	public void setAppCachePath(String path) {
	}

	public void setAppCacheEnabled(boolean flag) {
	}

	public void setAllowFileAccess(boolean allow) {
		s.setAllowFileAccess(allow);
	}

	public void setUseWideViewPort(boolean use) {
		s.setUseWideViewPort(use);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		s.setLoadWithOverviewMode(overview);
	}

	public void setMixedContentMode(int mode) {
		s.setMixedContentMode(mode);
	}
}
