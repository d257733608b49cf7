// Stand-in for ShareSDK (cn.sharesdk); not the vendor's code.
// There are no platform accounts to set up here, so init has nothing to do.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
