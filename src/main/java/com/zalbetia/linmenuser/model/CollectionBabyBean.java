/*
 * Maps one page of favourite service items; every value, pageNo included, stays text as the server
 * sends it, and itemList is null when the reply has none.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Collection.ItemGetInfo: one page of the user's favourite service items.
 */
public class CollectionBabyBean {
	private ArrayList<CollectionBaby> itemList;
	private String pageNo;

	public ArrayList<CollectionBaby> getItemList() {
		return itemList;
	}

	public String getPageNo() {
		return pageNo;
	}

	/**
	 * Inner, not static, so each instance needs an enclosing CollectionBabyBean.
	 */
	public class CollectionBaby {
		private String sellingPoint, itemName, serviceTimes, itemServiceCharge, itemCover;

		public String getSellingPoint() {
			return sellingPoint;
		}

		public String getItemName() {
			return itemName;
		}

		public String getServiceTimes() {
			return serviceTimes;
		}

		public String getItemServiceCharge() {
			return itemServiceCharge;
		}

		public String getItemCover() {
			return itemCover;
		}
	}
}
