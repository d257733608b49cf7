/*
 * Drives the home and discovery screens end to end against the platform server that AppTest starts
 * and resets before each test. The tests check what the screens show and also what the server then
 * records: likes, unread counts, search history and addresses. Each test enters through AppTest's
 * home() or zhuye(tab), acts on views or calls a page's bridge object directly, and follows each
 * started screen with next() or opened(). Results go back to the opener through giveBack().
 * started() and opened() each remove one started intent, so assertions must follow the order in
 * which screens are started. The private helpers at the end find views by text, set the network
 * state, build an unsigned package and a camera frame, and unwrap the home tab's web view.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.mining.app.zxing.encoding.EncodingHandler;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.fragment.Fragment1;
import com.zalbetia.linmenuser.util.JavaScriptOBject;
import com.zalbetia.linmenuser.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.CircleApi;
import server.MeApi;
import server.PlatformServer;
import server.ShopApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home and discovery jobs: the H5 home and its bridge, H5 pages, the update check, leaving the app,
 * the old home, the service city, search, the shop and service lists, the message centre, nearby and
 * navigation.
 */
public class HomeJobsTest extends AppTest {

	/**
	 * Logged out, the posted home page has no user element. After the bridge's login flow and two
	 * tab round trips, the page is posted again with the seeded user's name. The bridge is the
	 * object the shadow holds under the name LM, so its methods are called here as the page would
	 * call them.
	 */
	@Test
	public void h5HomePostsTheUserAndItsBridgeOpensEachScreen() throws Exception {
		NewZhuYeActivity home = home();
		WebView web = web(home);
		// The page arrives through loadDataWithBaseURL, so the test waits for the shadow to record
		// one before it reads the base URL.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(PlatformServer.base() + "h5/h5HomeUrl", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertFalse(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("id=\"user\""));
		Fragment1.JavaScriptObject lm = (Fragment1.JavaScriptObject) shadowOf(web).getJavascriptInterface("LM");

		// Logged out, messages are behind the login gate; the page's own login hands the tokens back.
		// The page calls the bridge on a thread of the web view's own, as a browser does.
		Thread page = new Thread(() -> lm.MyMessage("{}", "onMessage"));
		page.start();
		// join waits for the bridge call to return. idle then runs whatever the call left on the
		// main looper, so the toast can be read.
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		opened(LoginActivity.class);
		// Login is called on the test thread here. logIn completes the opened login screen and
		// hands its result back, after which the last loaded URL is the onLogin callback carrying
		// the new refresh token.
		lm.Login("{}", "onLogin");
		logIn(home);
		assertTrue(js(web).startsWith("javascript:onLogin({\"status\":0,"));
		assertTrue(js(web).contains("\"refreshToken\":\"" + UserConfig.refreshToken + "\""));
		// Shown again (the first return only marks the first showing), the page is posted with the user.
		for (int i = 0; i < 2; i++) {
			home.findViewById(R.id.tab_two).performClick();
			settle(200);
			home.findViewById(R.id.tab_one).performClick();
			settle(200);
		}
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p id=\"user\">邻门小李</p>"));

		// Logged in now, the same MyMessage call opens the message centre instead of the login
		// screen.
		lm.MyMessage("{}", "onMessage");
		opened(MsgCenterActivity.class);
		lm.DoorService("{}", "");
		opened(VisitingServiceActivity.class);
		lm.NearbyService("{}", "");
		opened(NearbyActivity.class);
		// For Pay, only the orderSn value reaches PayWayActivity, as the data extra.
		// ApplyPersonalOrder passes the whole JSON text through as jsonText.
		lm.Pay("{\"orderSn\":\"LM20240501001\"}", "onPay");
		assertEquals("LM20240501001", opened(PayWayActivity.class).getStringExtra("data"));
		lm.ApplyPersonalOrder("{\"setmealId\":\"9\"}", "");
		assertEquals("{\"setmealId\":\"9\"}", opened(ApplyPersonalOrder.class).getStringExtra("jsonText"));
		lm.PersonalTailor("{}", "");
		assertEquals("PersonalTailor", opened(CustomMadeActivity.class).getStringExtra("setmealType"));
		// An empty mobileNum starts nothing. A number starts ACTION_CALL with a tel: URI.
		lm.CallMobile("{\"mobileNum\":\"\"}", "");
		assertNull(started());
		lm.CallMobile("{\"mobileNum\":\"4008001234\"}", "");
		Intent call = started();
		assertEquals(Arrays.asList(Intent.ACTION_CALL, "tel:4008001234"), Arrays.asList(call.getAction(), call.getDataString()));

		// Location opens the city picker for a result. The picked cell's name and code come back
		// to the page as the onCity callback with status 0.
		lm.Location("{}", "onCity");
		CityChoiseActivity city = next(home, CityChoiseActivity.class);
		waitFor(() -> cell(city, "上海市") != null);
		cell(city, "上海市").performClick();
		giveBack(home, city);
		assertEquals("javascript:onCity({\"status\":0,\"message\":\"成功\",\"resultData\":{\"geographyNum\":\"310100\",\"geographyName\":\"上海市\"}});", js(web));

		// The scanTitle from the JSON becomes the scanner's header. Passing a frame from frame()
		// to the preview callback makes the scanner read LM-SHOP-2, and giveBack delivers the
		// result to onScan.
		lm.ScanQRCode("{\"scanTitle\":\"扫一扫\"}", "onScan");
		MipcaActivityCapture scan = next(home, MipcaActivityCapture.class);
		assertEquals("扫一扫", text(scan, R.id.head_title_white));
		shadowOf((Camera) ReflectionHelpers.getField(scan, "camera")).invokePreviewCallback(frame("LM-SHOP-2"));
		giveBack(home, scan);
		assertEquals("javascript:onScan({\"status\":0,\"message\":\"扫描成功\",\"resultData\":{\"scanResult\":\"LM-SHOP-2\"}});", js(web));

		// The address is added on the server first, so it is row 0 in the picker. Its fields
		// return through onAddress.
		address("李明", "文三路259号", "330106", true);
		lm.SelectAddress("{}", "onAddress");
		pickAddress(home, 0);
		assertTrue(js(web).startsWith("javascript:onAddress({\"status\":0,"));
		assertTrue(js(web).contains("\"contactName\":\"李明\"") && js(web).contains("\"contactAddress\":\"文三路259号\""));
		screenshot(home, "home-h5");
	}

	@Test
	public void h5PageSharesBuysLogsInPaysScansAndPicksAnAddress() throws Exception {
		// The guess-you-like list has six rows once it has loaded. Its first row opens the H5 page
		// for item501.
		ZhuyeActivity z = zhuye(0);
		LinearLayout like = (LinearLayout) z.findViewById(R.id.index_fr_lldoyoulike);
		waitFor(() -> like.getChildCount() == 6);
		like.getChildAt(0).performClick();
		H5_recommend page = next(z, H5_recommend.class);
		String url = PlatformServer.base() + "h5/item501";
		assertEquals(url, page.getIntent().getStringExtra("url"));
		WebView web = (WebView) page.findViewById(R.id.helpcenter_web);
		// This page has its own bridge class, H5_recommend.JavaScriptObject, which is also
		// registered under LM.
		H5_recommend.JavaScriptObject lm = (H5_recommend.JavaScriptObject) shadowOf(web).getJavascriptInterface("LM");

		// The image field is a JSON array holding one URL. The same payload is sent twice because
		// each Share call opens a new panel.
		String share = "{\"title\":\"日常保洁\",\"content\":\"每周一次，家里清清爽爽\",\"url\":\"" + url + "\",\"image\":[\"" + PlatformServer.base() + "img/item501.png\"]}";
		lm.Share(share, "onShare");
		// Copy link puts the url into the clipboard's primary clip and toasts 复制成功.
		entry(ShadowDialog.getLatestDialog(), "复制链接").performClick();
		ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		lm.Share(share, "onShare");
		entry(ShadowDialog.getLatestDialog(), "二维码").performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		// The QR dialog's image is decoded back with qr(), so the test proves that the code holds
		// exactly the page url.
		assertEquals(url, qr(((BitmapDrawable) ((android.widget.ImageView) code.findViewById(R.id.share_img_codeimg)).getDrawable()).getBitmap()));
		// Sharing the code closes the QR dialog and leaves another dialog showing, which is
		// dismissed before the test goes on.
		code.findViewById(R.id.share_btn_codeshare).performClick();
		assertFalse(code.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Immediately takes a bare item id, not JSON, and passes it to OrderSureActivity2 as
		// itemId.
		lm.Immediately("501");
		assertEquals("501", next(page, OrderSureActivity2.class).getIntent().getStringExtra("itemId"));

		lm.Login("{}", "onLogin");
		logIn(page);
		assertTrue(js(web).contains("\"refreshToken\":\"" + UserConfig.refreshToken + "\""));

		lm.Pay("{\"orderSn\":\"LM20240501002\"}", "onPay");
		assertEquals("LM20240501002", opened(PayWayActivity.class).getStringExtra("data"));
		// The scanner closed without a code.
		lm.ScanQRCode("{\"scanTitle\":\"扫码\"}", "onScan");
		MipcaActivityCapture scan = next(page, MipcaActivityCapture.class);
		// The scanner is finished without setting a result. The page sees this as status -1 with
		// an empty resultData.
		scan.finish();
		giveBack(page, scan);
		assertEquals("javascript:onScan({\"status\":-1,\"message\":\"取消扫描\",\"resultData\":\"\"});", js(web));

		address("王芳", "庆春路79号", "330106", true);
		lm.SelectAddress("{}", "onAddress");
		pickAddress(page, 0);
		// The serviceAddressId compared here is read from MeApi for user 10001, the seeded USER.
		// So the page receives the server's id for the new address.
		assertTrue(js(web).contains("\"contactName\":\"王芳\"") && js(web).contains("\"serviceAddressId\":\""
				+ MeApi.addresses("10001").get(0).serviceAddressId + "\""));
		screenshot(page, "home-h5-page");
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndRefusedWhenNotSignedLikeTheApp() throws Exception {
		// The offered release is a zip with one unsigned entry. Its byte length is the value the
		// progress dialog must end at.
		byte[] apk = unsignedApk();
		State.setRelease("1.1", "新增附近服务", apk);
		NewZhuYeActivity home = home();
		// dialog() matches on contained text, so the title with the version number is enough to
		// find the offer.
		waitFor(() -> dialog("发现新版本：1.1") != null);
		Dialog offer = dialog("发现新版本：1.1");
		assertTrue(shows(offer.getWindow().getDecorView(), "新增附近服务"));
		screenshot(home, "home-update");
		button(offer, "更新").performClick();
		ProgressDialog progress = (ProgressDialog) dialog("更新中，请稍等");
		// The download goes to Android/data/<package>/new.apk in external storage. The wait below
		// ends only when the progress dialog is hidden and that file has been removed again.
		File download = new File(Environment.getExternalStorageDirectory(), "Android/data/" + home.getPackageName() + "/new.apk");
		waitFor(() -> !progress.isShowing() && !download.exists());
		// Max and progress both equal the package length, so the whole file was read.
		assertEquals(Arrays.asList(apk.length, apk.length), Arrays.asList(progress.getMax(), progress.getProgress()));
		settle(200);
		// settle gives any delayed step time to run. No activity is started for the downloaded
		// package.
		assertNull(started());
	}

	@Test
	public void backOnTheHomeScreenAsksBeforeLeaving() throws Exception {
		NewZhuYeActivity home = home();
		// back() sends key-down and key-up. The question appears without finishing the activity,
		// and the negative button leaves the activity running.
		back(home);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage());
		assertFalse(home.isFinishing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(home.isFinishing());
		back(home);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// waitFor runs the looper until isFinishing turns true after the positive button.
		waitFor(home::isFinishing);
	}

	/** A banner that comes after the first turn of its timer still turns. */
	@Test
	public void oldHomeBannerThatComesLateStillTurns() throws Exception {
		// slow() replaces the server's handler for this interface. The finally block restores it,
		// so later tests get prompt replies even if the wait fails.
		Runnable undo = slow("User.HomePage.GetInfo", 1500);
		try {
			ViewPager banner = (ViewPager) zhuye(0).findViewById(R.id.banner_vpindex);
			waitFor(() -> banner.getAdapter() != null && banner.getCurrentItem() != 0);
		} finally {
			undo.run();
		}
	}

	@Test
	public void oldHomeShowsBannerHotCircleGuessYouLikeAndContentPage() throws Exception {
		// The banner adapter and ll_dotbox both count three, one dot per page. The hot circle
		// shows its like counts in brackets.
		ZhuyeActivity z = zhuye(0);
		LinearLayout hot = (LinearLayout) z.findViewById(R.id.index_fr_llhotcontent), like = (LinearLayout) z.findViewById(R.id.index_fr_lldoyoulike);
		waitFor(() -> like.getChildCount() == 6);
		assertEquals("杭州市", text(z, R.id.index_fr_tvcity));
		assertEquals(3, ((ViewPager) z.findViewById(R.id.banner_vpindex)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) z.findViewById(R.id.ll_dotbox)).getChildCount());
		assertEquals(Arrays.asList("(52)", "(45)", "(30)"), texts(hot, R.id.item_fragmentCircleNewest_text_zan));
		// Guess-you-like: services rows at their charge, picture-and-text rows at charge per unit.
		assertEquals(Arrays.asList("日常保洁", "番茄炒蛋", "清炒时蔬", "麻婆豆腐"), texts(like, R.id.service_item_title));
		// The four service_item rows show their charge. The two remaining rows of the six use the
		// picture-and-text layout and are checked through item_index_tv_price.
		assertEquals(Arrays.asList("￥40元", "￥12元", "￥10元", "￥15元"), texts(like, R.id.service_item_price));
		assertEquals(Arrays.asList("60/小时", "30/份"), texts(like, R.id.item_index_tv_price));
		screenshot(z, "home-old");
		// The banner on screen and a picture-and-text row open their pages.
		ViewPager banner = (ViewPager) z.findViewById(R.id.banner_vpindex);
		// pages lists the H5 page behind each banner position. Only the child laid out at left 0
		// is on screen, so only that child is clicked, and the expected url is picked by the
		// current item.
		String[] pages = {"item102", "item401", "setmeal6"};
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == 0) banner.getChildAt(i).performClick();
		}
		assertEquals(PlatformServer.base() + "h5/" + pages[banner.getCurrentItem()], opened(H5_recommend.class).getStringExtra("url"));
		// The first row that contains item_index_tv_price is a picture-and-text row. Its click
		// must open item401.
		View figure = null;
		for (int i = 0; i < like.getChildCount() && figure == null; i++) {
			if (like.getChildAt(i).findViewById(R.id.item_index_tv_price) != null) figure = like.getChildAt(i);
		}
		figure.performClick();
		assertEquals(PlatformServer.base() + "h5/item401", opened(H5_recommend.class).getStringExtra("url"));

		WebView content = (WebView) z.findViewById(R.id.index_fr_h5);
		assertEquals(PlatformServer.base() + "h5/homeContent", shadowOf(content).getLastLoadedUrl());
		// onPageFinished is invoked by hand on the page's client. After that, a javascript: URL
		// starting with var appfunobj is loaded, which the wait below looks for.
		shadowOf(content).getWebViewClient().onPageFinished(content, shadowOf(content).getLastLoadedUrl());
		waitFor(() -> shadowOf(content).getLastLoadedUrl().startsWith("javascript:var appfunobj"));
		((JavaScriptOBject) shadowOf(content).getJavascriptInterface("Android")).appfun("searchItem", "东坡肉");
		// appfun with searchItem starts DoSearchActivity for the given word. Its list then shows
		// the single match.
		DoSearchActivity found = next(z, DoSearchActivity.class);
		XListView results = (XListView) found.findViewById(R.id.shop_fr_xlv);
		waitFor(() -> rows(results) == 1);
		assertEquals("东坡肉", rowText(results, 0, R.id.item_index_uername));

		// Logged out, a like and the messages ask for login first.
		hot.getChildAt(0).findViewById(R.id.item_fragmentCirclenNewest_layout_zan).performClick();
		// The like view id is item_fragmentCirclenNewest_layout_zan, and the count id is
		// item_fragmentCircleNewest_text_zan. Logged out, the like only toasts and the count stays
		// at 52.
		assertEquals("您需要先登录才能点赞", ShadowToast.getTextOfLatestToast());
		z.findViewById(R.id.index_fr_tvmsg).performClick();
		opened(LoginActivity.class);
		// loggedIn writes the tokens through UserConfig without the login screen, so the same
		// views now act for user 10001.
		loggedIn(MOBILE);
		hot.getChildAt(0).findViewById(R.id.item_fragmentCirclenNewest_layout_zan).performClick();
		// The count goes from 52 to 53 on screen at once. The server's post 103 reaches 53 once
		// the request completes.
		assertEquals("(53)", texts(hot, R.id.item_fragmentCircleNewest_text_zan).get(0));
		waitFor(() -> CircleApi.post("103").praiseCount == 53);
		z.findViewById(R.id.index_fr_tvmsg).performClick();
		opened(MsgCenterActivity.class);
		z.findViewById(R.id.index_fr_etsearch).performClick();
		opened(SearchActivity.class);

		// A hot post shared as a QR code: the panel comes back with the code's picture and the post to share.
		hot.getChildAt(0).findViewById(R.id.item_fragmentCirclenNewest_layout_share).performClick();
		entry(ShadowDialog.getLatestDialog(), "二维码").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_btn_codeshare).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The code picture is written to tempImg.jpg in the external cache. Decoding it gives the
		// post's lifeCircle103 page url.
		try (FileInputStream in = new FileInputStream(new File(z.getExternalCacheDir(), "tempImg.jpg"))) {
			assertEquals(PlatformServer.base() + "h5/lifeCircle103", qr(android.graphics.BitmapFactory.decodeStream(in)));
		}
		entry(ShadowDialog.getLatestDialog(), "微信好友").performClick();
		// The started intent carries the actual share intent in EXTRA_INTENT. Its subject is 热门圈
		// and its text is the post content, a space, then the url.
		Intent sent = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Arrays.asList("热门圈", CircleApi.post("103").content + " " + PlatformServer.base() + "h5/lifeCircle103"),
				Arrays.asList(sent.getStringExtra(Intent.EXTRA_SUBJECT), sent.getStringExtra(Intent.EXTRA_TEXT)));
	}

	@Test
	public void theChosenServiceCityIsStoredAndTheHomeReloadsForIt() throws Exception {
		ZhuyeActivity z = zhuye(0);
		LinearLayout like = (LinearLayout) z.findViewById(R.id.index_fr_lldoyoulike);
		waitFor(() -> like.getChildCount() == 6);
		z.findViewById(R.id.index_fr_tvcity).performClick();
		CityChoiseActivity city = next(z, CityChoiseActivity.class);
		// The wait covers the cell list and the located city text, because the two can arrive at
		// different times.
		waitFor(() -> cell(city, "宁波市") != null && text(city, R.id.citychoise_tv_current).equals("杭州市"));
		assertTrue(city.findViewById(R.id.citychoise_tv_current).isEnabled());
		assertTrue(cell(city, "杭州市") != null && cell(city, "上海市") != null);
		screenshot(city, "home-city");
		cell(city, "宁波市").performClick();
		// The choice is written to the LoadUserConfig preferences as soon as the cell is clicked,
		// before the picker's result is handed back.
		assertEquals("330200", app().getSharedPreferences("LoadUserConfig", 0).getString("geographyNum", ""));
		giveBack(z, city);
		// For 宁波市 the reload ends with two guess-you-like rows and one banner page.
		waitFor(() -> text(z, R.id.index_fr_tvcity).equals("宁波市") && ((LinearLayout) z.findViewById(R.id.index_fr_lldoyoulike)).getChildCount() == 2);
		assertEquals(Arrays.asList("宁波汤圆", "雪菜大汤黄鱼"), texts((LinearLayout) z.findViewById(R.id.index_fr_lldoyoulike), R.id.service_item_title));
		assertEquals(1, ((ViewPager) z.findViewById(R.id.banner_vpindex)).getAdapter().getCount());
		TextView tab = (TextView) z.findViewById(R.id.zhuye_tv_index);
		// Compound drawable index 1 is the top drawable. After the reload, the home tab still
		// shows its selected icon.
		assertEquals(app().getDrawable(R.drawable.foot_index_onclick).getConstantState(), tab.getCompoundDrawables()[1].getConstantState());
		// Back from another tab, the home keeps the chosen city.
		z.findViewById(R.id.zhuye_tv_shangjia).performClick();
		settle(200);
		tab.performClick();
		settle(200);
		assertEquals("宁波市", text(z, R.id.index_fr_tvcity));

		// The located city is picked as a cell is, with the fix's area code.
		z.findViewById(R.id.index_fr_tvcity).performClick();
		CityChoiseActivity again = next(z, CityChoiseActivity.class);
		waitFor(() -> text(again, R.id.citychoise_tv_current).equals("杭州市"));
		// Clicking the located-city text writes 330106 to the same preference key that a cell
		// click uses.
		again.findViewById(R.id.citychoise_tv_current).performClick();
		assertEquals("330106", app().getSharedPreferences("LoadUserConfig", 0).getString("geographyNum", ""));
		giveBack(z, again);
		waitFor(() -> text(z, R.id.index_fr_tvcity).equals("杭州市"));
	}

	@Test
	public void searchesByHotWordAndTypedWordAndClearsTheHistory() throws Exception {
		// The user is logged in so that the server records search history for user 10001.
		loggedIn(MOBILE);
		ZhuyeActivity z = zhuye(0);
		SearchActivity search = openSearch(z);
		GridView hotWords = (GridView) search.findViewById(R.id.index_search_lineGridview);
		waitFor(() -> hotWords.getAdapter() != null);
		// Only the first four hot words are compared. The clean row stays hidden while the freshly
		// reset history is empty.
		assertEquals(Arrays.asList("东坡肉", "西湖醋鱼", "服务员", "保洁"), items(hotWords).subList(0, 4));
		assertEquals(View.GONE, search.findViewById(R.id.index_search_rl_clean).getVisibility());
		search.findViewById(R.id.search_tv_search).performClick();
		assertEquals("請輸入搜索內容", ShadowToast.getTextOfLatestToast());
		// The key has spaces around it, yet the results are the two 保洁 services, and the history
		// stores 保洁 without the spaces.
		type(search, R.id.search_et_key, " 保洁 ");
		search.findViewById(R.id.search_tv_search).performClick();
		DoSearchActivity typed = next(search, DoSearchActivity.class);
		XListView lv = (XListView) typed.findViewById(R.id.shop_fr_xlv);
		waitFor(() -> rows(lv) == 2);
		assertEquals(Arrays.asList("日常保洁", "深度保洁"), Arrays.asList(rowText(lv, 0, R.id.service_item_title), rowText(lv, 1, R.id.service_item_title)));
		screenshot(typed, "home-search-results");
		// A hot-word view drawn by the adapter and clicked starts DoSearchActivity from the search
		// screen, with the word as keyword and 服务 as type.
		hotWords.getAdapter().getView(1, null, hotWords).performClick();
		DoSearchActivity byHot = next(search, DoSearchActivity.class);
		assertEquals(Arrays.asList("西湖醋鱼", "服务"), Arrays.asList(byHot.getIntent().getStringExtra("keyword"), byHot.getIntent().getStringExtra("type")));
		XListView lv2 = (XListView) byHot.findViewById(R.id.shop_fr_xlv);
		waitFor(() -> rows(lv2) == 1);
		// The history lists the newest search first.
		assertEquals(Arrays.asList("西湖醋鱼", "保洁"), ShopApi.history("10001"));

		// Opening the search screen again loads the stored history into its list.
		SearchActivity again = openSearch(z);
		ListView history = (ListView) again.findViewById(R.id.index_search_list);
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("西湖醋鱼", "保洁"), items(history));
		screenshot(again, "home-search");
		// Clearing empties the list, hides the clean row and deletes the history on the server.
		again.findViewById(R.id.index_search_bt_clean).performClick();
		waitFor(() -> again.findViewById(R.id.index_search_rl_clean).getVisibility() == View.GONE);
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(ShopApi.history("10001").isEmpty());

		// 商家 searches shops.
		((Spinner) again.findViewById(R.id.search_spinner)).setSelection(1);
		type(again, R.id.search_et_key, "张阿姨");
		again.findViewById(R.id.search_tv_search).performClick();
		XListView shops = (XListView) next(again, DoSearchActivity.class).findViewById(R.id.shop_fr_xlv);
		waitFor(() -> rows(shops) == 1);
		// Shop rows use shop_item_tvshopname, the same name field as the shops tab.
		assertEquals("张阿姨家常菜", rowText(shops, 0, R.id.shop_item_tvshopname));
	}

	@Test
	public void browsesShopsAndServicesByCategorySortAndPage() throws Exception {
		ZhuyeActivity z = zhuye(0);
		XListView lv = shops(z);
		// The classify row gets its click listener only after its data loads, so the wait checks
		// for the listener as well as for six rows.
		waitFor(() -> rows(lv) == 6 && z.findViewById(R.id.shop_fr_rlclassify).hasOnClickListeners());
		assertEquals("王师傅私厨", rowText(lv, 0, R.id.shop_item_tvshopname));
		z.findViewById(R.id.shop_fr_rlclassify).performClick();
		// pick() clicks a newly drawn popup row, so the click goes through the listener that the
		// adapter sets on that view.
		pick("私厨上门");
		waitFor(() -> rows(lv) == 3);
		assertEquals(Arrays.asList("私厨上门", "王师傅私厨", "张阿姨家常菜", "陈厨师私厨"), Arrays.asList(text(z, R.id.shop_tv_classfy),
				rowText(lv, 0, R.id.shop_item_tvshopname), rowText(lv, 1, R.id.shop_item_tvshopname), rowText(lv, 2, R.id.shop_item_tvshopname)));
		z.findViewById(R.id.shop_fr_rlintelligent).performClick();
		// 好评优先 reorders the same three shops: 陈厨师私厨 first, 王师傅私厨 second.
		pick("好评优先");
		waitFor(() -> rowText(lv, 0, R.id.shop_item_tvshopname).equals("陈厨师私厨"));
		assertEquals(Arrays.asList("好评优先", "王师傅私厨"), Arrays.asList(text(z, R.id.shop_tv_filtrate), rowText(lv, 1, R.id.shop_item_tvshopname)));
		// The enter button of the top row opens the shop centre with data 8.
		rowView(lv, 0).findViewById(R.id.shop_item_btgoin).performClick();
		assertEquals("8", opened(BuniessCenterActivity.class).getStringExtra("data"));
		screenshot(z, "home-shops");

		// Services of the same class, best rated shop first, ten a page.
		((Spinner) z.findViewById(R.id.shop_fr_spinner)).setSelection(0);
		// Spinner position 0 selects services. The search button reloads the list for the current
		// class and sort.
		z.findViewById(R.id.shop_fr_tvsearch).performClick();
		waitFor(() -> rows(lv) == 10);
		// Rows 0 and 4 use different layouts, with service_item_title and item_index_uername, so
		// each row is read with its own id.
		assertEquals(Arrays.asList("松鼠鳜鱼", "东坡肉"), Arrays.asList(rowText(lv, 0, R.id.service_item_title), rowText(lv, 4, R.id.item_index_uername)));
		// The footer click loads the next page, which adds three rows for thirteen in all.
		footer(lv).performClick();
		waitFor(() -> rows(lv) == 13);
		assertEquals("小炒黄牛肉", rowText(lv, 12, R.id.service_item_title));
		// 回锅肉 comes with four pictures; its row shows three.
		assertEquals("回锅肉", rowText(lv, 9, R.id.item_index_uername));
		// Tapping row 9 opens item202's page.
		tapRow(lv, 9);
		assertEquals(PlatformServer.base() + "h5/item202", opened(H5_recommend.class).getStringExtra("url"));
		screenshot(z, "home-services");

		// A district narrows the list: 私厨上门 in 西湖区 is 王师傅私厨's five dishes.
		waitFor(() -> z.findViewById(R.id.shop_fr_rlalllocation).hasOnClickListeners());
		// Like the classify row, the area row only becomes clickable after its data loads. Picking
		// 西湖区 also closes the popup.
		z.findViewById(R.id.shop_fr_rlalllocation).performClick();
		pick("西湖区");
		waitFor(() -> rows(lv) == 5);
		assertEquals("西湖区", text(z, R.id.shop_tv_cityarae));
		assertFalse(shadowOf((Application) app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void messageCentreTabsPagesAndMarksARowRead() throws Exception {
		// User 13800000002 has nine unread messages. Opening the centre sets the server count to
		// zero.
		loggedIn("13800000002");
		assertEquals(9, MeApi.unread("10002"));
		ZhuyeActivity z = zhuye(0);
		z.findViewById(R.id.index_fr_tvmsg).performClick();
		MsgCenterActivity msg = next(z, MsgCenterActivity.class);
		XListView lv = (XListView) msg.findViewById(R.id.msgcenter_listview);
		waitFor(() -> rows(lv) == 10);
		assertEquals(Arrays.asList("邻门故事征集", "订单支付成功"), Arrays.asList(rowText(lv, 0, R.id.msgcenter_item_title), rowText(lv, 1, R.id.msgcenter_item_title)));
		assertEquals(0, MeApi.unread("10002"));
		// Dots are drawn per row: row 0 shows one and row 8 does not, even though the server count
		// is already 0.
		assertEquals(View.VISIBLE, rowView(lv, 0).findViewById(R.id.listitem_message_point).getVisibility());
		assertEquals(View.GONE, rowView(lv, 8).findViewById(R.id.listitem_message_point).getVisibility());
		screenshot(msg, "home-messages");
		// Tapping row 0 opens its story page, and the row drawn again has no dot.
		tapRow(lv, 0);
		assertEquals(PlatformServer.base() + "h5/h5StoryUrl", opened(H5_recommend.class).getStringExtra("url"));
		assertEquals(View.GONE, rowView(lv, 0).findViewById(R.id.listitem_message_point).getVisibility());
		// The first page holds ten rows. The footer adds two, and another footer click only toasts
		// 没有更多了.
		footer(lv).performClick();
		waitFor(() -> rows(lv) == 12);
		assertEquals("欢迎来到邻门", rowText(lv, 11, R.id.msgcenter_item_title));
		footer(lv).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// Tabs and counts are paired by index: deal 5, action 4, system 3, all 10. counts[i] is
		// copied into n because the lambda needs an effectively final variable.
		int[] tabs = {R.id.msgcenter_deal, R.id.msgcenter_action, R.id.msgcenter_systeam, R.id.msgcenter_all};
		int[] counts = {5, 4, 3, 10};
		for (int i = 0; i < tabs.length; i++) {
			msg.findViewById(tabs[i]).performClick();
			int n = counts[i];
			waitFor(() -> rows(lv) == n);
		}
		msg.findViewById(R.id.msgcenter_deal).performClick();
		waitFor(() -> rows(lv) == 5);
		assertEquals("订单已提交", rowText(lv, 4, R.id.msgcenter_item_title));
		msg.findViewById(R.id.msgcenter_all).performClick();
		waitFor(() -> rows(lv) == 10);
		// In the all tab, row 4 is 退款到账, and tapping it opens h5Finance.
		assertEquals("退款到账", rowText(lv, 4, R.id.msgcenter_item_title));
		tapRow(lv, 4);
		assertEquals(PlatformServer.base() + "h5/h5Finance", opened(H5_recommend.class).getStringExtra("url"));
	}

	@Test
	public void nearbyPlacesPageAndOneIsNavigatedTo() throws Exception {
		NewZhuYeActivity home = home();
		WebView web = web(home);
		// The test waits for the LM interface to be registered before calling it.
		waitFor(() -> shadowOf(web).getJavascriptInterface("LM") != null);
		((Fragment1.JavaScriptObject) shadowOf(web).getJavascriptInterface("LM")).NearbyService("{}", "");
		NearbyActivity nearby = next(home, NearbyActivity.class);
		RecyclerView kinds = (RecyclerView) nearby.findViewById(R.id.RecyclerView_nearby);
		// settle lets the recycler lay out its children. Then all fifteen kinds are children at
		// the same time.
		settle(100);
		assertEquals(15, kinds.getChildCount());
		screenshot(nearby, "home-nearby");
		// The second kind, 餐饮美食, becomes the detail page's title.
		kinds.getChildAt(1).performClick();
		NearbyDetailActivity places = next(nearby, NearbyDetailActivity.class);
		assertEquals("餐饮美食", text(places.findViewById(R.id.titile_nearbydetail), R.id.tv_title));
		RecyclerView list = (RecyclerView) places.findViewById(R.id.RecyclerView_nearbydetail);
		// The first page shows at least ten places. Scrolling to the end loads one more, for
		// eleven, and scrolling again only toasts 没有数据了.
		waitFor(() -> list.getChildCount() >= 10);
		assertEquals("肯德基(文三路店)", title(list, 0));
		list.scrollBy(0, 100000);
		waitFor(() -> list.getChildCount() == 11);
		list.scrollBy(0, 100000);
		waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张生记(庆春店)", title(list, 10));
		screenshot(places, "home-nearby-places");

		// The first place opens navigation. After settle, the route overview is navi_view's first
		// child and reads 全程 1.1 公里.
		list.getChildAt(0).performClick();
		NavigationActivity navi = next(places, NavigationActivity.class);
		TextView overview = (TextView) ((ViewGroup) navi.findViewById(R.id.navi_view)).getChildAt(0);
		settle(800);
		assertEquals("全程 1.1 公里", overview.getText().toString());
		screenshot(navi, "home-navigation");
		// click() finds the button by its exact text. Starting navigation hides ll_startnavi and
		// shows navi_view's second child.
		click(navi, "开始导航");
		assertEquals(View.GONE, navi.findViewById(R.id.ll_startnavi).getVisibility());
		assertEquals(View.VISIBLE, ((ViewGroup) navi.findViewById(R.id.navi_view)).getChildAt(1).getVisibility());
	}

	// ---- rules and branches

	@Test
	public void offlineHomeShowsRetryAndLoadsWhenTheNetworkIsBack() throws Exception {
		// network(false) marks mobile and wifi as disconnected before the home is built, so the
		// first load already sees no network.
		network(false);
		NewZhuYeActivity home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_layout_nonet).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.fragment_home_layout_webview).getVisibility());
		assertEquals("无法连接至网络，请检查网络", ShadowToast.getTextOfLatestToast());
		screenshot(home, "home-offline");
		// Retry while still offline keeps the no-network layout. After network(true), a retry
		// loads the page and swaps the two layouts.
		home.findViewById(R.id.fragment_home_button_retry).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_layout_nonet).getVisibility());
		network(true);
		home.findViewById(R.id.fragment_home_button_retry).performClick();
		WebView web = web(home);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.GONE, home.findViewById(R.id.fragment_home_layout_nonet).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_home_layout_webview).getVisibility());
	}

	@Test
	public void updateIsOfferedOnlyForAnotherVersionAndCancelDownloadsNothing() throws Exception {
		// The first home runs with the server's default release, and no offer appears. It is
		// finished before the second home is built.
		NewZhuYeActivity same = home();
		settle(500);
		assertNull(dialog("发现新版本"));
		same.finish();
		State.setRelease("1.2", "修复若干问题", unsignedApk());
		NewZhuYeActivity home = home();
		waitFor(() -> dialog("发现新版本：1.2") != null);
		Dialog offer = dialog("发现新版本：1.2");
		// Cancel closes the offer. settle gives a download time to start, but neither the progress
		// dialog nor the file appears.
		button(offer, "取消").performClick();
		assertFalse(offer.isShowing());
		settle(300);
		assertNull(dialog("更新中，请稍等"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/" + home.getPackageName() + "/new.apk").exists());
	}

	@Test
	public void bridgeTellsThePageWhenAScreenGivesNothingBack() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = home();
		WebView web = web(home);
		waitFor(() -> shadowOf(web).getJavascriptInterface("LM") != null);
		Fragment1.JavaScriptObject lm = (Fragment1.JavaScriptObject) shadowOf(web).getJavascriptInterface("LM");
		// Pay without orderSn starts nothing and reports status -1 to onPay with the JSON error
		// message.
		lm.Pay("{}", "onPay");
		assertNull(started());
		assertEquals("javascript:onPay({\"status\":-1,\"message\":\"订单获取JSONException错误\"});", js(web));
		lm.Location("{}", "onCity");
		CityChoiseActivity city = next(home, CityChoiseActivity.class);
		// Finishing the city picker without a result reaches onCity as a cancellation.
		city.finish();
		giveBack(home, city);
		assertEquals("javascript:onCity({\"status\":-1,\"message\":\"用户取消选择\"});", js(web));
		lm.SelectAddress("{}", "onAddress");
		MyAddressActivity picker = next(home, MyAddressActivity.class);
		// An address picker closed the same way gives onAddress the failure message.
		picker.finish();
		giveBack(home, picker);
		assertEquals("javascript:onAddress({\"status\":-1,\"message\":\"地址获取失败\"});", js(web));
		// Logged in already, the page's login opens nothing.
		lm.Login("{}", "onLogin");
		assertNull(started());
	}

	@Test
	public void searchesWithoutAMatchRecommendOthers() throws Exception {
		ZhuyeActivity z = zhuye(0);
		XListView lv = shops(z);
		waitFor(() -> rows(lv) == 6);
		// 火锅 matches no shop. The reminder shows with the word quoted, and the six recommended
		// shops stay in the list.
		type(z, R.id.shop_fr_edseatch, "火锅");
		z.findViewById(R.id.shop_fr_tvsearch).performClick();
		waitFor(() -> z.findViewById(R.id.shop_ll_tixing).getVisibility() == View.VISIBLE);
		assertEquals("很抱歉，没有搜索到与“火锅”相关的信息，系统自动为您推荐了以下信息", text(z, R.id.shop_tv_tixing));
		assertEquals(6, rows(lv));
		// A matching word hides the reminder again and shows the single match.
		type(z, R.id.shop_fr_edseatch, "张阿姨");
		z.findViewById(R.id.shop_fr_tvsearch).performClick();
		waitFor(() -> rows(lv) == 1 && z.findViewById(R.id.shop_ll_tixing).getVisibility() == View.GONE);
		((Spinner) z.findViewById(R.id.shop_fr_spinner)).setSelection(0);
		// The services list behaves the same way: no match for 火锅 gives the reminder above ten
		// recommended services.
		type(z, R.id.shop_fr_edseatch, "火锅");
		z.findViewById(R.id.shop_fr_tvsearch).performClick();
		waitFor(() -> rows(lv) == 10 && z.findViewById(R.id.shop_ll_tixing).getVisibility() == View.VISIBLE);
		assertEquals("很抱歉，没有搜索到与“火锅”相关的信息，系统自动为您推荐了以下信息", text(z, R.id.shop_tv_tixing));
	}

	// ---- helpers

	/** The shops tab of the five-tab home. */
	private static XListView shops(ZhuyeActivity z) {
		// Clicking the shops tab creates its fragment, so the list is looked up only after it
		// exists.
		z.findViewById(R.id.zhuye_tv_shangjia).performClick();
		waitFor(() -> z.findViewById(R.id.shop_fr_xlv) != null);
		return (XListView) z.findViewById(R.id.shop_fr_xlv);
	}

	private static SearchActivity openSearch(ZhuyeActivity z) {
		// The search field on the home tab works as a button that opens SearchActivity.
		z.findViewById(R.id.index_fr_etsearch).performClick();
		return next(z, SearchActivity.class);
	}

	/** The platform view inside the home tab's X5 view. */
	private static WebView web(NewZhuYeActivity home) {
		// Once the tab is created, the frame holds the wrapper view. Its first child is the
		// platform WebView, whose shadow records loads and bridges.
		ViewGroup frame = (ViewGroup) home.findViewById(R.id.fragment_home_layout_webview);
		waitFor(() -> frame.getChildCount() > 0);
		return (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
	}

	private static String js(WebView web) {
		// Bridge callbacks arrive as javascript: URLs, so the last loaded URL is the latest
		// callback.
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The screen started next, which must be of this type. */
	private static Intent opened(Class<?> screen) {
		// started() removes one started intent from the application, so each call checks the next
		// screen in turn. If nothing was started, i is null and the next line throws.
		Intent i = started();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void back(Activity a) {
		// Both key-down and key-up are sent, as a real key press would send them.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void network(boolean on) {
		// Mobile and wifi get the same state, so a check on either type sees it. The connected
		// flag is the same as on.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState s = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(s, ConnectivityManager.TYPE_MOBILE, 0, true, on));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(s, ConnectivityManager.TYPE_WIFI, 0, true, on));
	}

	/** The login screen that the page opened: the seeded user logs in with the password. */
	private static void logIn(Activity from) {
		// The login screen must be the one the page just started. giveBack then returns the login
		// result to the page's activity.
		LoginActivity login = next(from, LoginActivity.class);
		login.findViewById(R.id.login_forPhoneCode).performClick();
		type(login, R.id.login_edaccount, MOBILE);
		type(login, R.id.login_edpwd, PASSWORD);
		login.findViewById(R.id.login_btLogin).performClick();
		giveBack(from, login);
	}

	/** A package that is not signed at all. */
	private static byte[] unsignedApk() throws Exception {
		// The zip has one classes.dex entry of 3000 zero bytes and no signature files.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[3000]);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** A camera preview frame (NV21, 640 x 480) showing the QR code of the text. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a 640 x 480 luminance plane followed by half as many chroma bytes, so the
		// size is 640*480*3/2 = 460800. Filling with 255 makes the background white. The 400-pixel
		// code is centred by the offsets (640-400)/2 = 120 and (480-400)/2 = 40, so code pixel
		// (0,0) lands at index 40*640+120 = 25720. A pixel whose low byte is under 128 becomes
		// black.
		Bitmap code = EncodingHandler.createQRCode(text, 400);
		byte[] f = new byte[640 * 480 * 3 / 2];
		Arrays.fill(f, (byte) 255);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				f[(y + 40) * 640 + x + 120] = (byte) ((code.getPixel(x, y) & 0xff) < 128 ? 0 : 255);
			}
		}
		return f;
	}

	/** A dialog shown showing this text (its title, message or a view), or null. */
	private static Dialog dialog(String text) {
		// Returns the first shown dialog that has the text anywhere in its views, matched as a
		// substring.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (shows(d.getWindow().getDecorView(), text)) return d;
		}
		return null;
	}

	private static View button(Dialog d, String label) {
		// Unlike dialog(), a button must match the label exactly.
		return find(d.getWindow().getDecorView(), label);
	}

	private static void click(Activity a, String label) {
		find(a.getWindow().getDecorView(), label).performClick();
	}

	/** The city cell with this name, once the list is there. */
	private static View cell(CityChoiseActivity city, String name) {
		// Returns null until ll_container holds a cell with exactly this name, so waitFor can poll
		// on it.
		return find(city.findViewById(R.id.ll_container), name);
	}

	/** Picks an entry of the filter pop-up that is showing. */
	private static void pick(String label) {
		// Takes the application's latest popup and fails if it is not showing. It then clicks the
		// newly drawn row whose adapter item equals the label, and fails if none does.
		PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popuwindow_list1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(list.getAdapter().getItem(i))) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	private static View find(View v, String text) {
		// A depth-first search that returns the first TextView, buttons included, whose whole text
		// equals the label.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static boolean shows(View v, String text) {
		// Works like find, but matches a substring and only reports whether a match exists.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	private static List<String> items(android.widget.AdapterView<?> list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// String.valueOf turns each adapter item into text, so the items must print as their
			// labels.
			l.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return l;
	}

	private static String title(RecyclerView list, int i) {
		// Child i is counted among the views on screen, and the title is the row's first child.
		return ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	/** Row i as the adapter draws it now. */
	private static View rowView(ListView lv, int i) {
		// A new view from the adapter, so it shows the current data even when the row is scrolled
		// off screen.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}
}
