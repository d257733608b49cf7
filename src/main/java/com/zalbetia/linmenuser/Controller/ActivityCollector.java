package com.zalbetia.linmenuser.Controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that leaving the app (ExitDialog) can close them all.
 */
public class ActivityCollector {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Finished screens are dropped here, so the list holds only live ones.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
				activities.remove(i);
			}
		}
		activities.add(activity);
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared so that it no longer holds the finished screens.
		activities.clear();
	}
}
