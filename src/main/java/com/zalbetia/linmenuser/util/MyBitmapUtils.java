package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image address into an ImageView through the app's Universal Image Loader set-up
 * (MyImageLoder). An empty address leaves the view empty.
 */
public class MyBitmapUtils {

	public MyBitmapUtils(Context context) {
		// Sets up the shared loader only once. The application context is used so no activity is
		// held.
		if (!ImageLoader.getInstance().isInited()) {
			MyImageLoder.getLoad(context.getApplicationContext());
		}
	}

	public void display(ImageView view, String url) {
		ImageLoader.getInstance().displayImage(url, view, MyImageLoder.op);
	}
}
