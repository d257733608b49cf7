package com.zalbetia.linmenuser.view;

import android.app.Dialog;
import android.content.Context;

import com.zalbetia.linmenuser.R;

/**
 * 叫服务 order dialog (layout dialog_custom): count-down, order state, time, content, charge and
 * address, and one button whose label and picture the caller sets.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// The content is set here so the caller can find its views right after construction.
		setContentView(R.layout.dialog_custom);
	}
}
