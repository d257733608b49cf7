// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
// The X5 kernel is never downloaded here (the platform WebView serves), so there is nothing to allow.
package com.tencent.smtt.sdk;

public class QbSdk {
	public static void allowThirdPartyAppDownload(boolean allow) {
	}
}
