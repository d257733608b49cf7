package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toast that may be asked for from any thread; off the main thread it is posted there.
 */
public class ToastUtil {

	public static void showToast(final Context context, final String msg) {
		// Toasts must be made on a looper thread, so other threads hand the work to the main
		// thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
