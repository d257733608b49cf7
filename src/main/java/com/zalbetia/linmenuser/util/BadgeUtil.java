package com.zalbetia.linmenuser.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread count as the app's launcher badge: as the number of the notification that
 * carries it, and by the badge broadcast launchers listen for (this package and its launcher
 * activity). Without a context only the notification gets it.
 */
public class BadgeUtil {

	public static void setBadgeCount(Notification notification, Context context, int count) {
		// Negative counts become 0, e.g. -3 shows as 0.
		count = Math.max(0, count);
		if (notification != null) {
			notification.number = count;
		}
		if (context != null) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			badge.putExtra("badge_count", count);
			badge.putExtra("badge_count_package_name", context.getPackageName());
			// With no launch intent, the class name goes out empty instead of the call failing.
			badge.putExtra("badge_count_class_name", launch == null ? "" : launch.getComponent().getClassName());
			context.sendBroadcast(badge);
		}
	}
}
