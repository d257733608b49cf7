package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Finance.GetInfo: the wallet history.
 */
public class TradeData {
	/**
	 * Null if the reply has no tradeList.
	 */
	private ArrayList<TradeDetails> tradeList;

	public ArrayList<TradeDetails> getTradeList() {
		return tradeList;
	}

	/**
	 * tradeDate is "date time"; tradeSign is an icon address.
	 */
	public class TradeDetails {
		/**
		 * Amounts and balance are text as sent; parse them before doing arithmetic.
		 */
		private String tradeAmounts, tradeBalance, tradeDate, tradeRemark, tradeSign;

		public String getTradeAmounts() {
			return tradeAmounts;
		}

		public String getTradeBalance() {
			return tradeBalance;
		}

		public String getTradeDate() {
			return tradeDate;
		}

		public String getTradeRemark() {
			return tradeRemark;
		}

		public String getTradeSign() {
			return tradeSign;
		}
	}
}
