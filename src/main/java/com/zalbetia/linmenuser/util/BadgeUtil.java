package com.zalbetia.linmenuser.util;

import android.app.Notification;
import android.content.Context;

/**
 * Puts the unread count on the notification as its number, which launchers show as the app's
 * badge. Without a notification there is nothing to carry it.
 */
public class BadgeUtil {

	public static void setBadgeCount(Notification notification, Context context, int count) {
		if (notification != null) {
			notification.number = Math.max(0, count);
		}
	}
}
