package com.zalbetia.linmenuser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * resultData of User.DoorService.Recommend: recommended cooks and waiters near the user.
 */
public class VistingServiceBean {
	/**
	 * Null if the reply leaves the list out.
	 */
	public ArrayList<Cook> cook;
	public ArrayList<Waiter> waiter;

	/**
	 * A partner card; image holds pictures of their work (the card shows three).
	 */
	public class WC {
		public String partnerAvatar, partnerName, serviceTimes, distance, aboutPartner, shopId;
		public List<String> image;
	}

	public class Cook extends WC {
	}

	/**
	 * Only waiters carry detailH5Url; cooks have the shared WC fields alone.
	 */
	public class Waiter extends WC {
		public String detailH5Url;
	}
}
