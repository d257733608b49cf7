package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Order.Taste: the cuisines offered by smart booking.
 */
public class TasteBean {
	/**
	 * Null if the reply has no propertyList.
	 */
	private ArrayList<Property> propertyList;

	public ArrayList<Property> getPropertyList() {
		return propertyList;
	}

	public class Property {
		private String propertyValue;

		public String getPropertyValue() {
			return propertyValue;
		}
	}
}
