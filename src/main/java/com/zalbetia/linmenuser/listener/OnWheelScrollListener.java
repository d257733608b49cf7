package com.zalbetia.linmenuser.listener;

import com.zalbetia.linmenuser.view.WheelView;

/**
 * Interface OnWheelScrollListener. This listener can be added to the wheel view
 * to receive messages when the wheel starts or finishes scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
