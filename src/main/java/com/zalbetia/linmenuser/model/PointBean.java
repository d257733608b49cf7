package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Integral.GetInfo: the points history.
 */
public class PointBean {
	/**
	 * Null if the reply has no tradeList.
	 */
	private ArrayList<pointDetails> tradeList;

	public ArrayList<pointDetails> getTradeList() {
		return tradeList;
	}

	/**
	 * tradeDate is "date time"; tradeSign is an icon address.
	 */
	public class pointDetails {
		/**
		 * tradeIntegral and remainingIntegral are text as sent; parse them before doing
		 * arithmetic.
		 */
		private String tradeDate, tradeRemark, tradeIntegral, remainingIntegral, tradeSign;

		public String getTradeDate() {
			return tradeDate;
		}

		public String getTradeRemark() {
			return tradeRemark;
		}

		public String getTradeIntegral() {
			return tradeIntegral;
		}

		public String getRemainingIntegral() {
			return remainingIntegral;
		}

		public String getTradeSign() {
			return tradeSign;
		}
	}
}
