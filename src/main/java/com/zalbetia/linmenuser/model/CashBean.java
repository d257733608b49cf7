package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Coupon.GetInfo and User.Coupon.UsableList.
 */
public class CashBean {
	/**
	 * Null if the reply has no couponList.
	 */
	private ArrayList<cashDeial> couponList;

	public ArrayList<cashDeial> getCouponList() {
		return couponList;
	}

	/**
	 * One coupon. couponStatus is "valid", "used" or another word for expired; the amounts are
	 * whole yuan as text.
	 */
	public class cashDeial {
		/**
		 * All fields are text as sent. Amounts must be parsed to numbers before comparing, for
		 * example lowerLimitAmount against an order total.
		 */
		private String couponId, couponStatus, startDate, endDate, lowerLimitAmount, discountAmount,
				couponLimit, couponName;

		public String getCouponId() {
			return couponId;
		}

		public String getCouponStatus() {
			return couponStatus;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getLowerLimitAmount() {
			return lowerLimitAmount;
		}

		public String getDiscountAmount() {
			return discountAmount;
		}

		public String getCouponLimit() {
			return couponLimit;
		}

		public String getCouponName() {
			return couponName;
		}
	}
}
