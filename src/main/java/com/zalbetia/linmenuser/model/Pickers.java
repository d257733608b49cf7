package com.zalbetia.linmenuser.model;

/**
 * One entry of a picker wheel: the text shown and the id sent for it.
 */
public class Pickers {
	private String showConetnt;
	private String showId;

	/**
	 * Both values are kept as given; null is not checked.
	 */
	public Pickers(String showConetnt, String showId) {
		this.showConetnt = showConetnt;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showConetnt;
	}

	public String getShowId() {
		return showId;
	}
}
