/*
 * Drives the app's live-video screens under Robolectric against the in-process test server: the
 * live tab's list and carousel on the home screen, the player with its chat and end view, and the
 * broadcaster's own start and stop screen. Each test seeds server state through `call(...)`,
 * `State` or `LiveApi`, opens activities by taps or `buildActivity`, then polls with `waitFor`
 * until the asynchronous replies reach the views. It checks both what is shown and what the server
 * recorded, such as the viewer set, chat lines and listed live ids. The private helpers read list
 * rows as "nick count" strings, fake a pull-to-refresh drag, find the carousel page on screen, and
 * fire the player surface's creation callbacks.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.zalbetia.linmenuser.model.LiveVideoBean;
import com.zalbetia.linmenuser.view.CycleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import server.LiveApi;
import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live jobs: the live list, watching with chat, and starting my own broadcast. */
public class LiveJobsTest extends AppTest {

	/**
	 * Three seeded lives are listed. List positions count the header, so position 1 is the first
	 * live row and position 3 the third.
	 */
	@Test
	public void liveListOpensLivesNoticesVodAndRefreshes() throws Exception {
		NewZhuYeActivity home = liveTab();
		ListView list = (ListView) home.findViewById(R.id.lv_zhibo);
		// `lives` reads every adapter row, not only the laid-out ones, in list order.
		assertEquals(Arrays.asList("王师傅 128", "张阿姨 56", "陈厨师 301"), lives(list));
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.pointLayout_livevideo)).getChildCount());
		screenshot(home, "live-1-list");

		// The third row gives a toast and starts nothing. The null start proves that no player was
		// opened for it.
		list.performItemClick(null, 3, 0);
		assertEquals("进入点播", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		list.performItemClick(null, 1, 0);
		LiveVideoPlayActivity row = next(home, LiveVideoPlayActivity.class);
		// The player loads its details after start, so the nick is polled rather than read at
		// once.
		waitFor(() -> "王师傅".equals(text(row, R.id.tv_userNick_player)));

		CycleViewPager carousel = (CycleViewPager) home.findViewById(R.id.cycleViewPager_livevideo);
		// The first carousel page opens the player with a parcelable `videoBean` extra, whose id
		// is checked below.
		page(carousel, 0).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		LiveVideoPlayActivity fromCarousel = next(home, LiveVideoPlayActivity.class);
		LiveVideoBean.Video video = fromCarousel.getIntent().getParcelableExtra("videoBean");
		assertEquals(1, video.liveVideoId);
		assertEquals("王师傅", text(fromCarousel, R.id.tv_userNick_player));
		page(carousel, 1).performClick();
		assertEquals(PlatformServer.base() + "h5/h5LiveVideoAgreement", next(home, H5_recommend.class).getIntent().getStringExtra("url"));

		// A second user starts a live through the server. After a refresh it is listed first with
		// 0 viewers. The first seeded live goes from 128 to 130 because this test opened it twice,
		// once from its row and once from the carousel.
		call("interface", "User.LiveVideo.Append", "accessToken", State.login("13800000002")[2]);
		pull(home);
		waitFor(() -> lives(list).size() == 4);
		assertEquals(Arrays.asList("邻门小王 0", "王师傅 130", "张阿姨 56", "陈厨师 301"), lives(list));
	}

	/**
	 * The signed-in viewer joins a fresh live, chats with its broadcaster, and then sees the end
	 * view once the broadcaster stops.
	 */
	@Test
	public void watchesChatsAndSeesTheEnd() throws Exception {
		loggedIn(MOBILE);
		String wang = State.login("13800000002")[2];
		// Appending returns the new live's id, which the server calls below use.
		int id = call("interface", "User.LiveVideo.Append", "accessToken", wang).getJSONObject("resultData").getInt("liveVideoId");
		NewZhuYeActivity home = liveTab();
		ListView list = (ListView) home.findViewById(R.id.lv_zhibo);
		list.performItemClick(null, 1, 0);
		LiveVideoPlayActivity play = next(home, LiveVideoPlayActivity.class);
		waitFor(() -> "邻门小王".equals(text(play, R.id.tv_userNick_player)));
		// Opening the player alone adds the signed-in user to the live's viewer set.
		assertEquals(Collections.singleton("10001"), LiveApi.viewers(id));
		// The player only starts once its surface exists, so the surface callbacks are fired by
		// hand before checking `mPlayer`.
		surfaceCreated((SurfaceView) play.findViewById(R.id.surfaceView_player));
		assertTrue(((AliVcMediaPlayer) ReflectionHelpers.getField(play, "mPlayer")).isPlaying());
		assertEquals("缓冲100%", text(play, R.id.tv_loading));
		assertEquals(View.GONE, play.findViewById(R.id.rl_loading).getVisibility());

		play.findViewById(R.id.iv_message_player).performClick();
		// An empty message is refused with a toast and is not sent.
		play.findViewById(R.id.tv_sendmessage_player).performClick();
		assertEquals("请输入发言", ShadowToast.getTextOfLatestToast());
		((EditText) play.findViewById(R.id.et_sendmessage_player)).setText("红烧肉放冰糖吗？");
		play.findViewById(R.id.tv_sendmessage_player).performClick();
		ListView chat = (ListView) play.findViewById(R.id.lv_chattingrecords_player);
		waitFor(() -> chat.getAdapter().getCount() == 1);
		// A message from the broadcaster arrives through the server, and the chat list reaches two
		// rows without any tap.
		call("interface", "User.LiveVideo.MessageSend", "accessToken", wang, "liveVideoId", "" + id, "message", "放一小把就好");
		waitFor(() -> chat.getAdapter().getCount() == 2);
		assertEquals("邻门小李:红烧肉放冰糖吗？", chatRow(chat, 0));
		assertEquals("邻门小王:放一小把就好", chatRow(chat, 1));
		// The play count shows the single viewer.
		assertEquals("1", text(play, R.id.tv_liveVideoPlayCount_player));
		assertEquals(Arrays.asList("邻门小李:红烧肉放冰糖吗？", "邻门小王:放一小把就好"), LiveApi.chat(id));
		screenshot(play, "live-2-chat");

		// When the broadcaster ends the live, the player swaps its content for the end view. That
		// view shows the viewer count and a duration. The duration only needs to be under ten
		// minutes, so the exact seconds do not matter.
		call("interface", "User.LiveVideo.MainExitPlay", "accessToken", wang, "liveVideoId", "" + id);
		waitFor(() -> play.findViewById(R.id.ll_endview_player).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, play.findViewById(R.id.rl_content_player).getVisibility());
		assertEquals("观看人数：1", text(play, R.id.tv_Count_player));
		assertTrue(text(play, R.id.tv_liveVideoTotalDate_player).startsWith("直播时长：00:0"));
		screenshot(play, "live-2-end");
		play.findViewById(R.id.tv_return_player).performClick();
		assertTrue(play.isFinishing());
	}

	/**
	 * Broadcasting needs a login: signed out, the broadcast screen toasts and forwards to the
	 * login screen. Signed in, it creates a live that is listed until stopped.
	 */
	@Test
	public void startsAndEndsMyBroadcast() throws Exception {
		NewZhuYeActivity home = liveTab();
		home.findViewById(R.id.tv_wyb_fragment5).performClick();
		LiveVideoActivity gate = next(home, LiveVideoActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

		loggedIn(MOBILE);
		home.findViewById(R.id.tv_wyb_fragment5).performClick();
		LiveVideoActivity mine = next(home, LiveVideoActivity.class);
		waitFor(() -> "邻门小李".equals(text(mine, R.id.livevideo_tvnick)));
		// The new live gets id 4, after the three seeded ones, and is listed first. Its push
		// address ends with that id.
		int id = LiveApi.listed().get(0);
		assertEquals(4, id);
		assertEquals("推流地址：rtmp://127.0.0.1:18765/push/4", text(mine, R.id.livevideo_tvpushurl));
		screenshot(mine, "live-3-mine");
		ListView list = (ListView) home.findViewById(R.id.lv_zhibo);
		pull(home);
		waitFor(() -> lives(list).size() == 4);
		assertEquals("邻门小李 0", lives(list).get(0));

		// Stopping finishes the screen and removes the live, leaving only the seeded ids.
		mine.findViewById(R.id.livevideo_btstop).performClick();
		waitFor(mine::isFinishing);
		assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(1, 2, 3), LiveApi.listed());
	}

	/**
	 * The player rebuilds its video view on the first chat message only. Each `getChildAt(0)`
	 * comparison is by identity, so a new child means a new view.
	 */
	@Test
	public void chatStatusValuesReopenThePlayerOnlyAtTheStart() throws Exception {
		loggedIn(MOBILE);
		String wang = State.login("13800000002")[2];
		String id = "" + call("interface", "User.LiveVideo.Append", "accessToken", wang).getJSONObject("resultData").getInt("liveVideoId");
		LiveVideoPlayActivity play = open(Integer.parseInt(id));
		waitFor(() -> "邻门小王".equals(text(play, R.id.tv_userNick_player)));
		FrameLayout screen = (FrameLayout) play.findViewById(R.id.GLViewContainer);
		View first = screen.getChildAt(0);
		call("interface", "User.LiveVideo.MessageSend", "accessToken", wang, "liveVideoId", id, "message", "开播啦");
		waitFor(() -> screen.getChildAt(0) != first);
		View reopened = screen.getChildAt(0);
		call("interface", "User.LiveVideo.MessageSend", "accessToken", wang, "liveVideoId", id, "message", "第二道菜");
		ListView chat = (ListView) play.findViewById(R.id.lv_chattingrecords_player);
		waitFor(() -> chat.getAdapter().getCount() == 2);
		assertTrue(screen.getChildAt(0) == reopened);
		// Ending the live with the viewer's token instead of the broadcaster's is answered with
		// result code 206004.
		assertEquals("206004", call("interface", "User.LiveVideo.MainExitPlay", "accessToken", State.login(MOBILE)[2], "liveVideoId", id)
				.getString("resultCode"));
	}

	/**
	 * A signed-out guest cannot chat and leaves after a confirm dialog. A signed-in viewer who
	 * leaves is removed from the viewer set and is then refused when sending a message, with
	 * result code 206003.
	 */
	@Test
	public void leavingConfirmsAndSignsOutOfTheRoomAndSignedOutUsersCannotChat() throws Exception {
		LiveVideoPlayActivity guest = open(2);
		waitFor(() -> "张阿姨".equals(text(guest, R.id.tv_userNick_player)));
		guest.findViewById(R.id.iv_message_player).performClick();
		((EditText) guest.findViewById(R.id.et_sendmessage_player)).setText("你好");
		guest.findViewById(R.id.tv_sendmessage_player).performClick();
		assertEquals("请登录后再发言！", ShadowToast.getTextOfLatestToast());
		// The refused message never reaches the server's chat log.
		assertEquals(Collections.emptyList(), LiveApi.chat(2));
		guest.findViewById(R.id.iv_cancleblack_player).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor(guest::isFinishing);

		loggedIn(MOBILE);
		LiveVideoPlayActivity play = open(2);
		waitFor(() -> LiveApi.viewers(2).contains("10001"));
		play.findViewById(R.id.iv_cancleblack_player).performClick();
		assertEquals("是否退出直播间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "已退出直播间".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(play.isFinishing());
		// Confirming the exit signs the viewer out of the room on the server, not only in the
		// screen.
		assertEquals(Collections.emptySet(), LiveApi.viewers(2));
		assertEquals("206003", call("interface", "User.LiveVideo.MessageSend", "accessToken", State.login(MOBILE)[2], "liveVideoId", "2",
				"message", "还在吗").getString("resultCode"));
	}

	/** A return visit (splash → home) with the live tab (NZ/5) open and its list loaded. */
	private static NewZhuYeActivity liveTab() throws Exception {
		NewZhuYeActivity home = home();
		home.findViewById(R.id.tab_five).performClick();
		// The list view can be absent until the tab's content is attached, so the wait checks for
		// null before reading rows.
		waitFor(() -> home.findViewById(R.id.lv_zhibo) != null && !lives((ListView) home.findViewById(R.id.lv_zhibo)).isEmpty());
		return home;
	}

	/** The player as the one- and two-item carousels open it: with the id alone. */
	private static LiveVideoPlayActivity open(int liveVideoId) {
		return Robolectric.buildActivity(LiveVideoPlayActivity.class,
				new Intent(app(), LiveVideoPlayActivity.class).putExtra("liveVideoId", liveVideoId)).setup().get();
	}

	/** Each live row as "nick count". */
	private static java.util.List<String> lives(ListView list) {
		settle(100);
		java.util.List<String> rows = new java.util.ArrayList<String>();
		// The loop starts after the header views so they are not read as lives. It also stops at
		// once while the adapter is null, giving an empty list that `liveTab`'s wait treats as not
		// loaded yet.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row, so rows off screen can be
			// read too.
			View v = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) v.findViewById(R.id.tv_userNick_livevideo)).getText() + " "
					+ ((TextView) v.findViewById(R.id.tv_liveVideoPlayCount_livevideo)).getText());
		}
		return rows;
	}

	/** Pulls the live list down until it refreshes, and lets the refresh start. */
	private static void pull(NewZhuYeActivity home) {
		View swipe = home.findViewById(R.id.swipe_container);
		// The same timestamp is used as both down time and event time for all three events of the
		// gesture.
		long t = SystemClock.uptimeMillis();
		// Down at y 10, a move to y 400, then up at 400, all at x 100, make one 390-pixel drag
		// down the swipe container. The following 2200 ms settle lets the refresh begin.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		settle(2200);
	}

	/** The carousel page shown after moving to page i (from 0). */
	private static View page(CycleViewPager carousel, int i) {
		// The helper uses adapter item i + 1 for page i, so page 0 is item 1.
		carousel.setCurrentItem(i + 1);
		settle(100);
		for (int c = 0; c < carousel.getChildCount(); c++) {
			// The pager also keeps neighbouring pages as children, so the page on screen is the
			// child whose left edge is at 0.
			if (carousel.getChildAt(c).getLeft() == 0) return carousel.getChildAt(c);
		}
		throw new AssertionError("no page shown");
	}

	/** The system creates the player's surface. */
	private static void surfaceCreated(SurfaceView view) {
		// Robolectric's fake holder stores the callbacks the player registered, and each one is
		// told that the surface was created.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		// Idling the main looper runs whatever the callbacks posted, such as starting playback,
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String chatRow(ListView chat, int i) {
		// The chat row is built fresh from the adapter, and its `tv_livevideo2` text holds
		// "nick:message".
		return ((TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.tv_livevideo2)).getText().toString();
	}
}
