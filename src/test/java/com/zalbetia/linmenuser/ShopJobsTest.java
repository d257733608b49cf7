package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.WebInterface;
import com.zalbetia.linmenuser.view.TimeView;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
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

/** Issue #9: shop home, service cart, booking cooks, waiters and set meals, smart booking, call service. */
public class ShopJobsTest extends AppTest {

	private static final String USER = "10001";

	@Test
	public void shopHomeFillsTheCartFavouritesAndShowsProfileAndReviews() throws Exception {
		JsonArray reviews = State.catalogue().getAsJsonArray("evaluations");
		for (int i = 0; i < 8; i++) {
			reviews.add(PlatformServer.obj("evaluationId", "9" + i, "shopId", "1", "userNick", "食客" + i, "userMobile", "138****000" + i,
					"evaluationStarLevel", i < 6 ? "5" : "1", "evaluationDate", "2024-05-0" + (i + 1) + " 12:00", "evaluationContent", "好吃" + i));
		}
		BuniessCenterActivity guest = shop("1");
		row(items(guest), 0).findViewById(R.id.it_shopbaby_btzengjia).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		loggedIn(MOBILE);
		BuniessCenterActivity shop = shop("1");
		ListView items = items(shop);
		assertEquals("满100减10满200减25", text(shop, R.id.shopindex_shop_tvdiscount));
		assertTrue(shows((ImageView) shop.findViewById(R.id.shopindex_shop_iv_collection), R.drawable.love_red));
		shop.findViewById(R.id.shopindex_shop_iv_collection).performClick();
		waitFor(() -> shows((ImageView) shop.findViewById(R.id.shopindex_shop_iv_collection), R.drawable.love_white));
		assertFalse(MeApi.collected(USER, "shop", "1"));
		shop.findViewById(R.id.shopindex_shop_iv_collection).performClick();
		waitFor(() -> MeApi.collected(USER, "shop", "1"));

		Button order = (Button) shop.findViewById(R.id.shopindex_shop_btorder);
		add(items, 0);
		waitFor(() -> "1".equals(text(shop, R.id.tv_unreadmsg_buniess)));
		assertEquals("满￥50起订", order.getText().toString());
		assertFalse(order.isEnabled());
		add(items, 1);
		add(items, 1);
		waitFor(() -> "3".equals(text(shop, R.id.tv_unreadmsg_buniess)) && text(shop, R.id.shopindex_shop_tvstartorder).equals("￥98"));
		assertEquals("立即下单", order.getText().toString());
		assertEquals("{101=1, 102=2}", ShopApi.cart(USER).toString());
		shop.findViewById(R.id.shopindex_shop_civcar).performClick();
		ListView cart = (ListView) shop.findViewById(R.id.shopindex_shop_alvgouwu);
		waitFor(() -> cart.getAdapter().getCount() == 2);
		screenshot(shop, "shop-cart");
		row(cart, 1).findViewById(R.id.it_shopbaby_btjianshao).performClick();
		waitFor(() -> ShopApi.cart(USER).get("102") == 1);
		order.performClick();
		Intent started = shadowOf(shop).getNextStartedActivity();
		assertEquals(OrderSureActivity2.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getParcelableArrayListExtra("BabyContentlist").size());
		shop.findViewById(R.id.shopindex_shop_tvcleancar).performClick();
		waitFor(() -> ShopApi.cart(USER).isEmpty() && !order.isEnabled());

		shop.findViewById(R.id.shopindex_shop_tvlprofile).performClick();
		settle(300);
		assertEquals("09:00~21:00", text(shop, R.id.shopindex_fr_profile_tvtime));
		assertEquals("杭州市西湖区文三路90号", text(shop, R.id.shopindex_fr_profile_tvlocation));
		assertEquals("满100减10，满200减25", text(shop, R.id.shopindex_fr_profile_tvdiscount));
		shop.findViewById(R.id.shopindex_fr_profile_tvphone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0571-88000001", call.getAction() + " " + call.getData());

		shop.findViewById(R.id.shopindex_shop_tvlevaluate).performClick();
		ListView list = (ListView) shop.findViewById(R.id.shopindex_frm_feedback_xlv);
		waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		assertEquals("全部(14)", text(shop, R.id.shopindex_frm_feedback_tvlall));
		assertEquals("4.0分", text(shop, R.id.shopindex_frm_feedback_tvpoint));
		screenshot(shop, "shop-reviews");
		for (int p = 0; p < list.getCount() && rows(list) == 10; p++) {
			list.setSelection(p);
			settle(100);
		}
		waitFor(() -> rows(list) == 14);
		String[] tabs = {"tvlgood", "tvlnomal", "tvlbad", "tvlall"};
		int[] counts = {10, 1, 3, 10};
		for (int i = 0; i < tabs.length; i++) {
			shop.findViewById(shop.getResources().getIdentifier("shopindex_frm_feedback_" + tabs[i], "id", shop.getPackageName())).performClick();
			int n = counts[i];
			waitFor(() -> rows(list) == n);
		}
	}

	@Test
	public void ordersServicesFromTheShopCartAndFromAnItemPage() throws Exception {
		loggedIn(MOBILE);
		BuniessCenterActivity shop = shop("1");
		row(items(shop), 2).performClick();
		H5_recommend page = next(shop, H5_recommend.class);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("h5/item103"));
		bridge(page).Immediately("103");
		OrderSureActivity2 one = next(page, OrderSureActivity2.class);
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥95.0") && !text(one, R.id.ordersure_tv_time).isEmpty());
		assertTrue(shows((ImageView) one.findViewById(R.id.iv_itemStarLevel_item), R.drawable.star_4_90));
		one.findViewById(R.id.ordersure_bt_sureorder).performClick();
		assertEquals("请先设置服务地址", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.iv_add_item).performClick();
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥180.0"));
		assertEquals("满100减10", text(one, R.id.ordersure_tv_shopdiscount));
		((CheckBox) one.findViewById(R.id.ordersure_cb)).setChecked(true);
		settle(2000); System.out.println("DBG " + text(one, R.id.ordersure_tv_totalcharge2) + " " + ShadowToast.getTextOfLatestToast());
		waitFor(() -> text(one, R.id.ordersure_tv_totalcharge2).equals("￥70.0"));
		address("李明", "文三路1号");
		address("王芳", "莫干山路8号");
		one.findViewById(R.id.ordersure_ll_locationpick).performClick();
		pickAddress(one, 1);
		assertEquals("王芳", text(one, R.id.ordersure_tv_name));
		one.findViewById(R.id.ordersure_tv_time).performClick();
		String when = day(2) + " 15:00";
		pickTime(when);
		assertEquals(when, text(one, R.id.ordersure_tv_time));
		one.findViewById(R.id.ordersure_bt_sureorder).performClick();
		PayWayActivity pay = paid(one);
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		assertEquals(pay.getIntent().getStringExtra("data"), o.orderSn);
		assertEquals("70.0 1 王芳 " + when + " true", o.total + " " + o.partnerId + " " + o.contact.get("contactName").getAsString()
				+ " " + o.serviceDate + " " + o.ownfood);

		add(items(shop), 0);
		add(items(shop), 1);
		add(items(shop), 1);
		shop.findViewById(R.id.shopindex_shop_btorder).performClick();
		OrderSureActivity2 cart = next(shop, OrderSureActivity2.class);
		waitFor(() -> text(cart, R.id.ordersure_tv_totalcharge2).equals("￥188.0") && text(cart, R.id.ordersure_tv_name).equals("李明")
				&& !text(cart, R.id.ordersure_tv_time).isEmpty());
		assertEquals("满200减25", text(cart, R.id.ordersure_tv_shopdiscount));
		screenshot(cart, "order-services");
		cart.findViewById(R.id.ordersure_tv_cashdiscount).performClick();
		CashCouponActivity coupons = next(cart, CashCouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.xlv_cashcoupon);
		waitFor(() -> list.getAdapter() != null && rows(list) == 1);
		list.performItemClick(row(list, 0), 1, 0);
		giveBack(cart, coupons);
		waitFor(() -> text(cart, R.id.ordersure_tv_totalcharge2).equals("￥168.0"));
		assertEquals("新人专享券", text(cart, R.id.ordersure_tv_cashdiscount));
		cart.findViewById(R.id.ordersure_bt_sureorder).performClick();
		paid(cart);
		o = OrderApi.orders(USER).get(1);
		assertEquals("168.0 25.0 20.0 2", o.total + " " + o.promotionDiscount + " " + o.couponDiscount + " " + o.lines.size());
		assertTrue(MeApi.coupons(USER).get(0).used);
	}

	private static BuniessCenterActivity shop(String shopId) {
		BuniessCenterActivity shop = Robolectric.buildActivity(BuniessCenterActivity.class,
				new Intent(app(), BuniessCenterActivity.class).putExtra("data", shopId)).setup().get();
		waitFor(() -> shop.findViewById(R.id.shopindex_fragment_lv_babylist) != null && items(shop).getAdapter() != null);
		settle(200);
		return shop;
	}

	private static ListView items(Activity shop) {
		return (ListView) shop.findViewById(R.id.shopindex_fragment_lv_babylist);
	}

	/** Taps + on a row of the shop's service list and waits for the cart to change. */
	private static void add(ListView items, int i) {
		int before = ShopApi.cart(USER).values().stream().mapToInt(Integer::intValue).sum();
		row(items, i).findViewById(R.id.it_shopbaby_btzengjia).performClick();
		waitFor(() -> ShopApi.cart(USER).values().stream().mapToInt(Integer::intValue).sum() == before + 1);
		settle(200);
	}

	private static View row(ListView lv, int i) {
		waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static boolean shows(ImageView v, int drawable) {
		return v.getDrawable() != null && v.getDrawable().getConstantState() == app().getDrawable(drawable).getConstantState();
	}

	/** The JS bridge object H5_recommend registers for its page. */
	private static H5_recommend.JavaScriptObject bridge(H5_recommend page) {
		return (H5_recommend.JavaScriptObject) shadowOf((WebView) page.findViewById(R.id.helpcenter_web)).getJavascriptInterface("LM");
	}

	/** Waits for the order to be placed and the pay screen it opens. */
	private static PayWayActivity paid(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, PayWayActivity.class);
	}

	/** Picks row i in the address picker that from opened, and hands the choice back. */
	private static void pickAddress(Activity from, int i) {
		MyAddressActivity picker = next(from, MyAddressActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.myaddress_xlv);
		waitFor(() -> list.getAdapter() != null && rows(list) > i);
		list.performItemClick(row(list, i), i + 1, i);
		giveBack(from, picker);
	}

	/** Taps the time with this value in the time dialog on screen. */
	private static void pickTime(String value) {
		List<View> pages = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "views");
		for (View p : pages) {
			TimeView t = find(p, value);
			if (t != null) {
				t.performClick();
				return;
			}
		}
		fail("no time " + value);
	}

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

	private static void giveBack(Activity to, Activity done) {
		waitFor(done::isFinishing);
		shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** yyyy-MM-dd, days ahead of today. */
	private static String day(int ahead) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + ahead * 86400000L));
	}

	private static void address(String name, String street) throws Exception {
		server("interface", "User.ServiceAddress.Add", "contactName", name, "contactMobile", MOBILE, "contactAddress", street,
				"geographyNum", "330106", "isDefault", "false");
	}

	/** The resultData of an interface call, as the app sends it, that must succeed. */
	private static JSONObject server(String... kv) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.accessToken);
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		JSONObject reply = new JSONObject(WebInterface.Interface(map));
		assertEquals(reply.toString(), "0", reply.getString("resultCode"));
		return reply.optJSONObject("resultData");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
