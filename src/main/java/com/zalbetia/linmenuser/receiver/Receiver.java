/*
 * Turns push-SDK messages and notification events into in-app broadcasts, screen navigation and
 * launcher badge counts. onMessage parses each message's JSON. A "notify" message stores its
 * target and texts in the static notificationData, while order-grab and live-video messages are
 * re-sent as broadcasts. A tap clears the badge and opens the screen chosen by that stored target,
 * so the routing depends on a "notify" message having arrived earlier in the same process. The
 * badge count and the Notification given to BadgeUtil are static and shared by every receiver
 * instance.
 */
package com.zalbetia.linmenuser.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.zalbetia.linmenuser.BuniessCenterActivity;
import com.zalbetia.linmenuser.CallServiceActivity;
import com.zalbetia.linmenuser.DoSearchActivity;
import com.zalbetia.linmenuser.H5Activity;
import com.zalbetia.linmenuser.IntelligentizeActivity;
import com.zalbetia.linmenuser.MsgCenterActivity;
import com.zalbetia.linmenuser.MyWalletActivity;
import com.zalbetia.linmenuser.OrderActivity;
import com.zalbetia.linmenuser.OrderDetailActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.util.BadgeUtil;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Receiver extends MessageReceiver {

    NotificationCompat.Builder mBuilder;
    private static Context appcontext;
    NotificationManager mNotificationManager;
    /**
     * The Notification that BadgeUtil receives with each count, set by showNotify or by
     * ReSetBadgeNum as a blank placeholder and kept for the life of the process.
     */
    private static Notification mNotification;
    // goType, goValue, title, content of the last "notify" message
    private static String[] notificationData = new String[4];

    /**
     * Running badge number: three displayed notifications give 3, and opening or removing any one
     * of them sets it back to 0.
     */
    private static int myAmount = 0;

    /**
     * The count goes up before BadgeUtil is called, so the first notification after a reset shows
     * 1.
     */
    @Override
    protected void onNotification(Context context, String title, String summary,
                                  Map<String, String> extraMap) {
        myAmount += 1;
        // mNotification is set only in showNotify, so it can still be null here.
        BadgeUtil.setBadgeCount(mNotification, context, myAmount);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        ReSetBadgeNum(context);
        GoToActivity(context);
    }

    /**
     * Picks the screen from the stored goType and passes goValue under the key that screen reads.
     * The literal-first equals calls mean a null goType, as before any "notify" message, matches
     * no branch. A null or unknown goType leaves i null, so no activity starts.
     */
    private void GoToActivity(Context context) {
        Intent i = null;
        if ("url".equals(notificationData[0])) {
            i = new Intent(context, H5Activity.class);
            i.putExtra("url", notificationData[1]);
        } else if ("shop".equals(notificationData[0])) {
            i = new Intent(context, BuniessCenterActivity.class);
            i.putExtra("data", notificationData[1]);
        } else if ("recharge".equals(notificationData[0])) {
            i = new Intent(context, MyWalletActivity.class);
            i.putExtra("data", notificationData[1]);
        } else if ("searchItem".equals(notificationData[0])) {
            i = new Intent(context, DoSearchActivity.class);
            i.putExtra("keyword", notificationData[1]);
            i.putExtra("type", "服务");
        } else if ("callService".equals(notificationData[0])) {
            i = new Intent(context, CallServiceActivity.class);
        } else if ("destineService".equals(notificationData[0])) {
            i = new Intent(context, IntelligentizeActivity.class);
        } else if ("message".equals(notificationData[0])) {
            i = new Intent(context, MsgCenterActivity.class);
        } else if ("order".equals(notificationData[0])) {
            i = new Intent(context, OrderActivity.class);
            Bundle bundle = new Bundle();
            // getint turns the status word in goValue into a number, for example "paid" gives 2
            // and an unknown word gives 0.
            bundle.putInt("key", getint(notificationData[1]));
            i.putExtras(bundle);
        } else if ("orderDetail".equals(notificationData[0])) {
            i = new Intent(context, OrderDetailActivity.class);
            i.putExtra("data", notificationData[1]);
        }
        if (i != null) {
            // A receiver's context is not an Activity, and Android needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity from such a context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Dismissing a notification zeroes the whole count rather than taking one off.
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        ReSetBadgeNum(context);
    }

    /**
     * A missing messageType or data key throws JSONException, which is only logged, and the rest
     * of that branch is skipped, so no broadcast goes out. A messageType that matches none of the
     * four values does nothing.
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        super.onMessage(context, message);
        appcontext = context.getApplicationContext();
        Log.i("f1", "onMessage====成功");
        try {
            JSONObject json = new JSONObject(message.getContent());
            // json.get returns an Object, so this equals holds only for a string value, while the
            // later branches compare its text form through + "".
            if ("notify".equals(json.get("messageType"))) {
                JSONObject data = json.getJSONObject("messageData");
                // The slots are written one at a time, so a missing later key such as "content"
                // leaves the earlier slots holding this message's values and the rest holding the
                // previous message's.
                notificationData[0] = data.getString("goType");
                notificationData[1] = data.getString("goValue");
                notificationData[2] = data.getString("title");
                notificationData[3] = data.getString("content");
            } else if ("grabOrderOk".equals(json.get("messageType"))) {
                JSONObject data = json.getJSONObject("messageData");
                Intent intent = new Intent();
                // Listeners must register this exact action string, because it does not come from
                // ReceiverName as the live-video actions do.
                intent.setAction("cnm.linmen.sb");
                intent.setPackage(context.getPackageName());
                Log.i("CALL", "抢单成功");
                intent.putExtra("serviceTime", data.getString("serviceTime"));
                intent.putExtra("serviceContent", data.getString("serviceContent"));
                intent.putExtra("serviceAmount", data.getString("serviceAmount"));
                intent.putExtra("serviceAddress", data.getString("serviceAddress"));
                intent.putExtra("orderSn", data.getString("orderSn"));
                context.sendBroadcast(intent);
            } else if (TextUtils.equals("liveVideoMsgReceive", json.get("messageType") + "")) {
                JSONObject data = json.getJSONObject("messageData");
                Intent intent = new Intent();
                // Chat messages and the end-of-stream event share this action, and receivers tell
                // them apart by the "liveVideoEnd" extra, which only the end branch adds.
                intent.setAction(ReceiverName.RECEIVER_LIVEVIDEO);
                intent.setPackage(context.getPackageName());
                intent.putExtra("liveVideoId", data.getString("liveVideoId"));
                intent.putExtra("userNick", data.getString("userNick"));
                intent.putExtra("userAvatar", data.getString("userAvatar"));
                intent.putExtra("message", data.getString("message"));
                intent.putExtra("liveVideoPlayCount", data.getString("liveVideoPlayCount"));
                intent.putExtra("publishStatu", data.getString("publishStatu"));
                context.sendBroadcast(intent);
            } else if (TextUtils.equals("liveVideoEnd", json.get("messageType") + "")) {
                JSONObject data = json.getJSONObject("messageData");
                Intent intent = new Intent();
                intent.setAction(ReceiverName.RECEIVER_LIVEVIDEO);
                intent.setPackage(context.getPackageName());
                intent.putExtra("liveVideoEnd", "liveVideoEnd");
                intent.putExtra("liveVideoId", data.getString("liveVideoId"));
                intent.putExtra("userNick", data.getString("userNick"));
                intent.putExtra("userAvatar", data.getString("userAvatar"));
                intent.putExtra("liveVideoPlayCount", data.getString("liveVideoPlayCount"));
                intent.putExtra("liveVideoTotalDate", data.getString("liveVideoTotalDate"));
                context.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            Log.d("GG", "JSON转换有误！！！！！！");
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts a custom notification: strings[2] and strings[3] fill the title and
     * content, while the tap target comes from notificationData, chosen the same way as in
     * GoToActivity.
     */
    private void showNotify(Context context, String[] strings) {
        Calendar c = Calendar.getInstance();
        RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
        view_custom.setImageViewResource(R.id.custom_icon, R.drawable.img_icon);
        view_custom.setTextViewText(R.id.tv_custom_title, strings[2]);
        view_custom.setTextViewText(R.id.tv_custom_content, strings[3]);
        // The time parts are joined without zero padding, so 9:05:07 shows as 9:5:7.
        view_custom.setTextViewText(R.id.tv_custom_time, c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));

        Intent i = null;
        // A switch on a null String throws NullPointerException, so notificationData[0] must be
        // set first. A goType with no matching case leaves i null, and then nothing is posted or
        // counted.
        switch (notificationData[0]) {
            case "url":
                i = new Intent(context, H5Activity.class);
                i.putExtra("url", notificationData[1]);
                break;
            case "shop":
                i = new Intent(context, BuniessCenterActivity.class);
                i.putExtra("data", notificationData[1]);
                break;
            case "recharge":
                i = new Intent(context, MyWalletActivity.class);
                i.putExtra("data", notificationData[1]);
                break;
            case "searchItem":
                i = new Intent(context, DoSearchActivity.class);
                i.putExtra("keyword", notificationData[1]);
                i.putExtra("type", "服务");
                break;
            case "callService":
                i = new Intent(context, CallServiceActivity.class);
                break;
            case "destineService":
                i = new Intent(context, IntelligentizeActivity.class);
                break;
            case "message":
                i = new Intent(context, MsgCenterActivity.class);
                break;
            case "order":
                i = new Intent(context, OrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key", getint(notificationData[1]));
                i.putExtras(bundle);
                break;
            case "orderDetail":
                i = new Intent(context, OrderDetailActivity.class);
                i.putExtra("data", notificationData[1]);
                break;
        }
        if (i != null) {
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // PendingIntents for the same activity with request code 0 match regardless of their
            // extras. With FLAG_UPDATE_CURRENT, a newer notification's extras therefore replace
            // those of an earlier one still showing.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentIntent(pendingIntent).setContent(view_custom).setWhen(System.currentTimeMillis())
                    .setTicker(strings[2]).setPriority(0).setOngoing(false).setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_icon))
                    .setSmallIcon(R.drawable.smallircon).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mNotification = mBuilder.build();
            myAmount += 1;
            BadgeUtil.setBadgeCount(mNotification, context, myAmount);
            mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // Because the id 110 is fixed, each new post replaces the previous notification
            // instead of stacking beside it.
            mNotificationManager.notify(110, mNotification);
        }
    }

    /**
     * Maps an order status word to OrderActivity's "key" extra: unpaid 1, paid 2, waitEvaluate 3,
     * close 4, finished 5, and any other word 0. A null word throws NullPointerException from the
     * switch.
     */
    private int getint(String a) {
        int x = 0;
        switch (a) {
            case "unpaid":
                x = 1;
                break;
            case "paid":
                x = 2;
                break;
            case "waitEvaluate":
                x = 3;
                break;
            case "close":
                x = 4;
                break;
            case "finished":
                x = 5;
                break;
            default:
                break;
        }
        return x;
    }

    /**
     * Static, so other code can clear the badge without a receiver instance. When no Notification
     * exists yet, it builds a blank one with no tap target only so BadgeUtil gets a non-null
     * object, and it does not post that notification here. Storing the placeholder sends later
     * calls to the else branch.
     */
    public static void ReSetBadgeNum(Context ctx) {
        if (mNotification == null) {
            Calendar c = Calendar.getInstance();
            RemoteViews view_custom = new RemoteViews(ctx.getPackageName(), R.layout.view_custom);
            view_custom.setImageViewResource(R.id.custom_icon, R.drawable.img_icon);
            view_custom.setTextViewText(R.id.tv_custom_title, "");
            view_custom.setTextViewText(R.id.tv_custom_content, "");
            view_custom.setTextViewText(R.id.tv_custom_time, c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
            NotificationCompat.Builder myBuilder = new NotificationCompat.Builder(ctx);
            myBuilder.setContent(view_custom).setWhen(System.currentTimeMillis())
                    .setTicker("").setPriority(0).setOngoing(false).setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.img_icon))
                    .setSmallIcon(R.drawable.smallircon).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mNotification = myBuilder.build();
            myAmount = 0;
            BadgeUtil.setBadgeCount(mNotification, ctx, myAmount);
        } else {
            myAmount = 0;
            BadgeUtil.setBadgeCount(mNotification, ctx, myAmount);
        }
    }

}
