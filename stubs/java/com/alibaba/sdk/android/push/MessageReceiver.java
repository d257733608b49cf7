// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push); not the vendor's code.
// The push service delivers to the app by broadcasts with the actions and extras below (the app's
// subclass is registered in the manifest for the four actions); onReceive turns them into the
// callbacks.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION = "com.alibaba.push2.action.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
	public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
	/** Message body (messages). */
	public static final String EXTRA_CONTENT = "content";
	/** Notification id, title, summary and extra parameters (a JSON object of strings). */
	public static final String EXTRA_MESSAGE_ID = "messageId";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_SUMMARY = "summary";
	public static final String EXTRA_EXTRA_MAP = "extraMap";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String summary = intent.getStringExtra(EXTRA_SUMMARY);
		String extra = intent.getStringExtra(EXTRA_EXTRA_MAP);
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
		} else if (ACTION_NOTIFICATION.equals(action)) {
			onNotification(context, title, summary, toMap(extra));
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			onNotificationOpened(context, title, summary, extra);
		} else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
			onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
		}
	}

	private static Map<String, String> toMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json != null) {
			try {
				JSONObject o = new JSONObject(json);
				for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
					String k = keys.next();
					map.put(k, o.getString(k));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	protected void onMessage(Context context, CPushMessage message) {
	}

	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
	}

	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
	}

	protected void onNotificationRemoved(Context context, String messageId) {
	}
}
