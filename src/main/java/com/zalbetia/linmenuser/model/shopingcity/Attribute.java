package com.zalbetia.linmenuser.model.shopingcity;

/**
 * One name/value line of a goods' attribute table.
 */
public class Attribute {
	/**
	 * Public fields filled by name from the reply; either may be null.
	 */
	public String attributeName;
	public String attributeValue;
}
