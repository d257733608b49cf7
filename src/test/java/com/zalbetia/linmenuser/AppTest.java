package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zalbetia.linmenuser.Controller.UserConfig;

import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The one test helper: starts and resets the platform server stand-in, runs the looper, takes screenshots. */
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
	public static final String MOBILE = "13800000001", PASSWORD = "123456";

	@Before
	public void resetServer() {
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
}
