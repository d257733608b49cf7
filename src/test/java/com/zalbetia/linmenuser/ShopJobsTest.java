package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MeApi;
import server.PlatformServer;
import server.ShopApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
			System.out.println("DBG p=" + p + " first=" + list.getFirstVisiblePosition() + " children=" + list.getChildCount() + " h=" + list.getHeight() + " count=" + list.getCount() + " max=" + org.robolectric.util.ReflectionHelpers.getField(list, "maxHeight"));
		}
		waitFor(() -> rows(list) == 14);
		String[] tabs = {"tvlgood", "tvlnomal", "tvlbad", "tvlall"};
		int[] counts = {9, 1, 4, 10};
		for (int i = 0; i < tabs.length; i++) {
			shop.findViewById(shop.getResources().getIdentifier("shopindex_frm_feedback_" + tabs[i], "id", shop.getPackageName())).performClick();
			int n = counts[i];
			waitFor(() -> rows(list) == n);
		}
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

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
