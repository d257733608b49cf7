package com.zalbetia.linmenuser.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar icons, for screens with a light status bar.
 */
public class StatusBarUtil {

	public static void StatusBarLightMode(Activity activity) {
		// The light status bar flag exists only from API 23; older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = activity.getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
