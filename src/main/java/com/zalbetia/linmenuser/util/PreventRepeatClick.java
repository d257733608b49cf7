/*
 * Debounces clicks: isFastClick returns true within 1000 ms of the last accepted call, and only
 * accepted calls reset the timer.
 */
package com.zalbetia.linmenuser.util;

public class PreventRepeatClick {
    private static long lastClickTime;
    public static synchronized boolean isFastClick() {
    	boolean isClick=false;
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
        	isClick=true;
        }else{
        	lastClickTime = time;
        }
        return isClick;
    }
}
