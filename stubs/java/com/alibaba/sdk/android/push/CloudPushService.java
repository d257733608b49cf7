// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push); not the vendor's code.
// register gives this device an id; bindAccount ties an account to it. pushMessage and
// pushNotification deliver to the app as the push service would, by broadcasts to the app's
// MessageReceiver (a notification is also posted to the status bar; tapping or clearing it
// broadcasts NOTIFICATION_OPENED / NOTIFICATION_REMOVED).
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.UUID;

public class CloudPushService {
	private static int lastMessageId;
	private final Context context;
	private String deviceId;
	private String account;

	public CloudPushService(Context context) {
		this.context = context;
	}

	public void register(Context context, CommonCallback callback) {
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
		}
		// The callback runs before register returns, unlike the SDK, which answers only after
		// contacting its server.
		callback.onSuccess(deviceId);
	}

	public void bindAccount(String account, CommonCallback callback) {
		if (deviceId == null) {
			callback.onFailed("NOT_REGISTERED", "设备未注册");
		} else if (TextUtils.isEmpty(account)) {
			callback.onFailed("PARAM_ERROR", "账号为空");
		} else {
			this.account = account;
			callback.onSuccess(account);
		}
	}

	/** The account bound on this device, or null. */
	public static String getBoundAccount() {
		CloudPushService s = PushServiceFactory.getCloudPushService();
		return s == null ? null : s.account;
	}

	/**
	 * Sends a message to the device bound to account (null: to this registered device, by its
	 * device id); false if there is no such registered device.
	 */
	public static boolean pushMessage(String account, String content) {
		Intent i = target(account, MessageReceiver.ACTION_MESSAGE);
		if (i == null) {
			return false;
		}
		i.putExtra(MessageReceiver.EXTRA_CONTENT, content);
		PushServiceFactory.getCloudPushService().context.sendBroadcast(i);
		return true;
	}

	/** As pushMessage, but a notification; extraJson is a JSON object of strings. */
	public static boolean pushNotification(String account, String title, String summary, String extraJson) {
		Intent i = target(account, MessageReceiver.ACTION_NOTIFICATION);
		if (i == null) {
			return false;
		}
		Context ctx = PushServiceFactory.getCloudPushService().context;
		int id = ++lastMessageId;
		i.putExtra(MessageReceiver.EXTRA_MESSAGE_ID, String.valueOf(id));
		i.putExtra(MessageReceiver.EXTRA_TITLE, title);
		i.putExtra(MessageReceiver.EXTRA_SUMMARY, summary);
		i.putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraJson);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(ctx, "push");
		} else {
			b = new Notification.Builder(ctx);
		}
		b.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(summary)
				.setAutoCancel(true)
				.setContentIntent(pending(ctx, id, new Intent(i).setAction(MessageReceiver.ACTION_NOTIFICATION_OPENED)))
				.setDeleteIntent(pending(ctx, id, new Intent(i).setAction(MessageReceiver.ACTION_NOTIFICATION_REMOVED)));
		nm.notify("push", id, b.build());
		ctx.sendBroadcast(i);
		return true;
	}

	private static Intent target(String account, String action) {
		CloudPushService s = PushServiceFactory.getCloudPushService();
		if (s == null || s.deviceId == null || account != null && !account.equals(s.account)) {
			return null;
		}
		return new Intent(action).setPackage(s.context.getPackageName());
	}

	private static PendingIntent pending(Context ctx, int id, Intent intent) {
		return PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
