package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.sdk.android.push.CloudPushService;
import com.zalbetia.linmenuser.receiver.Receiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push jobs: push registration and binding, a notice opening its target screen by goType with the
 * launcher badge, and the grab-order message handed on as a broadcast.
 */
public class PushJobsTest extends AppTest {

	/** A returning, logged-in user gets bound at start; the first notice sets the badge and opens its order. */
	@Test
	public void noticeOfAnOrderOpensItsDetail() throws Exception {
		// A new process: the receiver has had nothing yet.
		ReflectionHelpers.setStaticField(Receiver.class, "appcontext", null);
		// The badge count starts from zero here, so the first notice below gives a badge of 1.
		ReflectionHelpers.setStaticField(Receiver.class, "myAmount", 0);
		loggedIn(MOBILE);
		String sn = cookOrder();
		// The "first" file makes this start run as for a returning user, which is the case where
		// binding is awaited below.
		new File(app().getFilesDir(), "first").createNewFile();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Binding finishes asynchronously, and both the tag and the whole log message must match
		// exactly.
		waitFor(() -> logged("LoadaccessToken", USER + "bindAccount成功"));
		assertEquals(USER, CloudPushService.getBoundAccount());

		push(USER, "orderDetail", sn);
		// A message that is not JSON is dropped.
		assertTrue(CloudPushService.pushMessage(USER, "notify"));
		List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Still one: the non-JSON message above added no notification.
		assertEquals(1, shown.size());
		assertEquals("订单提醒", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(1, badge());
		tap();
		OrderDetailActivity detail = opened(OrderDetailActivity.class);
		waitFor(() -> !text(detail, R.id.order_detail_tvname).isEmpty());
		assertEquals(sn, text(detail, R.id.order_detail_tvordercode));
		assertEquals("李明", text(detail, R.id.order_detail_tvname));
		// Opening the notice clears the badge again.
		assertEquals(0, badge());
		screenshot(detail, "push-order-detail");
	}

	/** Each goType starts its screen with the extras that screen reads; an unknown one starts none. */
	@Test
	public void noticesOpenTheirScreensByGoType() throws Exception {
		// Columns are goType, goValue, the screen expected, and the extra that must carry goValue
		// (null when that screen takes none).
		Object[][] cases = {
				{"url", PlatformServer.base() + "h5/h5StoryUrl", H5Activity.class, "url"},
				{"shop", "2", BuniessCenterActivity.class, "data"},
				{"recharge", "", MyWalletActivity.class, null},
				{"searchItem", "红烧肉", DoSearchActivity.class, "keyword"},
				{"callService", "", CallServiceActivity.class, null},
				{"destineService", "", IntelligentizeActivity.class, null},
				{"message", "", MsgCenterActivity.class, null}};
		for (Object[] c : cases) {
			push(null, (String) c[0], (String) c[1]);
			tap();
			// getNextStartedActivity takes the intent off the queue. Each case therefore checks
			// only its own start, and the queue is empty once the loop ends.
			Intent i = shadowOf((Application) app()).getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), i.getComponent().getClassName());
			if (c[3] != null) assertEquals(c[1], i.getStringExtra((String) c[3]));
			if (c[0].equals("searchItem")) assertEquals("服务", i.getStringExtra("type"));
		}
		// An unknown goType still counts on the badge, and the tap still clears it. The null below
		// relies on the loop having taken every earlier start.
		push(null, "coupon", "5");
		assertEquals(1, badge());
		tap();
		assertNull(shadowOf((Application) app()).getNextStartedActivity());
		assertEquals(0, badge());
	}

	/** "order" opens the orders screen on the tab of its status word. */
	@Test
	public void orderNoticeOpensTheOrdersOnItsTab() throws Exception {
		loggedIn(MOBILE);
		cookOrder();
		push(null, "order", "unpaid");
		tap();
		OrderActivity orders = opened(OrderActivity.class);
		// "unpaid" is the tab at index 1.
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.myorder_vp)).getCurrentItem());
		waitFor(() -> shows(orders, "共1种菜品   合计："));
		screenshot(orders, "push-orders-unpaid");
	}

	/**
	 * grabOrderOk is handed on as the broadcast CallServiceActivity's receiver takes. That receiver needs the
	 * order dialog (the call-service job's), so only the hand-over is run; the live messages' is LiveJobsTest's.
	 */
	@Test
	public void grabOrderMessageReachesCallService() throws Exception {
		// The activity must be set up so that its receiver is registered for the lookup below.
		Robolectric.buildActivity(CallServiceActivity.class).setup();
		CloudPushService.pushMessage(null, message("grabOrderOk", "serviceTime", "2030-01-01 12:00", "serviceContent", "做四个菜",
				"serviceAmount", "150.00", "serviceAddress", "西湖区 文三路1号", "orderSn", "203001010001"));
		// The loop that follows runs main-looper tasks one at a time until the latest broadcast
		// carries the grab action. sent must not be empty when it starts.
		List<Intent> sent = shadowOf((Application) app()).getBroadcastIntents();
		while (!"cnm.linmen.sb".equals(sent.get(sent.size() - 1).getAction())) shadowOf(Looper.getMainLooper()).runOneTask();
		Intent grab = sent.get(sent.size() - 1);
		assertEquals("203001010001", grab.getStringExtra("orderSn"));
		// The receiver is the activity's inner class, spelled MyBroadcastReciver as declared.
		assertEquals(CallServiceActivity.class.getName() + "$MyBroadcastReciver",
				shadowOf((Application) app()).getReceiversForIntent(grab).get(0).getClass().getName());
	}

	/** The server's push: the status-bar notification, then its notice message. */
	private static void push(String account, String goType, String goValue) {
		// The notification goes first, then the notice message. tap() later opens whichever
		// notification is latest.
		assertTrue(CloudPushService.pushNotification(account, "订单提醒", "您有一条新消息", "{}"));
		assertTrue(CloudPushService.pushMessage(account, notice(goType, goValue)));
		// Idles so the receivers' work is done before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String notice(String goType, String goValue) {
		return message("notify", "goType", goType, "goValue", goValue, "title", "订单提醒", "content", "您有一条新消息");
	}

	/**
	 * data alternates keys and values. An odd count throws at data[i + 1], and that comes out
	 * wrapped in a RuntimeException. For example, message("notify", "goType", "url") gives
	 * {"messageType":"notify","messageData":{"goType":"url"}}.
	 */
	private static String message(String type, String... data) {
		try {
			JSONObject d = new JSONObject();
			for (int i = 0; i < data.length; i += 2) d.put(data[i], data[i + 1]);
			return new JSONObject().put("messageType", type).put("messageData", d).toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The user taps the latest notification. */
	private static void tap() throws Exception {
		List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Throws on an empty list, so a notification must have been shown first.
		shown.get(shown.size() - 1).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The count of the last launcher badge broadcast. */
	private static int badge() {
		List<Intent> sent = shadowOf((Application) app()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			// Searches newest first, so the count is the latest badge update. Returns -1 if there
			// was none or the extra is missing.
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) return sent.get(i).getIntExtra("badge_count", -1);
		}
		return -1;
	}

	private static <T extends Activity> T opened(Class<T> type) {
		Intent i = started();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// Built from the started intent so the screen reads the extras the notice put there.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.equals(msg)) return true;
		return false;
	}

	private static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** An unpaid cook set-meal order of the logged-in user, placed on the server; its orderSn. */
	private static String cookOrder() throws Exception {
		// The order names serviceAddressId 1, so an address is stored first.
		address("李明", "文三路1号", "330106", true);
		// Three days (3 × 86400000 = 259200000 ms) ahead, formatted without zero padding, so month
		// and day may be one digit.
		String day = new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		return server("interface", "User.DoorService.ApplyCookOrder", "setmealId", "1", "serviceAddressId", "1",
				"serviceDate", day + " 12:00").getString("orderSn");
	}
}
