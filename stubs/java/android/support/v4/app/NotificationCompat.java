// Stands in for the Android support library (support-v4 NotificationCompat): the builder is the
// platform Notification.Builder on a default channel, which it creates, as API 26+ needs one.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class NotificationCompat {
	public static class Builder {
		private static final String CHANNEL = "default";
		private final Notification.Builder b;

		/**
		 * Unlike the support library builder, which creates no channel and works before API 26,
		 * this one creates a channel with id "default" when it is missing and builds every
		 * notification on it, which needs API 26 or higher.
		 */
		public Builder(Context context) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm.getNotificationChannel(CHANNEL) == null)
				nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		}

		public Builder setContentIntent(PendingIntent intent) {
			b.setContentIntent(intent);
			return this;
		}

		public Builder setContent(RemoteViews views) {
			b.setContent(views);
			return this;
		}

		public Builder setWhen(long when) {
			b.setWhen(when);
			return this;
		}

		public Builder setTicker(CharSequence tickerText) {
			b.setTicker(tickerText);
			return this;
		}

		public Builder setPriority(int pri) {
			b.setPriority(pri);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			b.setOngoing(ongoing);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			b.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			b.setLargeIcon(icon);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			b.setSmallIcon(icon);
			return this;
		}

		public Builder setDefaults(int defaults) {
			b.setDefaults(defaults);
			return this;
		}

		public Notification build() {
			return b.build();
		}
	}
}
