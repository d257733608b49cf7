package com.zalbetia.linmenuser.model;

/**
 * The envelope of every server reply: resultCode (0 is success) and resultMsg, next to the
 * resultData that subclasses declare.
 */
public class BaseModel {
	protected int resultCode;
	/**
	 * resultMsg has no getter; only this package and subclasses read it.
	 */
	protected String resultMsg;

	public int getResultCode() {
		return resultCode;
	}
}
