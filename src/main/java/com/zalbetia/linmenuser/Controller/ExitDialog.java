package com.zalbetia.linmenuser.Controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks before leaving the app; 确定 closes every screen. It shows itself when made.
 */
public class ExitDialog {

	public ExitDialog(final Activity activity) {
		// The dialog shows itself in the constructor, so new ExitDialog(activity) is all a caller
		// needs.
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCollector.finishAll();
						// The calling screen is finished too, even if it was never added to
						// ActivityCollector.
						activity.finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
