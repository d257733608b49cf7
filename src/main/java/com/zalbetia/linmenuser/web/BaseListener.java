package com.zalbetia.linmenuser.web;

import android.content.Context;

/**
 * Callback of one VolleyHelper.post. It runs on the main thread with the whole reply text, the
 * reply's resultCode as an int and its resultMsg. A request that fails on the way also ends here,
 * with a non-zero code.
 */
public abstract class BaseListener {

	/**
	 * The context is the caller's screen. It is not kept here: a field would hide the caller's
	 * own context inside its anonymous listeners.
	 */
	public BaseListener(Context context) {
	}

	/**
	 * errCode is -1 when the reply has no integer resultCode or the request failed.
	 */
	public abstract void Response(String response, int errCode, String msg);
}
