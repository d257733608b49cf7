package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Mall.GoodsType: the mall's category tabs.
 */
public class Category {
	/**
	 * Public fields filled by name from the reply; null if absent.
	 */
	public ArrayList<TabData> category;

	public class TabData {
		public String categoryId;
		public String categoryName;
	}
}
