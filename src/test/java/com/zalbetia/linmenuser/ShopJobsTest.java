/*
 * Exercises the shop and booking screens end to end under Robolectric, tapping real views and
 * checking both what each screen shows and what the server classes record: ShopApi carts, OrderApi
 * orders, and MeApi favourites and coupons. Each test builds its activity, waits with waitFor or
 * settle for replies to arrive, and follows the chain of screens through next, which takes the
 * next started activity, and giveBack, which returns a picker's result to its caller. The private
 * helpers at the end are shared by several tests. Login must come before any step that writes to
 * the cart or places an order. Replies swapped out with answer or slow are always restored in a
 * finally block, so later tests see the normal server.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zalbetia.linmenuser.model.CalendarDateBean;
import com.zalbetia.linmenuser.model.SetMeal;
import com.zalbetia.linmenuser.view.TimeView;
import com.zalbetia.linmenuser.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import server.MeApi;
import server.OrderApi;
import server.PlatformServer;
import server.ShopApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The shop and booking jobs: shop home, service cart, booking cooks, waiters and set meals, smart booking, call service. */
public class ShopJobsTest extends AppTest {

	/**
	 * Covers the first shop's whole home screen: the cart as a guest and then logged in, the
	 * favourite toggle, placing an order, the profile tab with its call button, and the paged
	 * reviews with their filter tabs.
	 */
	@Test
	public void shopHomeFillsTheCartFavouritesAndShowsProfileAndReviews() throws Exception {
		// The reviews are appended to the shared catalogue before the shop opens, so the shop's
		// first load already includes them.
		JsonArray reviews = State.catalogue().getAsJsonArray("evaluations");
		for (int i = 0; i < 8; i++) {
			// Reviews 0 to 5 get five stars and reviews 6 and 7 get one star, which adds six
			// reviews to the good tab and two to the bad tab.
			reviews.add(PlatformServer.obj("evaluationId", "9" + i, "shopId", "1", "userNick", "食客" + i, "userMobile", "138****000" + i,
					"evaluationStarLevel", i < 6 ? "5" : "1", "evaluationDate", "2024-05-0" + (i + 1) + " 12:00", "evaluationContent", "好吃" + i));
		}
		// A guest's tap on + only shows a toast asking the user to log in. That is why add() is
		// not used here: it waits for the cart to grow, and for a guest it never does.
		BuniessCenterActivity guest = shop("1");
		row(items(guest), 0).findViewById(R.id.it_shopbaby_btzengjia).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		// A fresh login needs a fresh activity, so the shop is opened a second time.
		loggedIn(MOBILE);
		BuniessCenterActivity shop = shop("1");
		ListView items = items(shop);
		assertEquals("满100减10满200减25", text(shop, R.id.shopindex_shop_tvdiscount));
		// Shop 1 starts as a favourite. The first tap clears it, shown both by the white heart and
		// by MeApi, and the second tap sets it again.
		assertTrue(shows((ImageView) shop.findViewById(R.id.shopindex_shop_iv_collection), R.drawable.love_red));
		shop.findViewById(R.id.shopindex_shop_iv_collection).performClick();
		waitFor(() -> shows((ImageView) shop.findViewById(R.id.shopindex_shop_iv_collection), R.drawable.love_white));
		assertFalse(MeApi.collected(USER, "shop", "1"));
		shop.findViewById(R.id.shopindex_shop_iv_collection).performClick();
		waitFor(() -> MeApi.collected(USER, "shop", "1"));

		// The same button is read again later, after the cart has been cleared.
		Button order = (Button) shop.findViewById(R.id.shopindex_shop_btorder);
		// Items 0 and 1 carry ids 101 and 102. One of 101 and two of 102 give a badge of 3 and
		// ￥98, which is 38 + 2 × 30, using the ￥38 for 101 that
		// minimumOrderCountsServiceChargesOnly shows.
		add(items, 0);
		add(items, 1);
		add(items, 1);
		waitFor(() -> "3".equals(text(shop, R.id.tv_unreadmsg_buniess)) && text(shop, R.id.shopindex_shop_tvstartorder).equals("￥98"));
		assertEquals("立即下单", order.getText().toString());
		// The cart map's toString depends on the map's own order. It is compared as a whole
		// string, so any change to the cart's map type changes this expectation.
		assertEquals("{101=1, 102=2}", ShopApi.cart(USER).toString());
		// Tapping the cart icon opens the cart list. Its two rows are the two distinct items, not
		// the three units.
		shop.findViewById(R.id.shopindex_shop_civcar).performClick();
		ListView cart = (ListView) shop.findViewById(R.id.shopindex_shop_alvgouwu);
		waitFor(() -> cart.getAdapter().getCount() == 2);
		screenshot(shop, "shop-cart");
		// The minus on cart row 1 brings item 102 down from 2 to 1. The entry stays, because it is
		// not yet at zero.
		row(cart, 1).findViewById(R.id.it_shopbaby_btjianshao).performClick();
		waitFor(() -> ShopApi.cart(USER).get("102") == 1);
		order.performClick();
		Intent started = shadowOf(shop).getNextStartedActivity();
		assertEquals(OrderSureActivity2.class.getName(), started.getComponent().getClassName());
		// The order screen receives the cart lines as a parcelable list extra, one entry per item,
		// so it holds 2 entries.
		assertEquals(2, started.getParcelableArrayListExtra("BabyContentlist").size());
		shop.findViewById(R.id.shopindex_shop_tvcleancar).performClick();
		// Clearing the cart must also disable the order button, which shows the button's state
		// follows the cart even after it was enabled.
		waitFor(() -> ShopApi.cart(USER).isEmpty() && !order.isEnabled());

		// The profile tab is filled in after the tab switch, hence the settle before reading it.
		shop.findViewById(R.id.shopindex_shop_tvlprofile).performClick();
		settle(300);
		assertEquals("09:00~21:00", text(shop, R.id.shopindex_fr_profile_tvtime));
		assertEquals("杭州市西湖区文三路90号", text(shop, R.id.shopindex_fr_profile_tvlocation));
		assertEquals("满100减10，满200减25", text(shop, R.id.shopindex_fr_profile_tvdiscount));
		shop.findViewById(R.id.shopindex_fr_profile_tvphone).performClick();
		// Tapping the phone number opens a confirm dialog. Only its positive button starts the
		// ACTION_CALL intent, and that intent may arrive after the click, which is why the next
		// line waits for it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0571-88000001", call.getAction() + " " + call.getData());

		// The reviews tab loads ten rows at first. The header shows the full count of 14 and an
		// average of 4.0.
		shop.findViewById(R.id.shopindex_shop_tvlevaluate).performClick();
		ListView list = (ListView) shop.findViewById(R.id.shopindex_frm_feedback_xlv);
		waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		assertEquals("全部(14)", text(shop, R.id.shopindex_frm_feedback_tvlall));
		assertEquals("4.0分", text(shop, R.id.shopindex_frm_feedback_tvpoint));
		// Moving the selection down the list one position at a time, with short settles, triggers
		// loading of the next page. The loop stops as soon as more than ten rows are showing.
		for (int p = 0; p < list.getCount() && rows(list) == 10; p++) {
			list.setSelection(p);
			settle(100);
		}
		waitFor(() -> rows(list) == 14);
		// Each id is built from a tab name with getIdentifier, so renaming a tab's id breaks this
		// lookup. The "all" tab shows 10 again after the filters because it starts over from the
		// first page.
		String[] tabs = {"tvlgood", "tvlnomal", "tvlbad", "tvlall"};
		int[] counts = {10, 1, 3, 10};
		for (int i = 0; i < tabs.length; i++) {
			shop.findViewById(shop.getResources().getIdentifier("shopindex_frm_feedback_" + tabs[i], "id", shop.getPackageName())).performClick();
			int n = counts[i];
			waitFor(() -> rows(list) == n);
		}
	}

	/** Clearing a cart that came with the shop leaves its services listed once. */
	@Test
	public void clearsACartThatCameWithTheShop() throws Exception {
		// The cart item is added through the interface call before the shop opens, so the shop
		// starts with a non-empty cart.
		loggedIn(MOBILE);
		call("interface", "User.ShoppingCart.Edit", "itemId", "101", "itemNum", "1");
		BuniessCenterActivity shop = shop("1");
		// The row count before clearing is the reference. If clearing reloaded the list on top of
		// the existing rows, the count would go up.
		int services = rows(items(shop));
		shop.findViewById(R.id.shopindex_shop_civcar).performClick();
		shop.findViewById(R.id.shopindex_shop_tvcleancar).performClick();
		waitFor(() -> ShopApi.cart(USER).isEmpty());
		settle(300);
		assertEquals(services, rows(items(shop)));
	}

	/** A shop that nobody has reviewed yet opens with an empty reviews tab. */
	@Test
	public void shopWithoutReviewsOpensWithAnEmptyReviewsTab() throws Exception {
		// Shop 6 has no reviews in the catalogue, so the list must come up with zero rows rather
		// than stay unset.
		BuniessCenterActivity shop = shop("6");
		shop.findViewById(R.id.shopindex_shop_tvlevaluate).performClick();
		settle(300);
		assertEquals(0, rows((ListView) shop.findViewById(R.id.shopindex_frm_feedback_xlv)));
	}

	/**
	 * Orders twice from shop 1. The first order is a single item bought through the item's H5 page
	 * and its JS bridge. The second comes from the shop cart and uses a coupon. Both are checked
	 * on the order screen and in OrderApi.
	 */
	@Test
	public void ordersServicesFromTheShopCartAndFromAnItemPage() throws Exception {
		loggedIn(MOBILE);
		BuniessCenterActivity shop = shop("1");
		// Row 2 is item 103. Its click opens the H5 page rather than adding the item to the cart.
		row(items(shop), 2).performClick();
		H5_recommend page = next(shop, H5_recommend.class);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("h5/item103"));
		// This calls the bridge method that the page's script would call, which opens the order
		// screen for item 103 on its own.
		bridge(page).Immediately("103");
		OrderSureActivity2 one = next(page, OrderSureActivity2.class);
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥95.0") && !text(one, R.id.ordersure_tv_time).isEmpty());
		// The rating icon for item 103 is the 4.0 drawable, which comes from the item's star
		// level.
		assertTrue(shows((ImageView) one.findViewById(R.id.iv_itemStarLevel_item), R.drawable.star_4_90));
		one.findViewById(R.id.ordersure_bt_sureorder).performClick();
		// Confirming before any address is set only shows a toast and places no order.
		assertEquals("请先设置服务地址", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.iv_add_item).performClick();
		// Each + adds one more 103 at ￥95. Two units give ￥190 with no discount. Three units give
		// 285, and the ￥100 tier brings that to ￥275.
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥190.0"));
		assertEquals("满0减0", text(one, R.id.ordersure_tv_shopdiscount));
		one.findViewById(R.id.iv_add_item).performClick();
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥275.0"));
		assertEquals("满100减10", text(one, R.id.ordersure_tv_shopdiscount));
		((CheckBox) one.findViewById(R.id.ordersure_cb)).setChecked(true);
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥95.0"));
		// The two addresses are stored in this order, so the picker's index 1 is the second one.
		address("李明", "文三路1号", "330106", false);
		address("王芳", "莫干山路8号", "330106", false);
		one.findViewById(R.id.ordersure_ll_locationpick).performClick();
		pickAddress(one, 1);
		assertEquals("王芳", text(one, R.id.ordersure_tv_name));
		one.findViewById(R.id.ordersure_tv_time).performClick();
		String when = day(2) + " 15:00";
		pickTime(when);
		assertEquals(when, text(one, R.id.ordersure_tv_time));
		one.findViewById(R.id.ordersure_bt_sureorder).performClick();
		// paid() returns the pay screen. Its "data" extra must be the new order's number.
		PayWayActivity pay = paid(one);
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		assertEquals(pay.getIntent().getStringExtra("data"), o.orderSn);
		assertEquals("95.0 1 王芳 " + when + " true", o.total + " " + o.partnerId + " " + o.contact.get("contactName").getAsString()
				+ " " + o.serviceDate + " " + o.ownfood);

		// The shop activity from the start of the test is still alive, so the second order is
		// built with the same shop's + buttons.
		add(items(shop), 0);
		add(items(shop), 0);
		add(items(shop), 1);
		shop.findViewById(R.id.shopindex_shop_btorder).performClick();
		OrderSureActivity2 cart = next(shop, OrderSureActivity2.class);
		// The cart order fills in the first stored address and a default time on its own; the
		// address check confirms this.
		waitFor(() -> text(cart, R.id.ordersure_tv_totalcharge2).equals("￥221.0") && text(cart, R.id.ordersure_tv_name).equals("李明")
				&& !text(cart, R.id.ordersure_tv_time).isEmpty());
		assertEquals("满100减10", text(cart, R.id.ordersure_tv_shopdiscount));
		screenshot(cart, "order-services");
		cart.findViewById(R.id.ordersure_tv_cashdiscount).performClick();
		// One coupon is usable at this total. Choosing it lowers the total from 221 to ￥201 and
		// puts the coupon's name in the cash discount field.
		pickCoupon(cart, 1, 0);
		waitFor(() -> text(cart, R.id.ordersure_tv_totalcharge2).equals("￥201.0"));
		assertEquals("新人专享券", text(cart, R.id.ordersure_tv_cashdiscount));
		cart.findViewById(R.id.ordersure_bt_sureorder).performClick();
		paid(cart);
		o = OrderApi.orders(USER).get(1);
		// The order keeps the tier discount of 10 and the coupon's 20 as separate fields, plus one
		// line for each of the two distinct items.
		assertEquals("201.0 10.0 20.0 2", o.total + " " + o.promotionDiscount + " " + o.couponDiscount + " " + o.lines.size());
		assertTrue(MeApi.coupons(USER).get(0).used);
	}

	/**
	 * Uses the older order flow. The cart of the main screen is grouped by shop, and the order
	 * screen has a date picker and a choice of cook.
	 */
	@Test
	public void ordersTheServiceCartInTheOldFlowWithDateAddressAndCook() throws Exception {
		loggedIn(MOBILE);
		address("李明", "文三路1号", "330106", false);
		// 101 and 102 belong to shop 1 and 201 to another shop, so the cart shows two shop rows.
		for (String item : new String[] {"101", "101", "102", "201", "201"}) {
			call("interface", "User.ShoppingCart.Edit", "itemId", item, "itemNum", "1");
		}
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_gouwuche);
		ListView shops = (ListView) z.findViewById(R.id.gouwuche_fr_xlis);
		waitFor(() -> shops.getAdapter() != null && rows(shops) == 2);
		View first = row(shops, 0);
		assertEquals("王师傅私厨", ((TextView) first.findViewById(R.id.gouwu_item_tvshop)).getText().toString());
		assertEquals("￥231", ((TextView) first.findViewById(R.id.gouwu_item_tvhejitotal)).getText().toString());
		screenshot(z, "service-cart");
		first.findViewById(R.id.gouwu_item_btcontinue).performClick();
		// "Continue shopping" reopens shop 1 with its id in the "data" extra.
		assertEquals("1", next(z, BuniessCenterActivity.class).getIntent().getStringExtra("data"));
		first.findViewById(R.id.gouwu_item_uporder).performClick();
		OrderSureActivity sure = next(z, OrderSureActivity.class);
		assertEquals("满100减10", text(sure, R.id.ordersure_tv_shopdiscount));
		assertEquals("￥231.0", text(sure, R.id.ordersure_tv_totalcharge2));
		sure.findViewById(R.id.ordersure_bt_sureorder).performClick();
		// This screen's toast for a missing address differs from the one in the newer order
		// screen.
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());

		sure.findViewById(R.id.ordersure_ll_locationpick).performClick();
		pickAddress(sure, 0);
		assertEquals("李明 " + MOBILE, text(sure, R.id.ordersure_tv_name) + " " + text(sure, R.id.ordersure_tv_phone));
		sure.findViewById(R.id.ordersure_tv_time).performClick();
		// chooseDate returns a prefix like "2031-01-05 11:". The screen shows the day without its
		// leading zero, so "-05 " becomes "-5 " before comparing.
		String when = chooseDate(sure, 3, 11);
		assertTrue(text(sure, R.id.ordersure_tv_time).startsWith(when.replaceAll("-0(\\d) ", "-$1 ")));
		// Picking a date loads a cook for that day, and the first one offered is filled in.
		waitFor(() -> text(sure, R.id.cooker_tvhuo_name).equals("王建国"));
		assertEquals("13900000001", text(sure, R.id.cooker_tvhuo_phone));
		sure.findViewById(R.id.cooker_ll_item).performClick();
		CookerActivity cooks = next(sure, CookerActivity.class);
		ListView list = (ListView) cooks.findViewById(R.id.cooker_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The second cook in the list is chosen. giveBack then carries the choice to the order
		// screen.
		list.performItemClick(row(list, 1), 1, 1);
		giveBack(sure, cooks);
		assertEquals("王小军", text(sure, R.id.cooker_tvhuo_name));
		screenshot(sure, "service-cart-order");
		sure.findViewById(R.id.ordersure_bt_sureorder).performClick();
		paid(sure);
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		// The 14-character prefix of serviceDate, such as "2031-01-05 11:", matches chooseDate's
		// return value. That is why the minutes are left out of the check.
		assertEquals("221.0 2 李明 " + when, o.total + " " + o.partnerId + " " + o.contact.get("contactName").getAsString() + " "
				+ o.serviceDate.substring(0, 14));
	}

	/** A count changed with the cart's plus button is the count that the order screen gets. */
	@Test
	public void countChangedInTheServiceCartReachesTheOrder() throws Exception {
		loggedIn(MOBILE);
		call("interface", "User.ShoppingCart.Edit", "itemId", "101", "itemNum", "1");
		call("interface", "User.ShoppingCart.Edit", "itemId", "102", "itemNum", "1");
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_gouwuche);
		ListView shops = (ListView) z.findViewById(R.id.gouwuche_fr_xlis);
		waitFor(() -> shops.getAdapter() != null && rows(shops) == 1);
		View shop = row(shops, 0);
		((ViewGroup) shop.findViewById(R.id.gouwu_item_llitem)).getChildAt(1).findViewById(R.id.it_it_gouwu_btzengjia).performClick();
		shop.findViewById(R.id.gouwu_item_uporder).performClick();
		OrderSureActivity sure = next(z, OrderSureActivity.class);
		// The order screen must show the counts as they stand after the change, 1 and 2, not the
		// counts the cart was loaded with.
		assertEquals(Arrays.asList("1", "2"), texts((LinearLayout) sure.findViewById(R.id.ordersure_ll_baby), R.id.it_it_gouwu_num));
	}

	/**
	 * Checks the recommended list on the door service landing, then the three booking buttons,
	 * first as a guest and then logged in.
	 */
	@Test
	public void doorServiceLandingRecommendsNearbyCooksAndWaitersAndOpensTheBookings() throws Exception {
		VisitingServiceActivity door = Robolectric.buildActivity(VisitingServiceActivity.class).setup().get();
		ListView list = recommended(door);
		// The expected size is written as a sum of groups and comes to 10 entries. The rows read
		// by name are positions 1 and 3 for cooks and 7 and 8 for waiters.
		assertEquals(1 + 1 + 5 + 1 + 2, list.getAdapter().getCount());
		assertEquals("王建国 2.2km", name(list, 1) + " " + ((TextView) row(list, 1).findViewById(R.id.tv_location_reserve)).getText());
		assertEquals("张秀英", name(list, 3));
		assertEquals("刘芳 赵敏", name(list, 7) + " " + name(list, 8));
		// A waiter row opens that partner's H5 page, here partner 7.
		row(list, 7).performClick();
		assertTrue(next(door, H5_recommend.class).getIntent().getStringExtra("url").endsWith("h5/partner7"));
		list.setSelection(0);
		settle(100);
		screenshot(door, "door-service");
		door.findViewById(R.id.im_service_reserve).performClick();
		// As a guest the reserve button shows a toast and opens login. The same button then opens
		// the booking once the user is logged in.
		assertEquals("您尚未登录请先登录", ShadowToast.getTextOfLatestToast());
		next(door, LoginActivity.class);
		loggedIn(MOBILE);
		door.findViewById(R.id.im_service_reserve).performClick();
		// One activity serves both cook and waiter bookings, chosen by the "type" extra.
		assertEquals("home", next(door, HomelyFoodsActivity.class).getIntent().getStringExtra("type"));
		door.findViewById(R.id.iv_waiter_reserve).performClick();
		assertEquals("waiter", next(door, HomelyFoodsActivity.class).getIntent().getStringExtra("type"));
		door.findViewById(R.id.im_private_reserve).performClick();
		next(door, CustomMadeActivity.class);
	}

	/**
	 * Tapping a cook card opens that partner's shop in the second shop screen. The test then
	 * checks favourites, the cart, and that the tabs still appear when the carousel request fails.
	 */
	@Test
	public void partnerShopPageFromACookCard() throws Exception {
		loggedIn(MOBILE);
		VisitingServiceActivity door = Robolectric.buildActivity(VisitingServiceActivity.class).setup().get();
		ListView list = recommended(door);
		row(list, 3).performClick();
		BuniessCenter2Activity shop = next(door, BuniessCenter2Activity.class);
		// Both the shop name and the item list must be in place before anything is tapped, as they
		// arrive separately.
		waitFor(() -> text(shop, R.id.shopindex_shop_tv_shuopname).equals("张阿姨家常菜") && items(shop) != null && items(shop).getAdapter() != null);
		assertEquals("满80减8", text(shop, R.id.shopindex_shop_tvdiscount));
		assertEquals(5, items(shop).getAdapter().getCount());
		shop.findViewById(R.id.shopindex_shop_iv_collection).performClick();
		waitFor(() -> MeApi.collected(USER, "shop", "2"));
		settle(200);
		// Item 2 of this shop is 203. Two of them give ￥64, so it is 32 each, and that total is
		// enough to enable ordering.
		add(items(shop), 2);
		add(items(shop), 2);
		waitFor(() -> text(shop, R.id.shopindex_shop_tvstartorder).equals("￥64") && shop.findViewById(R.id.shopindex_shop_btorder).isEnabled());
		assertEquals("{203=2}", ShopApi.cart(USER).toString());
		screenshot(shop, "partner-shop");
		// A failed carousel reply leaves the banner empty but still sets up the tabs.
		Runnable undo = answer("User.Carousel.Shop", api -> r -> PlatformServer.fail("1", "暂无轮播图"));
		try {
			// A second instance with shop id 2 is built while the failure is in place. It must
			// still fill its item list with the same 5 services.
			BuniessCenter2Activity bare = Robolectric.buildActivity(BuniessCenter2Activity.class,
					new Intent(app(), BuniessCenter2Activity.class).putExtra("data", "2")).setup().get();
			waitFor(() -> items(bare) != null && items(bare).getAdapter() != null);
			assertEquals(5, items(bare).getAdapter().getCount());
		} finally {
			undo.run();
		}
	}

	/** The landing's list, once the recommendations for its location fix have arrived. */
	private static ListView recommended(VisitingServiceActivity door) {
		// The list counts as ready only once it has an adapter and is visible, since both must be
		// true before rows can be read.
		ListView list = (ListView) door.findViewById(R.id.lv_content_visitingservice);
		waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		return list;
	}

	/**
	 * Reads the name field of one recommended row, which must already be laid out.
	 */
	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_name_reserve)).getText().toString();
	}

	/**
	 * Books a cook set meal starting as a guest. Login happens halfway through, and the addresses
	 * saved meanwhile must show up. The test then changes the meal, the address, the time, the
	 * remarks and the tags, adds a coupon, and checks the stored order.
	 */
	@Test
	public void booksACookSetMealLoggingInOnTheWayWithTagsOwnIngredientsAndACoupon() throws Exception {
		ServiceBookActivity book = Robolectric.buildActivity(ServiceBookActivity.class).setup().get();
		// The set meal form is a fragment held in a private field. Its view is where the form's
		// fields are found.
		View page = ((android.support.v4.app.Fragment) ReflectionHelpers.getField(book, "fragmentShiChuFuWu")).getView();
		waitFor(() -> text(page, R.id.tv_taocan_shichu).equals("四菜一汤/168元") && !text(page, R.id.tv_time).isEmpty());
		assertEquals("￥168", text(book, R.id.tv_cost_shichufuwu));
		page.findViewById(R.id.rl_address).performClick();
		assertEquals("您尚未登录请先登录", ShadowToast.getTextOfLatestToast());
		LoginActivity login = next(book, LoginActivity.class);
		// State.login gives a token for MOBILE. The addresses are stored with it directly on the
		// server before the login screen is used, so the form must pick them up after login.
		String token = State.login(MOBILE)[2];
		for (String name : new String[] {"李明", "王芳"}) {
			server("interface", "User.ServiceAddress.Add", "accessToken", token, "contactName", name, "contactMobile", MOBILE,
					"contactAddress", "文三路1号", "geographyNum", "330106", "isDefault", "false");
		}
		// This switches the login screen's mode before the account and password are typed.
		login.findViewById(R.id.login_forPhoneCode).performClick();
		((TextView) login.findViewById(R.id.login_edaccount)).setText(MOBILE);
		((TextView) login.findViewById(R.id.login_edpwd)).setText(PASSWORD);
		login.findViewById(R.id.login_btLogin).performClick();
		// giveBack returns the login result to the booking screen, which then loads the default
		// address.
		giveBack(book, login);
		waitFor(() -> text(page, R.id.tv_lxr).equals("李明"));

		page.findViewById(R.id.rl_ycxz).performClick();
		ListView meals = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pop);
		assertEquals(3, meals.getAdapter().getCount());
		// Meal 1 is the 268 set meal, and the cost follows it.
		meals.performItemClick(meals.getChildAt(1), 1, 1);
		assertEquals("六菜一汤/268元", text(page, R.id.tv_taocan_shichu));
		page.findViewById(R.id.rl_address).performClick();
		pickAddress(book, 1);
		assertEquals("王芳", text(page, R.id.tv_lxr));
		String when = day(3) + " 18:00";
		// The settle lets the time options load before the time dialog is opened.
		settle(500);
		page.findViewById(R.id.rl_fwsj).performClick();
		pickTime(when);
		((TextView) page.findViewById(R.id.et_beizhu)).setText("少放盐");
		// The first two taps add tags that end up in the remarks. The third sets ownfood to true.
		page.findViewById(R.id.ll_bcl).performClick();
		page.findViewById(R.id.ll_yxh).performClick();
		page.findViewById(R.id.ll_zibei).performClick();
		book.findViewById(R.id.tv_coupon_shichufuwu).performClick();
		pickCoupon(book, 1, 0);
		// The coupon takes off 20, so 268 becomes ￥248.
		assertEquals("￥248", text(book, R.id.tv_cost_shichufuwu));
		screenshot(book, "cook-set-meal");
		book.findViewById(R.id.tv_order_shichufuwu).performClick();
		paid(book);
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		assertEquals("CookSetmeal 六菜一汤 248.0 true 王芳 " + when, o.orderType + " " + o.lines.get(0).name + " " + o.total + " "
				+ o.ownfood + " " + o.contact.get("contactName").getAsString() + " " + o.serviceDate);
		// The remarks start with the typed note, followed by the tags in the order they were
		// tapped, joined by tabs.
		assertEquals("少放盐\t不吃辣\t有小孩", o.orderRemarks);
	}

	/**
	 * Books a waiter set meal with the default address and time already filled in, then changes
	 * the package, the coupon, the time and the note.
	 */
	@Test
	public void booksAWaiterSetMeal() throws Exception {
		loggedIn(MOBILE);
		address("李明", "文三路1号", "330106", false);
		HomelyFoodsActivity book = Robolectric.buildActivity(HomelyFoodsActivity.class,
				new Intent(app(), HomelyFoodsActivity.class).putExtra("type", "waiter")).setup().get();
		waitFor(() -> text(book, R.id.tv_selecttime).equals("服务员4小时/200元") && text(book, R.id.tv_lxr).equals("李明")
				&& !text(book, R.id.tv_time).isEmpty());
		book.findViewById(R.id.rl_sjxz).performClick();
		ListView meals = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pop);
		// Package 1 costs ￥380. Coupon 1 of the two offered takes off 50, giving ￥330.
		meals.performItemClick(meals.getChildAt(1), 1, 1);
		assertEquals("￥380", text(book, R.id.tv_cost_fuwuyuan));
		book.findViewById(R.id.tv_coupon_fuwuyuan).performClick();
		pickCoupon(book, 2, 1);
		assertEquals("￥330", text(book, R.id.tv_cost_fuwuyuan));
		settle(500);
		book.findViewById(R.id.rl_fwsj).performClick();
		String when = day(1) + " 12:00";
		pickTime(when);
		((TextView) book.findViewById(R.id.et_beizhu)).setText("需要两位服务员");
		screenshot(book, "waiter-set-meal");
		book.findViewById(R.id.tv_order_fuwuyuan).performClick();
		paid(book);
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		// The order is stored under the waiter team's shop name, not under a single person.
		assertEquals("WaiterSetmeal 服务员8小时 330.0 贴心服务员团队 " + when + " 需要两位服务员", o.orderType + " " + o.lines.get(0).name
				+ " " + o.total + " " + o.shopName + " " + o.serviceDate + " " + o.orderRemarks);
	}

	/** The package list opened before the packages come shows them when they do. */
	@Test
	public void waiterPackagesOpenedBeforeTheyComeShowWhenTheyDo() throws Exception {
		// slow delays the package reply by 1000 ms, so the dialog is opened while its list is
		// still empty.
		Runnable undo = slow("User.DoorService.WaiterSetmeal", 1000);
		try {
			HomelyFoodsActivity book = Robolectric.buildActivity(HomelyFoodsActivity.class,
					new Intent(app(), HomelyFoodsActivity.class).putExtra("type", "waiter")).setup().get();
			book.findViewById(R.id.rl_sjxz).performClick();
			ListView meals = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pop);
			waitFor(() -> text(book, R.id.tv_selecttime).endsWith("元"));
			settle(200);
			// Once the packages have arrived, the dialog must lay out a view for every entry in
			// the adapter.
			assertEquals(meals.getAdapter().getCount(), meals.getChildCount());
		} finally {
			undo.run();
		}
	}

	/**
	 * Opens a private tailor card from the pager. The card leads to the set meal's H5 page, whose
	 * bridge call opens the booking. The booking is then paid with a coupon and the stored order
	 * is checked.
	 */
	@Test
	public void booksAPrivateTailorSetMealFromItsCardAndPage() throws Exception {
		loggedIn(MOBILE);
		address("李明", "文三路1号", "330106", false);
		address("王芳", "莫干山路8号", "330106", false);
		CustomMadeActivity tailor = Robolectric.buildActivity(CustomMadeActivity.class,
				new Intent(app(), CustomMadeActivity.class).putExtra("setmealType", "PersonalTailor")).setup().get();
		ViewPager cards = (ViewPager) tailor.findViewById(R.id.view_pager);
		waitFor(() -> text(tailor, R.id.tv_title).equals("私人定制") && cards.getAdapter() != null);
		// The pager moves to the second card. The data list and the card views are read by the
		// same index 1 below.
		cards.setCurrentItem(cards.getCurrentItem() + 1);
		settle(200);
		screenshot(tailor, "private-tailor");
		List<SetMeal> meals = ReflectionHelpers.getField(tailor, "datas");
		View card = ((List<View>) ReflectionHelpers.getField(tailor, "imageviews")).get(1);
		card.findViewById(R.id.iv_pageritem).performClick();
		H5_recommend page = next(tailor, H5_recommend.class);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("h5/setmeal7"));
		// The bridge receives set meal 1 as JSON, together with a callback name. This is the same
		// data the card was built from.
		bridge(page).ApplyPersonalOrder(new Gson().toJson(meals.get(1)), "applyBack");
		ApplyPersonalOrder book = next(page, ApplyPersonalOrder.class);
		waitFor(() -> text(book, R.id.tv_lxr).equals("李明") && !text(book, R.id.tv_time).isEmpty());
		assertEquals("私人定制商务宴 10~12人 1888元", text(book, R.id.tv_setmealName) + " " + text(book, R.id.tv_suitableNum) + " "
				+ text(book, R.id.tv_cost));
		book.findViewById(R.id.ll_address).performClick();
		pickAddress(book, 1);
		book.findViewById(R.id.rl_fwsj).performClick();
		String when = day(5) + " 17:00";
		pickTime(when);
		book.findViewById(R.id.rl_cashcoupon).performClick();
		// Coupon 0 of the two offered takes off 20, so 1888 becomes 1868元.
		pickCoupon(book, 2, 0);
		assertEquals("1868元", text(book, R.id.tv_cost));
		book.findViewById(R.id.tv_ljyd).performClick();
		paid(book);
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		assertEquals("PersonalTailor 私人定制商务宴 1868.0 王芳 " + when, o.orderType + " " + o.lines.get(0).name + " " + o.total + " "
				+ o.contact.get("contactName").getAsString() + " " + o.serviceDate);
	}

	/**
	 * Smart booking has a cook tab and a service tab. The cook tab finds a menu and opens the
	 * order with its dishes. The service tab checks that the area must be chosen again before it
	 * finds waiters.
	 */
	@Test
	public void smartBookingFindsACooksMenuAndWaitersAndOpensTheOrder() throws Exception {
		loggedIn(MOBILE);
		// geographyNum is put into the user config preferences, so the screen offers that city's
		// areas.
		app().getSharedPreferences("LoadUserConfig", android.content.Context.MODE_APPEND).edit().putString("geographyNum", "310100").commit();
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_mylinmen);
		z.findViewById(R.id.mylimenn_fr_btgohome).performClick();
		IntelligentizeActivity smart = next(z, IntelligentizeActivity.class);
		waitFor(() -> text(smart, R.id.interlligentize_bt_weiping_bt2).equals("川菜"));
		assertEquals("浙菜", text(smart, R.id.interlligentize_bt_weiping_bt1));
		smart.findViewById(R.id.interlligentize_bt_weiping_bt1).performClick();
		smart.findViewById(R.id.interlligentize_bt_weiping_bt2).performClick();
		smart.findViewById(R.id.interlligentize_bt_price2).performClick();
		// Cuisine and price are set but the number of diners is not, so the search only shows a
		// toast.
		smart.findViewById(R.id.interlligentize_bt_sure).performClick();
		assertEquals("请选择用餐人数", ShadowToast.getTextOfLatestToast());
		smart.findViewById(R.id.interlligentize_bt_rqdq_bt2).performClick();
		smart.findViewById(R.id.interlligentize_tv_timepick).performClick();
		String when = chooseDate(smart, 1, 12);
		// chooseDate returns a prefix like "2031-01-05 12:". Here the screen drops the zero in
		// front of the month, so "-01-" becomes "-1-" before comparing.
		assertTrue(text(smart, R.id.interlligentize_tv_time).startsWith(when.replaceAll("-0(\\d)-", "-$1-")));
		smart.findViewById(R.id.interlligentize_bt_sure).performClick();
		ListView list = (ListView) smart.findViewById(R.id.interlligentize_listview);
		// The cook search returns 5 dishes, and those 5 become the order's lines.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		screenshot(smart, "smart-booking-cook");
		smart.findViewById(R.id.interlligentize_bt_uporder).performClick();
		OrderSureActivity sure = next(smart, OrderSureActivity.class);
		assertEquals("王师傅私厨 订单详情共[5]种菜品 满100减10 ￥299.0", text(sure, R.id.ordersure_tv_shopname) + " "
				+ text(sure, R.id.ordersure_tv_cainum) + " " + text(sure, R.id.ordersure_tv_shopdiscount) + " " + text(sure, R.id.ordersure_tv_totalcharge2));
		assertEquals(5, ((ViewGroup) sure.findViewById(R.id.ordersure_ll_baby)).getChildCount());

		// Switching to the service tab swaps the area buttons and clears the area choice, which is
		// why searching again gives the city toast until an area is tapped.
		smart.findViewById(R.id.interlligentize_tvl_fuwu).performClick();
		waitFor(() -> text(smart, R.id.interlligentize_bt_rqdq_bt2).equals("徐汇区"));
		smart.findViewById(R.id.interlligentize_bt_sure).performClick();
		assertEquals("请选择服务城市", ShadowToast.getTextOfLatestToast());
		smart.findViewById(R.id.interlligentize_bt_rqdq_bt2).performClick();
		smart.findViewById(R.id.interlligentize_bt_price1).performClick();
		smart.findViewById(R.id.interlligentize_bt_sure).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() > 0);
	}

	/**
	 * Places a call-service request, which creates no order until a merchant grabs it. The grab
	 * arrives as a push message, after which the waiting dialog lets the user pay the new order.
	 */
	@Test
	public void callsForAServiceThatAMerchantGrabsThenPays() throws Exception {
		loggedIn(MOBILE);
		address("李明", "文三路1号", "330106", false);
		ZhuyeActivity z = zhuye(R.id.zhuye_tv_mylinmen);
		z.findViewById(R.id.mylimenn_fr_btcallservice).performClick();
		CallServiceActivity call = next(z, CallServiceActivity.class);
		((TextView) call.findViewById(R.id.callservice_et_content)).setText("做一桌八人家宴");
		((TextView) call.findViewById(R.id.callservice_et_price)).setText("300");
		call.findViewById(R.id.callservice_bt_up).performClick();
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
		call.findViewById(R.id.callservice_ll_locationpick).performClick();
		pickAddress(call, 0);
		assertEquals("李明 " + MOBILE, text(call, R.id.callservice_tv_name) + " " + text(call, R.id.callservice_tv_phone));
		call.findViewById(R.id.callservice_rl_timepick).performClick();
		String when = chooseDate(call, 2, 18);
		call.findViewById(R.id.callservice_bt_up).performClick();
		// The waiting dialog appears once the request has been accepted by the server. Until then
		// no order exists.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("等待商家接单中，请稍后..... 做一桌八人家宴 ￥300", text(wait, R.id.customdialog_tv_orderstate) + " "
				+ text(wait, R.id.customdialog_tv_ordercontent) + " " + text(wait, R.id.customdialog_tv_orderchage));
		assertTrue(OrderApi.orders(USER).isEmpty());

		// grabCallService creates the order for the user. pushMessage delivers it to the app, and
		// the dialog's button turns into the pay button.
		assertTrue(CloudPushService.pushMessage(USER, OrderApi.grabCallService(USER)));
		waitFor(() -> text(wait, R.id.customdialog_tv_bt).equals("付款"));
		assertEquals("商家已接单，请记得付款哦.....", text(wait, R.id.customdialog_tv_orderstate));
		screenshot(call, "call-service");
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		// The grabbed order is unpaid and carries the price that was typed and the chosen time.
		assertEquals("cookService 300.0 unpaid " + when, o.orderType + " " + o.total + " " + o.orderStatus + " " + o.serviceDate.substring(0, 14));
		// The dialog's button opens the pay screen for the order that was just grabbed.
		wait.findViewById(R.id.custom_dialog_rlbt).performClick();
		assertEquals(o.orderSn, next(call, PayWayActivity.class).getIntent().getStringExtra("data"));
	}

	/** The minimum order counts service charges only, from the exact amount on, and follows the cart down again. */
	@Test
	public void minimumOrderCountsServiceChargesOnly() throws Exception {
		loggedIn(MOBILE);
		BuniessCenterActivity shop = shop("1");
		Button order = (Button) shop.findViewById(R.id.shopindex_shop_btorder);
		add(items(shop), 0);
		// One 101 is ￥38, which is under the ￥50 minimum, so ordering stays off.
		waitFor(() -> text(shop, R.id.shopindex_shop_tvstartorder).equals("￥38"));
		assertFalse(order.isEnabled());
		// Item 3 is 104 at ￥12. 38 + 12 is exactly 50, and that is enough to enable ordering.
		add(items(shop), 3);
		waitFor(() -> text(shop, R.id.shopindex_shop_tvstartorder).equals("￥50"));
		assertTrue(order.isEnabled());
		row(items(shop), 0).findViewById(R.id.it_shopbaby_btjianshao).performClick();
		// Removing 101 leaves ￥12. The button goes back to showing the minimum and is disabled
		// again.
		waitFor(() -> text(shop, R.id.shopindex_shop_tvstartorder).equals("￥12"));
		assertEquals("满￥50起订 false", order.getText() + " " + order.isEnabled());
		assertEquals("{104=1}", ShopApi.cart(USER).toString());
	}

	/** Fifteen bookable days from today: a window that crosses a month end goes on in the next month's page, and no further. */
	@Test
	public void dateWindowCrossesIntoTheNextMonthAndNoFurther() throws Exception {
		// The activity is first set up for the real today and then overwritten through reflection,
		// so the test does not depend on the current date.
		DateChoiseActivity date = Robolectric.buildActivity(DateChoiseActivity.class).setup().get();
		// As the screen is when opened on 25 December 2030: 7 days left this year, 8 more in January.
		Object[][] today = {{"currenyear", 2030}, {"currenmonth", 12}, {"currenday", 25}, {"year", 2030}, {"month", 12}, {"day", 25},
				{"numday", 7}, {"isjie", true}};
		// numday 7 counts the 25th to the 31st. That leaves 8 of the 15 days for January, which
		// makes 8 January the last day that can be picked.
		for (Object[] f : today) ReflectionHelpers.setField(date, (String) f[0], f[1]);
		// setCalendar is called again with the December 2030 layout built from the 25th and 7, so
		// the grid matches the fields just set.
		ReflectionHelpers.callInstanceMethod(date, "setCalendar",
				ReflectionHelpers.ClassParameter.from(HashMap.class, new CalendarDateBean(2030, 12).getDaysAndCoordinate(false, 25, 7)),
				ReflectionHelpers.ClassParameter.from(int.class, 25));
		View calendar = date.findViewById(R.id.datechoise_calendar);
		date.findViewById(R.id.datechoise_tv_lastmonth).performClick();
		assertEquals("不在服务时间", ShadowToast.getTextOfLatestToast());
		date.findViewById(R.id.datechoise_tv_nextmonth).performClick();
		assertEquals("2031年1月", text(date, R.id.datechoise_tv_yearmonth));
		// The 9th lies past the window, so tapping it must not become the selection.
		tapDay(calendar, new GregorianCalendar(2031, 0, 9));
		assertFalse(text(date, R.id.datechoise_tv_currenttime).contains("-9 "));
		tapDay(calendar, new GregorianCalendar(2031, 0, 8));
		assertTrue(text(date, R.id.datechoise_tv_currenttime).startsWith("当前选择：2031-1-8 "));
		date.findViewById(R.id.datechoise_tv_nextmonth).performClick();
		assertEquals("下个月超出服务时间", ShadowToast.getTextOfLatestToast());
		date.findViewById(R.id.datechoise_tv_lastmonth).performClick();
		assertEquals("2030年12月", text(date, R.id.datechoise_tv_yearmonth));
		// The 24th is before today and is ignored, while the 31st is accepted.
		tapDay(calendar, new GregorianCalendar(2030, 11, 24));
		tapDay(calendar, new GregorianCalendar(2030, 11, 31));
		assertTrue(text(date, R.id.datechoise_tv_currenttime).startsWith("当前选择：2030-12-31 "));
		date.findViewById(R.id.datechoise_tv_nextmonth).performClick();
		tapDay(calendar, new GregorianCalendar(2031, 0, 2));
		date.findViewById(R.id.datechoise_bt_sure).performClick();
		Intent back = shadowOf(date).getResultIntent();
		// The result holds year, month and day as ints. The month is 1-based, so January is
		// returned as 1.
		assertEquals("2031-1-2", back.getIntExtra("year", 0) + "-" + back.getIntExtra("month", 0) + "-" + back.getIntExtra("day", 0));
	}

	/**
	 * Opens a shop by id. The method returns only once its item list has an adapter, plus a short
	 * settle so the rows are laid out.
	 */
	private static BuniessCenterActivity shop(String shopId) {
		BuniessCenterActivity shop = Robolectric.buildActivity(BuniessCenterActivity.class,
				new Intent(app(), BuniessCenterActivity.class).putExtra("data", shopId)).setup().get();
		waitFor(() -> shop.findViewById(R.id.shopindex_fragment_lv_babylist) != null && items(shop).getAdapter() != null);
		settle(200);
		return shop;
	}

	/**
	 * Returns the service list, or null before the list's fragment has been created.
	 * partnerShopPageFromACookCard relies on that null while it waits.
	 */
	private static ListView items(Activity shop) {
		return (ListView) shop.findViewById(R.id.shopindex_fragment_lv_babylist);
	}

	/** Taps + on a row of the shop's service list and waits for the cart to change. */
	private static void add(ListView items, int i) {
		// The total number of units in the cart is compared, not any single item, so the method
		// works for items that are new to the cart and for items already in it.
		int before = ShopApi.cart(USER).values().stream().mapToInt(Integer::intValue).sum();
		row(items, i).findViewById(R.id.it_shopbaby_btzengjia).performClick();
		waitFor(() -> ShopApi.cart(USER).values().stream().mapToInt(Integer::intValue).sum() == before + 1);
		settle(200);
	}

	/** Picks the day that many days ahead (turning to the next month if it lies there) and the hour, and confirms. */
	private static String chooseDate(Activity from, int ahead, int hour) {
		// The date picker must be the next activity that the caller started.
		DateChoiseActivity date = next(from, DateChoiseActivity.class);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, ahead);
		// This compares calendar months only, which is enough for the few days ahead that callers
		// use. A jump of more than one month would need more than one page turn.
		if (c.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			date.findViewById(R.id.datechoise_tv_nextmonth).performClick();
		}
		tapDay(date.findViewById(R.id.datechoise_calendar), c);
		// The hour wheel is set after the day has been tapped, and then the choice is confirmed.
		turnTo(date.findViewById(R.id.datechoise_wheel_hour), hour);
		date.findViewById(R.id.datechoise_bt_sure).performClick();
		giveBack(from, date);
		// The pattern ends in a space and the hour is appended without padding, so hour 11 gives
		// "yyyy-MM-dd 11:". Callers use hours of 11 or more, which keeps the prefix 14 characters
		// long.
		return new SimpleDateFormat("yyyy-MM-dd ").format(c.getTime()) + hour + ":";
	}

	/** Taps the wheel just above or below its middle until it shows the value. */
	private static void turnTo(View wheel, int value) {
		// itemHeight is private, so it is read through reflection. It is the height of one step of
		// the wheel.
		int item = ReflectionHelpers.callInstanceMethod(wheel, "itemHeight");
		// The loop stops after 60 taps even if the value has not been reached, so a wheel that
		// never shows the value ends the loop rather than hanging.
		for (int i = 0; i < 60 && ((WheelView) wheel).getCurrentItem() != value; i++) {
			tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f + (((WheelView) wheel).getCurrentItem() < value ? item : -item));
		}
	}

	/** The JS bridge object H5_recommend registers for its page. */
	private static H5_recommend.JavaScriptObject bridge(H5_recommend page) {
		// The page's WebView registers the interface under the name LM, and the shadow hands back
		// that same object.
		return (H5_recommend.JavaScriptObject) shadowOf((WebView) page.findViewById(R.id.helpcenter_web)).getJavascriptInterface("LM");
	}

	/** Waits for the order to be placed and the pay screen it opens. */
	private static PayWayActivity paid(Activity from) {
		// Placing an order may finish after the click returns. The wait stops as soon as any
		// activity has been started.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, PayWayActivity.class);
	}

	/** Picks coupon i of the count usable ones in the coupon picker that from opened, and hands it back. */
	private static void pickCoupon(Activity from, int count, int i) {
		CashCouponActivity coupons = next(from, CashCouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.xlv_cashcoupon);
		waitFor(() -> list.getAdapter() != null && rows(list) == count);
		// The click passes position i + 1 with id i, so the list is treated as having one entry
		// ahead of the coupon rows.
		list.performItemClick(row(list, i), i + 1, i);
		giveBack(from, coupons);
	}

	/** Taps the time with this value in the time dialog on screen. */
	private static void pickTime(String value) {
		// The time dialog keeps its pages in a private field named views. Each page is searched in
		// turn.
		List<View> pages = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "views");
		for (View p : pages) {
			TimeView t = find(p, value);
			if (t != null) {
				t.performClick();
				return;
			}
		}
		// No page holds a TimeView with that exact value, so the test fails and names the value.
		fail("no time " + value);
	}

	/**
	 * Searches depth first and returns the first TimeView whose option time equals the value. A
	 * view that is neither a TimeView nor a ViewGroup gives null, because the loop condition is
	 * false from the start.
	 */
	private static TimeView find(View v, String value) {
		if (v instanceof TimeView) {
			return value.equals(((TimeView) v).optionTime.timeValue) ? (TimeView) v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TimeView t = find(((ViewGroup) v).getChildAt(i), value);
			if (t != null) return t;
		}
		return null;
	}

	/** yyyy-MM-dd, days ahead of today. */
	private static String day(int ahead) {
		// Counts days as 86400000 ms each. The long literal makes the product a long for any int
		// ahead.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + ahead * 86400000L));
	}

	/**
	 * The only text helper here that takes a Dialog. It reads a TextView inside the dialog's own
	 * layout.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
