/*
 * Converts dp to pixels and reads the status bar height from the platform's resources.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;

/**
 * dp to pixel conversion and the status bar height.
 */
public class DensityUtils {

	public static int dipTopx(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
