package com.zalbetia.linmenuser.model.shopingcity;

/**
 * A banner entry: carouselType "url" opens carouselValue as a page, "goods" a goods id, "live" a
 * broadcast id.
 */
public class Carousel {
	public String imageUrl;
	public String carouselType;
	/**
	 * The meaning of carouselValue depends on carouselType; read the type first.
	 */
	public String carouselValue;
}
