/*
 * Maps one page of favourite shops; counts, star level and pageNo all stay text, so a screen must
 * parse them before any arithmetic.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Collection.ShopGetInfo: one page of the user's favourite shops.
 */
public class CollectionShopBean {
	private ArrayList<CollectionShop> shopList;
	private String pageNo;

	public ArrayList<CollectionShop> getShopList() {
		return shopList;
	}

	public String getPageNo() {
		return pageNo;
	}

	/**
	 * Inner, non-static class, so creating one outside parsing needs an enclosing
	 * CollectionShopBean instance.
	 */
	public class CollectionShop {
		private String shopName, servicesCount, servicesTimes, shopStarLevel, shopAvatar, shopId;

		public String getShopName() {
			return shopName;
		}

		public String getServicesCount() {
			return servicesCount;
		}

		public String getServicesTimes() {
			return servicesTimes;
		}

		public String getShopStarLevel() {
			return shopStarLevel;
		}

		public String getShopAvatar() {
			return shopAvatar;
		}

		public String getShopId() {
			return shopId;
		}
	}
}
