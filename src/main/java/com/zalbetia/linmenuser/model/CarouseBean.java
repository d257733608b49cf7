package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Carousel.Shop: a shop's banner images.
 */
public class CarouseBean {
	/**
	 * Stays null unless the reply carries a carouselList.
	 */
	private ArrayList<Item> carouselList;

	public ArrayList<Item> getCarouselList() {
		return carouselList;
	}

	public class Item {
		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
