package com.zalbetia.linmenuser;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.MallApi;
import server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #11: the mall's categories and goods, goods detail and specs, cart and checkout. */
public class MallJobsTest extends AppTest {

	@Test
	public void browsesMallCategoriesCarouselCartBadgeAndOrders() throws Exception {
		ActivityController<NewZhuYeActivity> c = Robolectric.buildActivity(NewZhuYeActivity.class).setup();
		NewZhuYeActivity home = c.get();
		home.findViewById(R.id.tab_two).performClick();
		waitFor(() -> home.findViewById(R.id.indicator_fragment2) != null);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_fragment2)).getChildAt(0)).getChildAt(0);
		waitFor(() -> tabs.getChildCount() == 4 && list(home, 0) != null && list(home, 0).getCount() > 1);
		assertEquals("生鲜", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
		ListView list = list(home, 0);
		settle(500);
		screenshot(home, "mall-home");
		assertEquals(8, list.getCount());
		assertTrue(text(list).contains("赣南脐橙 果园直发，果肉饱满多汁 ￥39 "));
		assertEquals(View.GONE, home.findViewById(R.id.tv_goodnum_fragment2).getVisibility());
		home.findViewById(R.id.iv_gouwuche_fragment2).performClick();
		next(home, LoginActivity.class);

		ViewGroup carousel = (ViewGroup) list.findViewById(R.id.cycleViewPager);
		carousel.getChildAt(0).performClick();
		assertEquals(PlatformServer.base() + "h5/mallFestival", next(home, H5_recommend.class).getIntent().getStringExtra("url"));
		carousel.getChildAt(1).performClick();
		assertEquals("2001", next(home, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));

		tabs.getChildAt(1).performClick();
		waitFor(() -> list(home, 1) != null && list(home, 1).getCount() > 1);
		ListView fresh = list(home, 1);
		System.out.println("TEXT[" + text(fresh) + "]");
		assertTrue(text(fresh).contains("烟台红富士苹果 ￥29"));
		fresh.getAdapter().getView(2, null, fresh).findViewById(R.id.ll_goods2).performClick();
		assertEquals("2002", next(home, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));

		loggedIn(MOBILE);
		c.pause().resume();
		TextView badge = (TextView) home.findViewById(R.id.tv_goodnum_fragment2);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		MallApi.cart("10001").get(0).skuNum = 98;
		c.pause().resume();
		waitFor(() -> "99+".equals(badge.getText().toString()));
		home.findViewById(R.id.tv_order_fragment2).performClick();
		assertEquals(PlatformServer.base() + "h5/h5MallOrder", next(home, H5_recommend.class).getIntent().getStringExtra("url"));
	}

	/** The goods list of the mall tab's page, or null before it is shown. */
	private static ListView list(NewZhuYeActivity home, int page) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager_fragment2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.lv_goods);
			if (l != null && pager.getCurrentItem() == page && pager.getChildAt(i).getLeft() == 0 && l.getAdapter() != null) {
				return l;
			}
		}
		return null;
	}

	/** The texts of a list's rows, in order, each followed by a space. */
	private static String text(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), b);
		}
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			b.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
