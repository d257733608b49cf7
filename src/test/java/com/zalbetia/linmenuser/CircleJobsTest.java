/*
 * Drives the circle tab of the five-tab home under Robolectric: each test opens it with zhuye,
 * switches pages of the circle ViewPager, waits for list rows filled by requests to the platform
 * server, then checks both what the rows show and what CircleApi records on the server. Pages are
 * found by the tag the fragment pager gives each page, so the list helpers wait until that
 * fragment exists. Tests that need a user call loggedIn first; the others check the login gate.
 * AppTest's @Before resets the server data before each test, so seeded post ids such as 103, 104,
 * 106, 110 and 111 hold in every test.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetia.linmenuser.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.CircleApi;
import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life-circle jobs under the five-tab home's circle tab: boutique and hot, newest, my posts, publish. */
public class CircleJobsTest extends AppTest {

	@Test
	public void boutiqueAndHotPostsWithTheBanner() throws Exception {
		// zhuye clicks the circle tab and settles for 500 ms; page 0 is the boutique and hot
		// fragment.
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_quanzi);
		View good = page(z, 0);
		LinearLayout boutique = (LinearLayout) good.findViewById(R.id.fragment_circle_good_layout_good);
		LinearLayout hot = (LinearLayout) good.findViewById(R.id.fragment_circle_good_layout_hot);
		// Both layouts fill only after background requests answer, so the test waits on their
		// child counts instead of asserting at once.
		waitFor(() -> boutique.getChildCount() > 0 && hot.getChildCount() > 0);
		// Hangzhou's boutique posts, newest first; Ningbo's boutique post is not in the region the app asks for.
		assertEquals(Arrays.asList("家政阿姨推荐", "一桌杭帮菜"), texts(boutique, R.id.item_fragmentCircleGoodItem_text_titel));
		assertEquals(Arrays.asList("求粤菜师傅", "一桌杭帮菜", "家政阿姨推荐"), texts(hot, R.id.item_fragmentCircleGoodItem_text_titel));
		// The like counts read 52, 45, 30, so hot rows come in falling praise order.
		assertEquals(Arrays.asList("(52)", "(45)", "(30)"), texts(hot, R.id.item_fragmentCircleGoodItem_text_zan));
		assertEquals(52, CircleApi.post("103").praiseCount);
		// The banner pager and its dot box both hold 3 children, one dot for each banner page.
		assertEquals(3, ((ViewPager) good.findViewById(R.id.banner_vpindex)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) good.findViewById(R.id.ll_dotbox)).getChildCount());
		screenshot(z, "circle-good");
	}

	@Test
	public void newestPagesAndLikesBehindTheLoginGate() throws Exception {
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_quanzi);
		z.findViewById(R.id.fragment_circle_textline_newest).performClick();
		// list waits for the page-1 fragment; the first page of newest posts holds 10 rows.
		XListView lv = list(z, 1);
		waitFor(() -> rows(lv) == 10);
		assertEquals("滨江江边夜跑，每周三晚上八点，欢迎邻居一起来。", rowText(lv, 0, R.id.item_fragmentCirclenNewest_text_context));
		// Load more brings one post, 10 to 11, so the second page holds a single post.
		footer(lv).performClick();
		waitFor(() -> rows(lv) == 11);
		assertEquals("请王师傅上门做了一桌杭帮菜，西湖醋鱼和东坡肉都很地道，全家都说好！", rowText(lv, 10, R.id.item_fragmentCirclenNewest_text_context));
		// Logged out, a like opens login and changes nothing.
		row(lv, 0).findViewById(R.id.item_fragmentCirclenNewest_layout_zan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(z).getNextStartedActivity().getComponent().getClassName());
		assertEquals("(0)", rowText(lv, 0, R.id.item_fragmentCircleNewest_text_zan));
		// After login the list must be pulled to reload, so that rows carry this user's like
		// state; the reload brings it back to 10 rows.
		loggedIn(MOBILE);
		pull(lv);
		waitFor(() -> rows(lv) == 10);
		row(lv, 0).findViewById(R.id.item_fragmentCirclenNewest_layout_zan).performClick();
		// The count changes on screen before the server answers, so the next line polls the
		// server's record.
		assertEquals("(1)", rowText(lv, 0, R.id.item_fragmentCircleNewest_text_zan));
		waitFor(() -> CircleApi.post("111").likedBy.contains("10001"));
		assertEquals(1, CircleApi.post("111").praiseCount);
		screenshot(z, "circle-newest");
	}

	@Test
	public void myPostsLikeDeleteAndShareByLinkAndQrCode() throws Exception {
		loggedIn(MOBILE);
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_quanzi);
		z.findViewById(R.id.fragment_circle_textline_my).performClick();
		XListView lv = list(z, 2);
		waitFor(() -> rows(lv) == 3);
		assertEquals(Arrays.asList("阳台上种的小番茄终于红了，分享一下收获的喜悦。", "带孩子参加了小区的亲子烘焙课，做的蔓越莓饼干很成功。"),
				Arrays.asList(rowText(lv, 0, R.id.item_fragmentCirclenNewest_text_context), rowText(lv, 1, R.id.item_fragmentCirclenNewest_text_context)));
		row(lv, 1).findViewById(R.id.item_fragmentCirclenNewest_layout_zan).performClick();
		assertEquals("(9)", rowText(lv, 1, R.id.item_fragmentCircleNewest_text_zan));
		waitFor(() -> CircleApi.post("104").praiseCount == 9);
		// Row 0 is post 110; after the delete, post 104 moves up to row 0 and keeps its count of
		// 9.
		row(lv, 0).findViewById(R.id.item_fragmentCirclenNewest_layout_del).performClick();
		waitFor(() -> rows(lv) == 2);
		assertNull(CircleApi.post("110"));
		assertEquals("(9)", rowText(lv, 0, R.id.item_fragmentCircleNewest_text_zan));
		screenshot(z, "circle-my");

		// The link is the server base plus "h5/lifeCircle" and the post id, here 104.
		String url = PlatformServer.base() + "h5/lifeCircle104";
		row(lv, 0).findViewById(R.id.item_fragmentCirclenNewest_layout_share).performClick();
		// entry matches a panel row by the text of its last child.
		entry(ShadowDialog.getLatestDialog(), "复制链接").performClick();
		ClipboardManager cm = (ClipboardManager) z.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

		row(lv, 0).findViewById(R.id.item_fragmentCirclenNewest_layout_share).performClick();
		entry(ShadowDialog.getLatestDialog(), "二维码").performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		ImageView img = (ImageView) code.findViewById(R.id.share_img_codeimg);
		assertEquals(url, qr(((BitmapDrawable) img.getDrawable()).getBitmap()));
		code.findViewById(R.id.share_btn_codeshare).performClick();
		assertFalse(code.isShowing());
		// The share panel opens again, now with the QR image to share.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The app saves the QR image under its external-storage folder so it can be shared;
		// decoding it must give the same link.
		File shared = new File(Environment.getExternalStorageDirectory(), "Android/data/" + z.getPackageName() + "/tempimg/tempImg.jpg");
		try (FileInputStream in = new FileInputStream(shared)) {
			assertEquals(url, qr(BitmapFactory.decodeStream(in)));
		}
	}

	@Test
	public void publishAPostWithAPictureFromTheAlbum() throws Exception {
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_quanzi);
		z.findViewById(R.id.fragment_circle_adddd).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(z).getNextStartedActivity().getComponent().getClassName());
		loggedIn(MOBILE);
		z.findViewById(R.id.fragment_circle_adddd).performClick();
		PublishMsg publish = next(z, PublishMsg.class);
		WebView web = (WebView) publish.findViewById(R.id.publish_webview);
		// The "Android" script interface appears only after the page setup runs, so the test waits
		// before fetching it.
		waitFor(() -> shadowOf(web).getJavascriptInterface("Android") != null);
		assertEquals(PlatformServer.base() + "h5/h5EditorCircle", shadowOf(web).getLastLoadedUrl());
		// Calling the interface's methods directly plays the part of the page's own script.
		PublishMsg.javaScrptObject editor = (PublishMsg.javaScrptObject) shadowOf(web).getJavascriptInterface("Android");

		// The page's picture button; the album writes the picked picture where the app asks.
		editor.upImg();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked picture must be written to the EXTRA_OUTPUT Uri before the result is handed
		// back, because the app reads it from there.
		photo(pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 64, 48);
		shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		// Once the upload finishes, the app inserts the image HTML into the page through a
		// javascript: URL.
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:InsertEditorInnerHtml"));
		// Inside the injected script the quotes are escaped, so the pattern matches src=\" and
		// captures up to the next backslash, which is the image path.
		Matcher m = Pattern.compile("src=\\\\\"([^\\\\]+)").matcher(shadowOf(web).getLastLoadedUrl());
		assertTrue(m.find());
		String image = m.group(1);
		// The server must hold bytes under that path, which shows the upload happened.
		assertTrue(State.upload(image).length > 0);

		// Without a title the page's text is not sent, with one message only.
		ShadowToast.reset();
		editor.getEditorInnerHtml("<p>周六</p>");
		assertEquals(Arrays.asList(1, "请输入标题"), Arrays.asList(ShadowToast.shownToastCount(), ShadowToast.getTextOfLatestToast()));
		((EditText) publish.findViewById(R.id.publish_edittitle)).setText("小区跳蚤市场");
		publish.findViewById(R.id.publish_button_sure).performClick();
		// The sure button asks the page for its HTML, and the page answers through
		// getEditorInnerHtml.
		assertEquals("javascript:getEditorInnerHtml()", shadowOf(web).getLastLoadedUrl());
		editor.getEditorInnerHtml("<p>周六上午小区广场有跳蚤市场，欢迎来逛。</p><br /><center><img src=\"" + image + "\" width=\"50%\" border=\"0\"></center><br />");
		waitFor(publish::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		List<CircleApi.Post> posts = CircleApi.posts();
		// The new post is appended last to the server's list.
		CircleApi.Post post = posts.get(posts.size() - 1);
		assertEquals(Arrays.asList("小区跳蚤市场", "10001", Arrays.asList(image)), Arrays.asList(post.title, post.userId, post.imageList));

		z.findViewById(R.id.fragment_circle_textline_newest).performClick();
		XListView newest = list(z, 1);
		waitFor(() -> rows(newest) == 10);
		// Pulling reloads the list so the new post comes first.
		pull(newest);
		waitFor(() -> rowText(newest, 0, R.id.item_fragmentCirclenNewest_text_context).equals("周六上午小区广场有跳蚤市场，欢迎来逛。"));
		screenshot(z, "circle-published");
		z.findViewById(R.id.fragment_circle_textline_my).performClick();
		XListView my = list(z, 2);
		// Three seeded posts of the user plus the new one.
		waitFor(() -> rows(my) == 4);
		assertEquals("周六上午小区广场有跳蚤市场，欢迎来逛。", rowText(my, 0, R.id.item_fragmentCirclenNewest_text_context));
	}

	@Test
	public void likeTogglesFromWhatTheServerKnows() {
		loggedIn(MOBILE);
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_quanzi);
		z.findViewById(R.id.fragment_circle_textline_newest).performClick();
		XListView lv = list(z, 1);
		waitFor(() -> rows(lv) == 10);
		// Post 106 (6th newest) is liked by the user already: a tap takes the like back, the next gives it again.
		View zan = lv.getAdapter().getView(6, null, lv).findViewById(R.id.item_fragmentCirclenNewest_layout_zan);
		assertEquals("(3)", rowText(lv, 5, R.id.item_fragmentCircleNewest_text_zan));
		zan.performClick();
		assertEquals("(2)", rowText(lv, 5, R.id.item_fragmentCircleNewest_text_zan));
		waitFor(() -> !CircleApi.post("106").likedBy.contains("10001"));
		zan.performClick();
		assertEquals("(3)", rowText(lv, 5, R.id.item_fragmentCircleNewest_text_zan));
		waitFor(() -> CircleApi.post("106").likedBy.contains("10001"));
		// Taking the like back and giving it again leaves the server count where it started, at 3.
		assertEquals(3, CircleApi.post("106").praiseCount);
	}

	@Test
	public void loadMoreStopsAtTheLastPage() {
		loggedIn(MOBILE);
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_quanzi);
		z.findViewById(R.id.fragment_circle_textline_newest).performClick();
		XListView newest = list(z, 1);
		waitFor(() -> rows(newest) == 10);
		footer(newest).performClick();
		waitFor(() -> rows(newest) == 11);
		// After the 11th row there is no further page, so a second load more only shows a toast.
		footer(newest).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		z.findViewById(R.id.fragment_circle_textline_my).performClick();
		XListView my = list(z, 2);
		waitFor(() -> rows(my) == 3);
		// Clears the newest list's toast so the check below comes from the my list's footer.
		ShadowToast.reset();
		footer(my).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// Neither list grew from its extra load more.
		assertEquals(Arrays.asList(11, 3), Arrays.asList(rows(newest), rows(my)));
	}

	private static String tag(int page) {
		// This is FragmentPagerAdapter's tag form, "android:switcher:<pager id>:<position>"; page
		// 1, for example, ends in ":1".
		return "android:switcher:" + R.id.fragment_circle_ViewPager + ":" + page;
	}

	private static View page(ZhuyeActivity z, int page) {
		// Throws if the fragment is not added yet; the first test calls this directly and relies
		// on the settle inside zhuye.
		return z.getFragmentManager().findFragmentByTag(tag(page)).getView();
	}

	private static XListView list(ZhuyeActivity z, int page) {
		waitFor(() -> z.getFragmentManager().findFragmentByTag(tag(page)) != null);
		// Pages 1 and 2 use the same list id, so the lookup is made inside the page's own view.
		return (XListView) page(z, page).findViewById(R.id.fragment_circle_newest_xlistview);
	}
}
