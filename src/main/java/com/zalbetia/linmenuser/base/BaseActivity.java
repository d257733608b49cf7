/*
 * Gives subclass screens a translucent status bar: setTranslucentStatus switches the window flag
 * on or off, and setTranslucentStatusforResource switches it on and then draws a colour behind the
 * bar through SystemBarTintManager.
 */
package com.zalbetia.linmenuser.base;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.zalbetia.linmenuser.view.SystemBarTintManager;

/**
 * Common base of the app's screens: a translucent status bar, optionally tinted with a colour.
 */
public class BaseActivity extends Activity {

	protected void setTranslucentStatus() {
		setTranslucentStatus(true);
	}

	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		if (on) {
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		// The flag change takes effect only once the edited attributes are handed back to the
		// window.
		win.setAttributes(params);
	}

	protected void setTranslucentStatusforResource(int colorRes) {
		setTranslucentStatus(true);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(colorRes);
	}
}
