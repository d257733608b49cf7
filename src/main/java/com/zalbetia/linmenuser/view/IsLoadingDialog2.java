package com.zalbetia.linmenuser.view;

import android.content.Context;

/**
 * 正在加载 dialog of the personal data page; the same as IsLoadingDialog.
 */
public class IsLoadingDialog2 extends IsLoadingDialog {

	public IsLoadingDialog2(Context context) {
		// This adds nothing, so it behaves exactly as IsLoadingDialog does.
		super(context);
	}
}
