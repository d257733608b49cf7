/*
 * Robolectric tests for the "me" screens, run against a local platform server whose in-memory
 * State and MeApi records are read back to check what the app sent. Each test logs a user in with
 * loggedIn, opens screens from one of the two home activities, taps views, and then checks shown
 * text, started intents, toasts and server data. Replies arrive asynchronously, so results are
 * polled with waitFor before any assertion reads them. The private helpers at the end find menu
 * entries by label, the pager page in view, list rows, and wheel positions.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalbetia.linmenuser.util.JavaScriptOBject;
import com.zalbetia.linmenuser.view.ItemView;
import com.zalbetia.linmenuser.view.WheelView;
import com.zalbetia.linmenuser.view.XListView;

import server.MeApi;
import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me jobs: my centre and its menu, addresses, wallet and withdrawal, coupons, points, favourites, information pages. */
public class MeJobsTest extends AppTest {

	@Test
	public void myCentreShowsTheUserAndItsMenuOpensEachScreen() throws Exception {
		// No login has happened yet, so the wallet row must refuse with the login toast and lead
		// to LoginActivity instead.
		ZhuyeActivity out = zhuye(R.id.zhuye_tv_mylinmen);
		out.findViewById(R.id.mylimenn_fr_llwallet).performClick();
		assertEquals("您尚未登录请先登录", ShadowToast.getTextOfLatestToast());
		next(out, LoginActivity.class);

		loggedIn(MOBILE);
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_mylinmen);
		// The nickname arrives with the server reply, so waiting for it comes before reading the
		// phone, wallet, points and unread fields.
		waitFor(() -> text(z, R.id.mylimenn_fr_tvid).equals("邻门小李"));
		assertEquals(Arrays.asList(MOBILE, "120.50", "300", "2"), Arrays.asList(text(z, R.id.mylimenn_fr_tvtel),
				text(z, R.id.mylimenn_fr_tvwallet), text(z, R.id.mylimenn_fr_tvpoint), text(z, R.id.mylimenn_fr_tvcash)));
		screenshot(z, "me-old-centre");

		// The avatar URL is set on the server before the new centre starts, so there is a picture
		// to fetch; the wait below passes only once a bitmap has been decoded into the image view.
		State.userById(USER).userAvatar = PlatformServer.base() + "img/avatar.png";
		NewZhuYeActivity home = startAtMe();
		waitFor(() -> text(home, R.id.tv_mynick).equals("邻门小李"));
		// The new centre adds unit suffixes to points and fans that the old centre omits: "300分"
		// here against "300" above.
		assertEquals(Arrays.asList(MOBILE, "120.50", "300分", "0粉", "2"), Arrays.asList(text(home, R.id.tv_myphone),
				text(home, R.id.tv_mywallet), text(home, R.id.tv_mypoint), text(home, R.id.tv_myfans), text(home, R.id.tv_unreadmsg)));
		ImageView avatar = (ImageView) home.findViewById(R.id.fragment4_touxiang);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
		screenshot(home, "me-centre");

		// links and h5 are parallel arrays; each header row must start an activity whose "url"
		// extra is the server base plus "h5/" plus the page name at the same index.
		String[] h5 = {"h5Finance", "h5Integral", "h5Subordinates"};
		int[] links = {R.id.ll_wallet, R.id.ll_point, R.id.ll_fans};
		for (int i = 0; i < 3; i++) {
			home.findViewById(links[i]).performClick();
			assertEquals(PlatformServer.base() + "h5/" + h5[i], started().getStringExtra("url"));
		}
		home.findViewById(R.id.bt_closed).performClick();
		assertEquals(4, started().getIntExtra("key", -1));

		// names and screens are parallel arrays; opened keeps every intent so that entries 5
		// (private tailoring) and 6 (mall orders) can have their extras checked after the loop.
		String[] names = {"我的地址", "优惠券", "我的收藏", "上门服务", "预约服务", "私人定制", "商城订单"};
		Class<?>[] screens = {MyAddressActivity.class, MyCashActivity.class, CollectionActivity.class, VisitingServiceActivity.class,
				ServiceBookActivity.class, CustomMadeActivity.class, H5_recommend.class};
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < names.length; i++) {
			menu(home, names[i]).performClick();
			opened.add(started());
			assertEquals(screens[i].getName(), opened.get(i).getComponent().getClassName());
		}
		assertEquals("PersonalTailor", opened.get(5).getStringExtra("setmealType"));
		assertEquals(PlatformServer.base() + "h5/h5MallOrder", opened.get(6).getStringExtra("url"));
		// The phone entry asks first; a call intent starts only after the positive button, and it
		// may come later, hence the wait.
		menu(home, "客服电话").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_CALL, started().getAction());

		// With the default network inactive, a freshly started centre builds only two row
		// containers in its menu, and the coupon entry shows the network toast instead of opening.
		shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		NewZhuYeActivity offline = startAtMe();
		assertEquals(2, ((LinearLayout) offline.findViewById(R.id.fragment4_my_menu)).getChildCount());
		menu(offline, "优惠券").performClick();
		assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addsEditsDefaultsDeletesAndPicksAddresses() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = startAtMe();
		menu(home, "我的地址").performClick();
		MyAddressActivity list = next(home, MyAddressActivity.class);
		// An empty address list is reported by a toast rather than by rows.
		waitFor(() -> "无地址信息".equals(ShadowToast.getTextOfLatestToast()));

		// The server stores the street found by the keyword separately from the place name; for
		// example, 黄龙体育 gives the street 西湖区黄龙路1号 while 黄龙体育中心 goes into the door-number field.
		addAddress(list, "李明", "黄龙体育", "黄龙体育中心", true);
		assertEquals("西湖区黄龙路1号", MeApi.addresses(USER).get(0).contactAddress);
		addAddress(list, "王芳", "知味观", "知味观(湖滨总店)", false);
		// The list is brought back on screen by hand so that it reloads the two saved addresses.
		resume(list);
		XListView lv = (XListView) list.findViewById(R.id.myaddress_xlv);
		waitFor(() -> rows(lv) == 2);
		// A row joins province, city and district with spaces, then appends the street and the
		// place with no separator between them.
		assertEquals("浙江省 杭州市 西湖区 西湖区黄龙路1号黄龙体育中心", rowText(lv, 0, R.id.myaddress_item_tvaddress));
		screenshot(list, "me-addresses");

		// Editing row 1 changes only the phone number; the server record must still keep the
		// region code it was created with.
		row(lv, 1).findViewById(R.id.myaddress_item_tvedit).performClick();
		EditAddress edit = next(list, EditAddress.class);
		assertEquals("王芳", text(edit, R.id.editaddress_etname));
		type(edit, R.id.editaddress_ettel, "13912345678");
		edit.findViewById(R.id.editaddress_btbaocun).performClick();
		waitFor(edit::isFinishing);
		MeApi.Address second = MeApi.addresses(USER).get(1);
		assertEquals("13912345678", second.contactMobile);
		assertEquals("330102", second.geographyNum);

		resume(list);
		waitFor(() -> rowText(lv, 1, R.id.myaddress_item_tvphone).equals("13912345678"));
		// Ticking row 1 makes it the default on the server and clears the flag on the old one; the
		// list then puts the default first, so 王芳 moves to row 0 and the delete on row 1 removes
		// 李明.
		row(lv, 1).findViewById(R.id.myaddress_item_cb).performClick();
		waitFor(() -> MeApi.addresses(USER).get(1).isDefault);
		assertFalse(MeApi.addresses(USER).get(0).isDefault);
		waitFor(() -> rowText(lv, 0, R.id.myaddress_item_tvname).equals("王芳"));
		row(lv, 1).findViewById(R.id.myaddress_item_tvshan).performClick();
		waitFor(() -> rows(lv) == 1);
		assertEquals(Arrays.asList("王芳"), names(MeApi.addresses(USER)));

		// With the "data" extra the screen acts as a picker: tapping a row finishes with result
		// code 2 and hands back the contact, its id and the full address as extras.
		MyAddressActivity picker = Robolectric.buildActivity(MyAddressActivity.class, new Intent(app(), MyAddressActivity.class)
				.putExtra("data", "data")).setup().get();
		XListView plv = (XListView) picker.findViewById(R.id.myaddress_xlv);
		waitFor(() -> rows(plv) == 1);
		tapRow(plv, 0);
		assertEquals(2, shadowOf(picker).getResultCode());
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals(Arrays.asList("王芳", "13912345678", second.serviceAddressId, "浙江省 杭州市 上城区 上城区仁和路83号"),
				Arrays.asList(back.getStringExtra("contactName"), back.getStringExtra("contactMobile"),
						back.getStringExtra("serviceAddressId"), back.getStringExtra("address")));
	}

	/** Two rows deleted before the first reply comes are the two that go. */
	@Test
	public void deletesTwoAddressesBeforeTheFirstReply() throws Exception {
		loggedIn(MOBILE);
		address("甲", "文一路1号", "330106", false);
		address("乙", "文二路2号", "330106", false);
		address("丙", "文三路3号", "330106", false);
		MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		XListView lv = (XListView) list.findViewById(R.id.myaddress_xlv);
		waitFor(() -> rows(lv) == 3);
		// Both rows are captured before either delete, so the second click hits the original
		// second row even though the list has not yet refreshed after the first delete.
		View first = row(lv, 0), second = row(lv, 1);
		first.findViewById(R.id.myaddress_item_tvshan).performClick();
		second.findViewById(R.id.myaddress_item_tvshan).performClick();
		// The wait needs both the screen and the server to be down to one address, and the
		// remaining row must be the one the server kept.
		waitFor(() -> rows(lv) == 1 && MeApi.addresses(USER).size() == 1);
		assertEquals(MeApi.addresses(USER).get(0).contactName, rowText(lv, 0, R.id.myaddress_item_tvname));
	}

	@Test
	public void walletHistoryListsTheTradesNewestFirst() throws Exception {
		loggedIn(MOBILE);
		MyWalletActivity wallet = wallet();
		wallet.findViewById(R.id.mywallet_minxi).performClick();
		// The history view exists only after the tap, so its lookup is polled before the cast.
		waitFor(() -> wallet.findViewById(R.id.mywallet_minxi_xlt) != null);
		XListView lv = (XListView) wallet.findViewById(R.id.mywallet_minxi_xlt);
		waitFor(() -> lv.getAdapter() != null && rows(lv) == 2);
		// Trades come newest first: an order payment of -79.50 leaves ￥120.50, and the older row
		// shows the ￥200.00 that was there before it (200.00 - 79.50 = 120.50).
		assertEquals(Arrays.asList("-79.50", "￥120.50", "订单支付"), Arrays.asList(rowText(lv, 0, R.id.mywallet_fr_many),
				rowText(lv, 0, R.id.mywallet_fr_shengxia), rowText(lv, 0, R.id.mywallet_fr_type)));
		assertEquals("￥200.00", rowText(lv, 1, R.id.mywallet_fr_shengxia));
		screenshot(wallet, "me-wallet-history");
	}

	@Test
	public void withdrawsToAChosenBankAndRegionWithAnSmsCode() throws Exception {
		loggedIn(MOBILE);
		MyWalletActivity wallet = wallet();
		wallet.findViewById(R.id.mywallet_tixian).performClick();
		WithdrwaActivity w = next(wallet, WithdrwaActivity.class);
		// The phone field is prefilled with the logged-in number once the page has loaded.
		waitFor(() -> text(w, R.id.withdraw_etphone).equals(MOBILE));

		w.findViewById(R.id.withdraw_tvbank).performClick();
		BankChoiseActivity bank = next(w, BankChoiseActivity.class);
		tapRow((ListView) bank.findViewById(R.id.bankchoise_listview), 1);
		bank.findViewById(R.id.bankchoise_btbaocun).performClick();
		giveBack(w, bank);
		assertEquals("中国建设银行", text(w, R.id.withdraw_tvbank));

		// Each wheel shows its first place once its list is in, and that is what is taken.
		w.findViewById(R.id.withdraw_etarea).performClick();
		MyAddressLocationChoiceActivity shown = next(w, MyAddressLocationChoiceActivity.class);
		// Waiting lets each wheel load its list, so confirming without turning takes the first
		// entry of each wheel.
		settle(1000);
		shown.findViewById(R.id.address_location_btsure).performClick();
		giveBack(w, shown);
		assertEquals("浙江省 杭州市 上城区", text(w, R.id.withdraw_etarea));
		w.findViewById(R.id.withdraw_etarea).performClick();
		MyAddressLocationChoiceActivity area = next(w, MyAddressLocationChoiceActivity.class);
		// Each of the three wheels is moved one place down from its current entry.
		turn(area, R.id.location_choice_wvsheng, 1);
		turn(area, R.id.location_choice_wvshi, 1);
		turn(area, R.id.location_choice_wvqu, 1);
		area.findViewById(R.id.address_location_btsure).performClick();
		giveBack(w, area);
		assertEquals("上海市 上海市 徐汇区", text(w, R.id.withdraw_etarea));

		type(w, R.id.withdraw_etbranch, "徐汇支行");
		type(w, R.id.withdraw_etcarid, "6217000012345678");
		type(w, R.id.withdraw_etname, "李明");
		// 120.51 is one cent above the 120.50 balance, so the maximum-amount check fires; 100
		// passes that check and stops at the missing SMS code.
		type(w, R.id.withdraw_etmoney, "120.51");
		w.findViewById(R.id.withdraw_btup).performClick();
		assertEquals("提现金额大于最大金额", ShadowToast.getTextOfLatestToast());
		type(w, R.id.withdraw_etmoney, "100");
		w.findViewById(R.id.withdraw_btup).performClick();
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		w.findViewById(R.id.withdraw_btgetcode).performClick();
		// The code the server issued is read back from State and typed in as the user would.
		waitFor(() -> State.lastSmsCode(MOBILE) != null);
		type(w, R.id.withdraw_etcode, State.lastSmsCode(MOBILE));
		screenshot(w, "me-withdraw");
		w.findViewById(R.id.withdraw_btup).performClick();
		waitFor(() -> "申请提现成功".equals(ShadowToast.getTextOfLatestToast()));
		// The balance drops by the amount withdrawn: 120.50 - 100 = 20.50.
		assertEquals(20.5, State.userById(USER).userBalance, 0.001);
	}

	@Test
	public void couponsShowInFourTabsAndNoneShowsTheNotice() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = startAtMe();
		menu(home, "优惠券").performClick();
		MyCashActivity cash = next(home, MyCashActivity.class);
		// tabs and shown are parallel: all, not used, used and overdue, each mapped to the coupon
		// names expected in list order.
		int[] tabs = {R.id.mycash_tvall, R.id.mycash_tvnotused, R.id.mycash_tvused, R.id.mycash_tvoverdue};
		String[] shown = {"新人专享券 家宴满减券 五一立减券 春节红包", "新人专享券 家宴满减券", "五一立减券", "春节红包"};
		for (int i = 0; i < 4; i++) {
			cash.findViewById(tabs[i]).performClick();
			String want = shown[i];
			// want is copied into a local for each pass so the lambda captures the value for that
			// tab.
			waitFor(() -> want.equals(couponNames(cash)));
			if (i == 0) screenshot(cash, "me-coupons");
		}
		// This second user has no coupons, so the page in view must show its notice view instead
		// of rows.
		loggedIn("13800000002");
		MyCashActivity none = Robolectric.buildActivity(MyCashActivity.class).setup().get();
		waitFor(() -> page(none) != null && page(none).findViewById(R.id.mycash_fragment_tixing).getVisibility() == View.VISIBLE);

		// A reply that is not the platform's (a network's own page) shows the error.
		PlatformServer.stop();
		// Another server binds the same address and port the platform used, so the app's requests
		// reach it; it answers 200 with the 13-byte body "<html></html>".
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
		portal.createContext("/", x -> {
			x.sendResponseHeaders(200, 13);
			x.getResponseBody().write("<html></html>".getBytes());
			x.close();
		});
		portal.start();
		try {
			Robolectric.buildActivity(MyCashActivity.class).setup();
			waitFor(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			portal.stop(0);
			PlatformServer.start(18765);
		}
	}

	@Test
	public void pointsHistoryListsEachChange() throws Exception {
		loggedIn(MOBILE);
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_mylinmen);
		z.findViewById(R.id.mylimenn_fr_llpoint).performClick();
		MyPointActivity points = next(z, MyPointActivity.class);
		XListView lv = (XListView) points.findViewById(R.id.mypoing_xlvmingxi);
		waitFor(() -> lv.getAdapter() != null && rows(lv) == 2);
		// Changes come newest first: +100 from an order leaves 300, and the older row shows the
		// 200 that was there before it.
		assertEquals(Arrays.asList("+100", "300", "订单消费赠送"), Arrays.asList(rowText(lv, 0, R.id.mypoing_item_tvnum),
				rowText(lv, 0, R.id.mypoing_item_tvshengyu), rowText(lv, 0, R.id.mypoing_item_tvkind)));
		assertEquals("200", rowText(lv, 1, R.id.mypoing_item_tvshengyu));
		screenshot(points, "me-points");
	}

	@Test
	public void favouritesPageServicesAndOpenShopsAndAShopFavouritedOnItsPageShows() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = startAtMe();
		menu(home, "我的收藏").performClick();
		CollectionActivity fav = next(home, CollectionActivity.class);
		// The services tab first shows 10 favourites; tapping the list footer loads the rest,
		// bringing the count to 12.
		waitFor(() -> page(fav) != null && list(fav).getAdapter() != null && rows(list(fav)) == 10);
		screenshot(fav, "me-favourite-services");
		footer(list(fav)).performClick();
		waitFor(() -> rows(list(fav)) == 12);

		fav.findViewById(R.id.collection_tvlbussniess).performClick();
		// The shops tab moves the pager to item 1, whose list holds two shops.
		waitFor(() -> ((ViewPager) fav.findViewById(R.id.collection_viewpage)).getCurrentItem() == 1 && page(fav) != null
				&& list(fav).getAdapter() != null && rows(list(fav)) == 2);
		XListView shops = list(fav);
		String name = rowText(shops, 1, R.id.buiness_item_name);
		row(shops, 1).findViewById(R.id.buiness_item_bt).performClick();
		BuniessCenterActivity shop = next(fav, BuniessCenterActivity.class);
		// The shop row's button passes the shop id "1" as the "data" extra.
		assertEquals("1", shop.getIntent().getStringExtra("data"));

		// Shop 5 is opened directly, and its heading is compared with the name in the server
		// catalogue; its collect icon then records a favourite on the server.
		BuniessCenterActivity other = Robolectric.buildActivity(BuniessCenterActivity.class,
				new Intent(app(), BuniessCenterActivity.class).putExtra("data", "5")).setup().get();
		waitFor(() -> text(other, R.id.shopindex_shop_tv_shuopname).equals(shopName("5")));
		other.findViewById(R.id.shopindex_shop_iv_collection).performClick();
		waitFor(() -> MeApi.collected(USER, "shop", "5"));
		// Reopening the favourites screen must now list three shops, with the new one first and
		// the shop that was in row 1 now last.
		menu(home, "我的收藏").performClick();
		CollectionActivity again = next(home, CollectionActivity.class);
		again.findViewById(R.id.collection_tvlbussniess).performClick();
		waitFor(() -> page(again) != null && ((ViewPager) again.findViewById(R.id.collection_viewpage)).getCurrentItem() == 1
				&& list(again).getAdapter() != null && rows(list(again)) == 3);
		assertEquals(shopName("5"), rowText(list(again), 0, R.id.buiness_item_name));
		assertEquals(name, rowText(list(again), 2, R.id.buiness_item_name));
	}

	@Test
	public void informationPagesLoadTheirLinksAndCloseThroughTheBridge() throws Exception {
		loggedIn(MOBILE);
		NewZhuYeActivity home = startAtMe();
		waitFor(() -> text(home, R.id.tv_mynick).equals("邻门小李"));
		home.findViewById(R.id.tv_setting).performClick();
		SetActivity set = next(home, SetActivity.class);
		int[] entries = {R.id.set_tvhelp, R.id.set_tvabout, R.id.set_tvsay, R.id.set_tvstory};
		Class<?>[] screens = {H5_helpcenterActivity.class, H5_AboutUsActivity.class, H5_SpecialSay.class, H5_Story.class};
		String[] links = {"h5HelpUrl", "h5AboutUsUrl", "h5SpecialDeclareUrl", "h5StoryUrl"};
		for (int i = 0; i < 4; i++) {
			set.findViewById(entries[i]).performClick();
			Activity page = next(set, screens[i].asSubclass(Activity.class));
			WebView web = (WebView) page.findViewById(R.id.helpcenter_web);
			assertEquals(PlatformServer.base() + "h5/" + links[i], shadowOf(web).getLastLoadedUrl());
			// The finish callback is called by hand; the page then loads a javascript call to
			// window.Android.callAndroid(), and the test calls the bridge object itself, which
			// must finish the page.
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("window.Android.callAndroid()"));
			((JavaScriptOBject) shadowOf(web).getJavascriptInterface("Android")).callAndroid();
			assertTrue(page.isFinishing());
		}
	}

	// --- helpers ---

	private static MyWalletActivity wallet() {
		// The wallet is reached through the old centre's wallet row, which needs a logged-in user.
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_mylinmen);
		z.findViewById(R.id.mylimenn_fr_llwallet).performClick();
		return next(z, MyWalletActivity.class);
	}

	/** Adds an address through EditAddress, picking the street found by the keyword. */
	private static void addAddress(MyAddressActivity list, String name, String keyword, String place, boolean isDefault) {
		list.findViewById(R.id.myaddress_bt_add).performClick();
		EditAddress add = next(list, EditAddress.class);
		type(add, R.id.editaddress_etname, name);
		type(add, R.id.editaddress_ettel, "13900000001");
		add.findViewById(R.id.editaddress_btbaocun).performClick();
		// Saving before a street has been chosen is refused with the street toast.
		assertEquals("请选择街道地址", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.rl_myaddress).performClick();
		AddressDetailActivity pick = next(add, AddressDetailActivity.class);
		ListView lv = (ListView) pick.findViewById(R.id.addressdetail_lv);
		// The picker first lists places; the keyword search must then narrow the list to exactly
		// one, which is tapped.
		waitFor(() -> lv.getCount() > 0);
		type(pick, R.id.addressdetail_etkey, keyword);
		pick.findViewById(R.id.addressdetail_btsearch).performClick();
		waitFor(() -> lv.getCount() == 1);
		tapRow(lv, 0);
		giveBack(add, pick);
		// The chosen place's name fills the door-number field of the edit screen.
		assertEquals(place, text(add, R.id.editaddress_etamenpai));
		((CheckBox) add.findViewById(R.id.editaddress_cbmo)).setChecked(isDefault);
		add.findViewById(R.id.editaddress_btbaocun).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	private static ItemView menu(NewZhuYeActivity home, String name) {
		// The menu holds row ViewGroups, each with ItemViews side by side; an entry is matched by
		// its exact label text.
		LinearLayout menu = (LinearLayout) home.findViewById(R.id.fragment4_my_menu);
		for (int r = 0; r < menu.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) menu.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				ItemView item = (ItemView) row.getChildAt(i);
				if (item.text.getText().toString().equals(name)) return item;
			}
		}
		// A missing label fails the test rather than returning null.
		throw new AssertionError("no menu entry " + name);
	}

	/** A tap on the wheel `steps` items below its current one, which turns it there. */
	private static void turn(Activity a, int id, int steps) {
		WheelView wheel = (WheelView) a.findViewById(id);
		settle(1000);
		// A step is 100 pixels on the province wheel and 36 on the others, measured from the
		// wheel's middle; for example, on a province wheel 300 high, one step taps y = 150 + 100 =
		// 250.
		float ih = 2 * (id == R.id.location_choice_wvsheng ? 50 : 18), y = wheel.getHeight() / 2f + steps * ih;
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same point 10 ms apart form a tap rather than a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** Back on screen after another one closed. */
	private static void resume(Activity a) {
		new Instrumentation().callActivityOnResume(a);
	}

	/** The pager page on screen, or null. */
	private static View page(Activity a) {
		// The pager id is picked by screen: the coupon pager for MyCashActivity, the favourites
		// pager for any other screen.
		ViewPager pager = (ViewPager) a.findViewById(a instanceof MyCashActivity ? R.id.mycash_vp : R.id.collection_viewpage);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page in view is the child laid out at left 0 with a width; pages off screen sit
			// at other offsets or have no width yet.
			if (pager.getChildAt(i).getLeft() == 0 && pager.getChildAt(i).getWidth() > 0) return pager.getChildAt(i);
		}
		return null;
	}

	private static XListView list(CollectionActivity a) {
		// This throws when no page is in view, so callers check page for null first.
		return (XListView) page(a).findViewById(R.id.collection_servi_xlv);
	}

	private static String couponNames(MyCashActivity cash) {
		View p = page(cash);
		XListView lv = p == null ? null : (XListView) p.findViewById(R.id.mycash_xlvaa);
		// An empty string while the page or adapter is not ready keeps the caller's wait polling.
		if (lv == null || lv.getAdapter() == null) return "";
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows(lv); i++) {
			l.add(rowText(lv, i, R.id.mycash_item_nouse4));
		}
		// Names are joined in row order by single spaces, e.g. "新人专享券 家宴满减券".
		return String.join(" ", l);
	}

	private static String shopName(String shopId) {
		// The name is looked up in the "shops" array of the server catalogue; null means that no
		// entry has the given id.
		for (com.google.gson.JsonElement e : State.catalogue().getAsJsonArray("shops")) {
			if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) return e.getAsJsonObject().get("shopName").getAsString();
		}
		return null;
	}

	private static List<String> names(List<MeApi.Address> l) {
		List<String> n = new ArrayList<String>();
		// Contact names are listed in server order, so the assertion checks both which addresses
		// remain and their order.
		for (MeApi.Address a : l) n.add(a.contactName);
		return n;
	}
}
