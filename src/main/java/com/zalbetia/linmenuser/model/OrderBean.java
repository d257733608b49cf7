/*
 * Maps one page of orders: each OrderData carries its shop, status, totals and a list of OrderItem
 * lines. Every amount and count is text, pageCount included, so screens parse before comparing or
 * summing. Both nested types are inner classes, so each holds a reference to an enclosing
 * OrderBean.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * resultData of User.Order.GetInfo: one page of the user's orders.
 */
public class OrderBean {
	private String pageCount;
	private ArrayList<OrderData> orderList;

	public String getPageCount() {
		return pageCount;
	}

	public ArrayList<OrderData> getOrderList() {
		return orderList;
	}

	/**
	 * orderStatus is unpaid, paid, close, finished or waitEvaluate; orderSign is the user's flag
	 * "0".."4".
	 */
	public class OrderData {
		/**
		 * Nothing here sums the lines, so orderTotalCharge and materialCharge are whatever the
		 * server sent.
		 */
		private String shopName, orderDate, orderStatus, orderSign, orderSn, orderItemCount,
				orderTotalCharge, materialCharge;
		/**
		 * Declared as List while orderList is an ArrayList; null when an order arrives without
		 * lines.
		 */
		private List<OrderItem> orderItemList;

		public String getShopName() {
			return shopName;
		}

		public String getOrderDate() {
			return orderDate;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public String getOrderSign() {
			return orderSign;
		}

		public String getOrderSn() {
			return orderSn;
		}

		public String getOrderItemCount() {
			return orderItemCount;
		}

		public String getOrderTotalCharge() {
			return orderTotalCharge;
		}

		public String getMaterialCharge() {
			return materialCharge;
		}

		public List<OrderItem> getOrderItemList() {
			return orderItemList;
		}
	}

	public class OrderItem {
		private String orderItemName, serviceCharge, materialCharge, orderItemNum, orderItemImage;

		public String getOrderItemName() {
			return orderItemName;
		}

		public String getServiceCharge() {
			return serviceCharge;
		}

		public String getMaterialCharge() {
			return materialCharge;
		}

		public String getOrderItemNum() {
			return orderItemNum;
		}

		public String getOrderItemImage() {
			return orderItemImage;
		}
	}
}
