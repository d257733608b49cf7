package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.WithDraw.Prepare: who withdraws, the most they may take out, and the banks.
 */
public class PreWithDrawBean {
	/**
	 * maxWithDrawCharge is text; parse it before checking an entered amount against it.
	 */
	private String userNick, userMobile, maxWithDrawCharge;
	/**
	 * Null if the reply has no bankList.
	 */
	private ArrayList<bank> bankList;

	public String getUserNick() {
		return userNick;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getMaxWithDrawCharge() {
		return maxWithDrawCharge;
	}

	public ArrayList<bank> getBankList() {
		return bankList;
	}

	public class bank {
		private String bankId, bankName;

		public String getBankId() {
			return bankId;
		}

		public String getBankName() {
			return bankName;
		}
	}
}
