package com.zalbetia.linmenuser.listener;

import com.zalbetia.linmenuser.view.WheelView;

/**
 * Interface OnWheelChangedListener. The object of this interface will be added
 * to a list of listeners of some WheelView and will receive an event when the
 * listened wheel changes its value
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
