package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.Order.UsableTime: the bookable service times, one page per day.
 */
public class MyDateBean {
	public String defaultOptionalTime;
	public ArrayList<OptionalTime> optionalTime;

	/**
	 * One entry per day; its optionTime holds that day's slots in order.
	 */
	public static class OptionalTime {
		public ArrayList<OptionTime> optionTime;
	}

	/**
	 * One time slot: timeValue is what is sent back as serviceDate, timeName what the slot shows.
	 */
	public static class OptionTime {
		public boolean isOptional;
		public String timeValue;
		public String timeName;
	}
}
