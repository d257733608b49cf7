package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.WebInterface;
import com.zalbetia.linmenuser.view.XListView;

import media.PhoneMediaStore;

import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The one test helper: starts and resets the platform server stand-in, runs the looper, takes screenshots; the helpers the job tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	@BeforeClass
	public static void startServer() {
		PlatformServer.start(18765);
	}

	@AfterClass
	public static void stopServer() {
		PlatformServer.stop();
	}

	/** The seeded user of the server's data file. */
	public static final String MOBILE = "13800000001", PASSWORD = "123456", USER = "10001";

	@Before
	public void resetServer() {
		Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
		PlatformServer.reset();
		UserConfig.LoadUserConfig(app());
	}

	/** Leaves the app logged in as the given user, as LoginActivity leaves it (push account bound too). */
	public static void loggedIn(String mobile) {
		String[] tokens = State.login(mobile);
		UserConfig.UpDataUserId(app(), tokens[0]);
		UserConfig.UpDataRefreshToken(app(), tokens[1]);
		UserConfig.UpDataAccessToken(app(), tokens[2]);
		UserConfig.LoadUserConfig(app());
		PushServiceFactory.getCloudPushService().bindAccount(tokens[0], new CommonCallback() {
			public void onSuccess(String response) { }
			public void onFailed(String errorCode, String errorMessage) { }
		});
	}

	/** Runs the main looper (and lets background requests finish) until the condition holds or 10 s pass. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) return;
				if (System.currentTimeMillis() > end) fail("condition not reached");
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers one interface with what the wrapper makes of its own answer, until the returned call undoes it. */
	public static Runnable answer(String interfaceName, UnaryOperator<PlatformServer.Api> wrapper) {
		Map<String, PlatformServer.Api> apis = ReflectionHelpers.getStaticField(PlatformServer.class, "apis");
		PlatformServer.Api api = apis.get(interfaceName);
		PlatformServer.on(interfaceName, wrapper.apply(api));
		return () -> PlatformServer.on(interfaceName, api);
	}

	/** Holds the server's replies to one interface back by the given time, until the returned call undoes it. */
	public static Runnable slow(String interfaceName, long millis) {
		return answer(interfaceName, api -> r -> {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return api.call(r);
		});
	}

	/** Lets delayed messages and background work run for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try { Thread.sleep(20); } catch (InterruptedException ignored) { }
		}
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!type.getName().equals(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName()))
			fail("started " + intent + " instead of " + type.getName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Saves what the activity shows as target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The next activity started that no one has looked at yet, or null. */
	public static Intent started() {
		return shadowOf((Application) app()).getNextStartedActivity();
	}

	/** Hands the result of the finished activity done back to the activity that started it. */
	public static void giveBack(Activity to, Activity done) {
		waitFor(done::isFinishing);
		shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** A return visit (the welcome pages seen before): the splash goes on to the home screen. */
	public static NewZhuYeActivity home() throws Exception {
		new File(app().getFilesDir(), "first").createNewFile();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(2500);
		return next(main, NewZhuYeActivity.class);
	}

	/** A return visit, then the home screen's "me" tab. */
	public static NewZhuYeActivity startAtMe() throws Exception {
		NewZhuYeActivity home = home();
		home.findViewById(R.id.tab_four).performClick();
		settle(1000);
		return home;
	}

	/**
	 * The splash's debug button to the old five-tab home (the splash paused under it, as the system does, so
	 * its delayed start of the next screen is dropped), then the given tab (0: the first one, as it opens).
	 */
	public static ZhuyeActivity zhuye(int tab) {
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		splash.get().findViewById(R.id.bt_zhuye).performClick();
		splash.pause();
		ZhuyeActivity z = next(splash.get(), ZhuyeActivity.class);
		if (tab != 0) {
			z.findViewById(tab).performClick();
			settle(500);
		}
		return z;
	}

	/** One interface call as the app sends it, with the logged-in user's access token unless kv gives one; the whole reply. */
	public static JSONObject call(String... kv) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return new JSONObject(WebInterface.Interface(map));
	}

	/** The resultData of a call that must succeed. */
	public static JSONObject server(String... kv) throws Exception {
		JSONObject reply = call(kv);
		assertEquals(reply.toString(), "0", reply.getString("resultCode"));
		return reply.optJSONObject("resultData");
	}

	/** Adds an address of the logged-in user (mobile MOBILE), as the address screen does. */
	public static void address(String name, String street, String geographyNum, boolean isDefault) throws Exception {
		server("interface", "User.ServiceAddress.Add", "contactName", name, "contactMobile", MOBILE, "contactAddress", street,
				"geographyNum", geographyNum, "isDefault", String.valueOf(isDefault));
	}

	/** Picks row i in the address picker that from opened, and hands the choice back. */
	public static void pickAddress(Activity from, int i) {
		MyAddressActivity picker = next(from, MyAddressActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.myaddress_xlv);
		waitFor(() -> rows(list) > i);
		tapRow(list, i);
		giveBack(from, picker);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The texts of the view with this id in each row that has one. */
	public static List<String> texts(LinearLayout rows, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).findViewById(id) != null) l.add(text(rows.getChildAt(i), id));
		}
		return l;
	}

	/** The message of the app's dialog on screen, or "". */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	public static boolean shows(ImageView v, int drawable) {
		return v.getDrawable() != null && v.getDrawable().getConstantState() == app().getDrawable(drawable).getConstantState();
	}

	/** The rows of a list, without its headers and footers (0 before it has an adapter). */
	public static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i (after the headers) on screen, scrolled into view if it is not. */
	public static View row(ListView lv, int i) {
		int pos = lv.getHeaderViewsCount() + i;
		if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
			lv.setSelection(pos);
			settle(100);
		}
		waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	/** A text of row i as the adapter draws it now. */
	public static String rowText(ListView lv, int i, int id) {
		return text(lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv), id);
	}

	public static void tapRow(ListView lv, int i) {
		int pos = lv.getHeaderViewsCount() + i;
		lv.performItemClick(row(lv, i), pos, lv.getAdapter().getItemId(pos));
	}

	/** The "load more" text under the last row. */
	public static View footer(XListView lv) {
		return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	/** A downward drag at the top of the list. */
	public static void pull(XListView list) {
		list.setSelection(0);
		settle(100);
		float pull = 100 * list.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
	}

	public static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps a day in the calendar page on screen (a 7 x 6 grid, Monday first, of that day's month). */
	public static void tapDay(View calendar, Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
		tap(calendar, (cell % 7 + 0.5f) * calendar.getWidth() / 7, (cell / 7 + 0.5f) * calendar.getHeight() / 6);
	}

	/** The share panel's entry with this label. */
	public static View entry(Dialog panel, String label) {
		ViewGroup list = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			if (((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString().equals(label)) return row;
		}
		throw new AssertionError("no entry " + label);
	}

	/** The text of the QR code in the picture. */
	public static String qr(Bitmap b) throws Exception {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	/** A JPEG of the given size written to the file, as the camera, the album or the crop step would write it. */
	public static void photo(Uri file, int width, int height) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(220, 120, 40));
		try (FileOutputStream out = new FileOutputStream(file.getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
