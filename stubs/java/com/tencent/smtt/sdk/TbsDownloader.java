// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt); not the vendor's code.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
	/** The platform WebView is the kernel here, so there is never anything to download. */
	public static boolean needDownload(Context context, boolean isQuery) {
		return false;
	}
}
