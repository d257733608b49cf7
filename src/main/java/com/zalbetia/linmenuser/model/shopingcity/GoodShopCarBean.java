package com.zalbetia.linmenuser.model.shopingcity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The mall cart (resultData of User.Mall.ShoppingCart and User.Mall.OrderGoodsCheck), also passed
 * to the order confirmation as the extra "datas".
 */
public class GoodShopCarBean implements Serializable {
	public int goodsNum;
	/**
	 * goods and expiredGoods are separate lists. goodsNum comes from the server and is not counted
	 * here.
	 */
	public ArrayList<GoodShopCarItemBean> goods;
	public ArrayList<GoodShopCarItemBean> expiredGoods;

	public GoodShopCarBean() {
	}

	/**
	 * One cart line: a goods with its chosen SKU. isSelected is the cart screen's own tick.
	 */
	public class GoodShopCarItemBean implements Serializable {
		public String goodsId, goodsSn, goodsName, goodsImage, goodsWeight, skuValue, skuName, skuHint;
		public int skuNum;
		/**
		 * skuPromoPrice may be fractional, while skuMarketPrice is whole.
		 */
		public double skuPromoPrice;
		public int skuMarketPrice;
		public boolean isSelected;
	}
}
