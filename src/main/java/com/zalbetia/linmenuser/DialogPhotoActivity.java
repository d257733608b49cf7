package com.zalbetia.linmenuser;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 修改头像 dialog (layout dialog_photo) with the buttons 从相册选择, 拍照 and 取消; the caller
 * wires them through getView. Despite its name it is a Dialog, not an Activity.
 */
public class DialogPhotoActivity extends Dialog {

	private final View view;

	public DialogPhotoActivity(Context context, int themeRes) {
		super(context, themeRes);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
		// The content is as wide as the window, and as high as the layout needs.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A dialog window is otherwise as wide as its theme allows. MATCH_PARENT makes it span the
		// screen width.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}

	public View getView() {
		return view;
	}
}
