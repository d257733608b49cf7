/*
 * Maps one page of shops for the shop list, each ShopInderxDetail carrying a few ShopInderxItem
 * previews with an image, a price and a page address. All values are text, and the lists are null
 * when absent from the reply.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * resultData of User.Shop.GetInfo: one page of shops, each with a few of its items.
 */
public class ShopInderxBean {
	private ArrayList<ShopInderxDetail> shopList;
	private String pageNo;

	public ArrayList<ShopInderxDetail> getShopList() {
		return shopList;
	}

	public String getPageNo() {
		return pageNo;
	}

	public class ShopInderxDetail {
		private String shopName, shopStarLevel, servicesTimes, itemCount, shopId, shopAvatar;
		/**
		 * itemCount is the count sent by the server and need not equal this list's size, since the
		 * list holds only a few of the shop's items.
		 */
		private List<ShopInderxItem> itemList;

		public String getShopName() {
			return shopName;
		}

		public String getShopStarLevel() {
			return shopStarLevel;
		}

		public String getServicesTimes() {
			return servicesTimes;
		}

		public String getItemCount() {
			return itemCount;
		}

		public String getShopId() {
			return shopId;
		}

		public String getShopAvatar() {
			return shopAvatar;
		}

		public List<ShopInderxItem> getItemList() {
			return itemList;
		}
	}

	public class ShopInderxItem {
		private String itemImage, itemServiceCharge, h5ItemUrl;

		public String getItemImage() {
			return itemImage;
		}

		public String getItemServiceCharge() {
			return itemServiceCharge;
		}

		public String getH5ItemUrl() {
			return h5ItemUrl;
		}
	}
}
