/*
 * Drives the mall screens under Robolectric on an 800dp-high screen. That height lays out more
 * list rows at once, which the child-index lookups rely on. The tests cover the mall tab's
 * categories, carousel and cart badge, goods detail with its spec dialog, the cart, and order
 * confirmation with address, quantity, coupon and points. Each test reads seeded goods and cart
 * data from `MallApi`, `MeApi` and `State`, taps through the screens, and checks both shown texts
 * and the records the server kept. The helpers open a goods screen and wait for its load, build
 * the buy-now intent the spec dialog would send, tap spec tags, find the current page's goods
 * list, and flatten a list's visible texts into one string.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;

import server.MallApi;
import server.MeApi;
import server.PlatformServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall jobs: the mall's categories and goods, goods detail and specs, cart and checkout. */
@Config(qualifiers = "h800dp")
public class MallJobsTest extends AppTest {

	/**
	 * The activity is kept through its controller so that `pause().resume()` can make the mall tab
	 * reload the badge after the login state or the cart changes.
	 */
	@Test
	public void browsesMallCategoriesCarouselCartBadgeAndOrders() throws Exception {
		ActivityController<NewZhuYeActivity> c = Robolectric.buildActivity(NewZhuYeActivity.class).setup();
		NewZhuYeActivity home = c.get();
		home.findViewById(R.id.tab_two).performClick();
		waitFor(() -> home.findViewById(R.id.indicator_fragment2) != null);
		// The tab strip sits two levels below the indicator view; its children are the four
		// category tabs.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_fragment2)).getChildAt(0)).getChildAt(0);
		waitFor(() -> tabs.getChildCount() == 4 && list(home, 0) != null);
		assertEquals("生鲜", text(tabs.getChildAt(1).findViewById(R.id.tv_title)));
		ListView list = list(home, 0);
		screenshot(home, "mall-home");
		// The count includes the carousel row as well as the goods rows.
		assertEquals(8, list.getCount());
		assertTrue(shown(list).contains("赣南脐橙 果园直发，果肉饱满多汁 ￥39 "));
		// Signed out, the badge is hidden and the cart icon leads to login.
		assertEquals(View.GONE, home.findViewById(R.id.tv_goodnum_fragment2).getVisibility());
		home.findViewById(R.id.iv_gouwuche_fragment2).performClick();
		next(home, LoginActivity.class);

		// The carousel lives inside the list. Its first page links to an H5 page and its second to
		// goods 2001.
		ViewGroup carousel = (ViewGroup) list.findViewById(R.id.cycleViewPager);
		carousel.getChildAt(0).performClick();
		assertEquals(PlatformServer.base() + "h5/mallFestival", next(home, H5_recommend.class).getIntent().getStringExtra("url"));
		carousel.getChildAt(1).performClick();
		assertEquals("2001", next(home, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));

		tabs.getChildAt(1).performClick();
		waitFor(() -> list(home, 1) != null);
		ListView fresh = list(home, 1);
		assertTrue(shown(fresh).contains("赣南脐橙 ￥39 烟台红富士苹果 ￥29 "));
		// Child 2 of the category list is tapped, and its cell opens goods 2002.
		fresh.getChildAt(2).findViewById(R.id.ll_goods2).performClick();
		assertEquals("2002", next(home, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));

		loggedIn(MOBILE);
		c.pause().resume();
		TextView badge = (TextView) home.findViewById(R.id.tv_goodnum_fragment2);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", text(badge));
		// The cart is edited directly on the server. Raising one line to 98 pushes the badge past
		// its cap, so it shows "99+".
		MallApi.cart("10001").get(0).skuNum = 98;
		c.pause().resume();
		waitFor(() -> "99+".equals(text(badge)));
		home.findViewById(R.id.tv_order_fragment2).performClick();
		assertEquals(PlatformServer.base() + "h5/h5MallOrder", next(home, H5_recommend.class).getIntent().getStringExtra("url"));
	}

	/**
	 * The towel, goods 2201, shows prices, three images, two attributes and HTML detail. Adding to
	 * the cart needs a login and a full spec choice. Buy now sends the chosen SKU, and a goods
	 * item without specs sends its single SKU.
	 */
	@Test
	public void showsGoodsPicksSpecsAddsToCartAndBuysNow() throws Exception {
		ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(app(), GoodsDetailActivity.class).putExtra("goodsId", "2201")).setup();
		GoodsDetailActivity towel = c.get();
		waitFor(() -> "纯棉毛巾".equals(text(towel.findViewById(R.id.tv_goodsName_goodsdetail))));
		assertEquals("原价：￥25", text(towel.findViewById(R.id.tv_marketPrice_goodsdetail)));
		assertEquals("￥19.0", text(towel.findViewById(R.id.tv_promoPrice_goodsdetail)));
		assertEquals(3, ((ViewPager) towel.findViewById(R.id.cycleViewPager_goodsdetail)).getAdapter().getCount());
		ViewGroup attributes = (ViewGroup) towel.findViewById(R.id.ll_goodsAttribute_container);
		assertEquals(2, attributes.getChildCount());
		assertEquals("纯棉", text(attributes.getChildAt(0).findViewById(R.id.tv_tv2)));
		assertTrue(shadowOf((WebView) towel.findViewById(R.id.web_goodsdetail)).getLastLoadData().data.contains("新疆长绒棉"));
		// Signed out, adding to the cart toasts and opens login instead of the spec dialog.
		towel.findViewById(R.id.tv_add2gouwuche_goodsdetail).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(towel, LoginActivity.class);
		loggedIn(MOBILE);
		c.pause().resume();
		TextView badge = (TextView) towel.findViewById(R.id.tv_goodnum_gouwuche);
		waitFor(() -> "3".equals(text(badge)));
		screenshot(towel, "mall-goods-detail");

		towel.findViewById(R.id.tv_add2gouwuche_goodsdetail).performClick();
		Dialog specs = ShadowDialog.getLatestDialog();
		// Choosing only the second spec row is refused with a toast asking for the first row's
		// choice.
		tag(specs, 1, 1);
		specs.findViewById(R.id.tv_add2gouwuche_goodspeci).performClick();
		assertEquals("请先选择颜色", ShadowToast.getTextOfLatestToast());
		tag(specs, 0, 0);
		// The first tags of both rows give a SKU priced 25.0 with 20 in stock.
		assertEquals("￥25.0", text(specs.findViewById(R.id.tv_skuPromoPrice_goodsSpeci)));
		assertEquals("(库存20条)", text(specs.findViewById(R.id.tv_skuStock_goodsSpeci)));
		// One short press on the plus button adds exactly one, making the quantity 2.
		press(specs.findViewById(R.id.rl_add_property));
		assertEquals("2", text(specs.findViewById(R.id.tv_skuNum_property)));
		specs.findViewById(R.id.tv_add2gouwuche_goodspeci).performClick();
		// The badge goes from 3 to 5 because two units were added. The new line is the fifth cart
		// entry, index 4.
		waitFor(() -> "5".equals(text(badge)));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("白色 大号 ", text(towel.findViewById(R.id.tv_goodsSpeci_goodsdetail)));
		assertEquals("G2201-W-L", MallApi.cart("10001").get(4).skuValue);
		assertEquals(2, MallApi.cart("10001").get(4).skuNum);

		towel.findViewById(R.id.tv_buy_goodsdetail).performClick();
		GoodShopCarBean.GoodShopCarItemBean bought = boughtNow(towel);
		assertEquals("G2201-W-L 2 25.0", bought.skuValue + " " + bought.skuNum + " " + bought.skuPromoPrice);
		// The buy-now image is chosen by the SKU's colour part.
		assertEquals(PlatformServer.base() + "img/goods2201-W.png", bought.goodsImage);

		GoodsDetailActivity broccoli = goods("2003");
		// Goods 2003 has no spec row, and buy now still sends one unit of its only SKU at 12.0.
		assertEquals(View.GONE, broccoli.findViewById(R.id.rl_goodsSpeci_goodsdetail).getVisibility());
		broccoli.findViewById(R.id.tv_buy_goodsdetail).performClick();
		bought = boughtNow(broccoli);
		assertEquals("G2003 1 12.0", bought.skuValue + " " + bought.skuNum + " " + bought.skuPromoPrice);
		assertEquals(PlatformServer.base() + "img/goods2003.png", bought.goodsImage);
	}

	/**
	 * The cart starts with four lines totalling 106, one of them off the shelf. The test toggles
	 * selections, changes a quantity, deletes two lines, and settles what is selected.
	 */
	@Test
	public void editsTheCartAndSettlesTheSelectedGoods() throws Exception {
		loggedIn(MOBILE);
		address("李明", "文三路90号", "330106", true);
		NewZhuYeActivity home = Robolectric.buildActivity(NewZhuYeActivity.class).setup().get();
		home.findViewById(R.id.tab_two).performClick();
		waitFor(() -> home.findViewById(R.id.iv_gouwuche_fragment2) != null);
		home.findViewById(R.id.iv_gouwuche_fragment2).performClick();
		ShoppingCartActivity cart = next(home, ShoppingCartActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.listView_order);
		TextView total = (TextView) cart.findViewById(R.id.tv_price_all_gouwuche);
		waitFor(() -> rows.getChildCount() == 4);
		assertEquals("总计：106元", text(total));
		assertTrue(shown(rows).contains("植物驱蚊液 商品已下架 ￥26.0 原价35 x2 "));
		screenshot(cart, "mall-cart");

		rows.getChildAt(0).findViewById(R.id.iv_selected_shoppingcar).performClick();
		// Unselecting row 0 takes the total from 106 to 38, so that row counted 68.
		assertEquals("总计：38元", text(total));
		cart.findViewById(R.id.ll_checkall).performClick();
		assertEquals("总计：106元", text(total));
		cart.findViewById(R.id.ll_checkall).performClick();
		// The check-all control toggles: the first tap selects all, the second clears all, and
		// with nothing selected, settling is refused.
		assertEquals("总计：0元", text(total));
		cart.findViewById(R.id.tv_buynow_gouwuche).performClick();
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.ll_checkall).performClick();
		rows.getChildAt(1).findViewById(R.id.rl_add_shoppingcar).performClick();
		waitFor(() -> MallApi.cart("10001").get(1).skuNum == 3);
		// One more unit on row 1 adds 19, so 106 becomes 125.
		assertEquals("总计：125元", text(total));
		// Tapping `holder` deletes a row on the server. Row 2 goes first, then row 0, leaving the
		// former rows 1 and 3.
		rows.getChildAt(2).findViewById(R.id.holder).performClick();
		waitFor(() -> MallApi.cart("10001").size() == 3);
		rows.getChildAt(0).findViewById(R.id.holder).performClick();
		waitFor(() -> MallApi.cart("10001").size() == 2);
		assertEquals(2, rows.getAdapter().getCount());
		// 57 is three towels at 19 each, so the other remaining line adds nothing to the total.
		assertEquals("总计：57元", text(total));
		assertEquals("G2201-W-S G2002-12", MallApi.cart("10001").get(0).skuValue + " " + MallApi.cart("10001").get(1).skuValue);

		cart.findViewById(R.id.tv_buynow_gouwuche).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		waitFor(() -> "总计:63.0元".equals(text(confirm.findViewById(R.id.tv_orderAmount_orderconfirm))));
		confirm.findViewById(R.id.tv_buynow_orderconfirm).performClick();
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		MallApi.Order order = MallApi.orders("10001").get(0);
		assertEquals(order.orderSn, next(confirm, PayWayActivity.class).getIntent().getStringExtra("data"));
		// Only the towel line is ordered, and the line that added nothing stays in the cart as its
		// one entry.
		assertEquals("G2201-W-S×3 63.0", order.lines.get(0).skuValue + "×" + order.lines.get(0).skuNum + " " + order.total);
		assertEquals(1, MallApi.cart("10001").size());
	}

	/**
	 * Buy now for two oranges at 39 each gives 78. The test then picks an address, changes the
	 * quantity, applies a coupon and points, and checks the stored order's amounts.
	 */
	@Test
	public void checksOutWithAddressQuantityCouponAndPoints() throws Exception {
		loggedIn(MOBILE);
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, buyNow("G2001-5", 2)).setup().get();
		TextView total = (TextView) confirm.findViewById(R.id.tv_orderAmount_orderconfirm);
		waitFor(() -> "总计:78.0元".equals(text(total)));
		confirm.findViewById(R.id.tv_buynow_orderconfirm).performClick();
		// The order cannot be placed without a delivery address.
		assertEquals("请先设置收货地址", ShadowToast.getTextOfLatestToast());

		address("李明", "文三路90号", "330106", true);
		address("李明", "中山路100号", "320106", false);
		confirm.findViewById(R.id.rl_address_orderconfirm).performClick();
		MyAddressActivity picker = next(confirm, MyAddressActivity.class);
		ListView addresses = (ListView) picker.findViewById(R.id.myaddress_xlv);
		// The picker's count includes rows beyond the two addresses, and position 2 is the second
		// address.
		waitFor(() -> addresses.getCount() == 4);
		addresses.performItemClick(null, 2, 0);
		// Robolectric does not deliver activity results by itself, so the picker's result is
		// handed to the confirm screen here.
		shadowOf(confirm).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> "总计:90.0元".equals(text(total)));
		assertEquals("江苏省 南京市 鼓楼区 中山路100号", text(confirm.findViewById(R.id.tv_address_orderconfirm)));

		confirm.findViewById(R.id.rl_minus_shoppingcar).performClick();
		// At 39 each, 51 and 90 are one and two units plus 12, and 117 is three units with nothing
		// added. The stored order below shows 0.0 freight at three units.
		waitFor(() -> "总计:51.0元".equals(text(total)));
		assertEquals("1", text(confirm.findViewById(R.id.tv_skunum_shoppingcar2)));
		confirm.findViewById(R.id.rl_add_shoppingcar).performClick();
		waitFor(() -> "总计:90.0元".equals(text(total)));
		confirm.findViewById(R.id.rl_add_shoppingcar).performClick();
		waitFor(() -> "总计:117.0元".equals(text(total)));
		assertEquals("3", text(confirm.findViewById(R.id.tv_skunum_shoppingcar2)));

		confirm.findViewById(R.id.rl_youhuiquan_orderconfirm).performClick();
		CashCouponActivity coupons = next(confirm, CashCouponActivity.class);
		// The coupon screen receives the current goods amount as a string.
		assertEquals("117", coupons.getIntent().getStringExtra("orderAmount"));
		ListView couponList = (ListView) coupons.findViewById(R.id.xlv_cashcoupon);
		waitFor(() -> couponList.getCount() == 3);
		couponList.performItemClick(null, 1, 0);
		shadowOf(confirm).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// The first coupon takes off 20, so 117 becomes 97. Using points then takes off 3 more,
		// for 94.
		waitFor(() -> "总计:97.0元".equals(text(total)));
		confirm.findViewById(R.id.iv_jifen_orderconfirm).performClick();
		waitFor(() -> "总计:94.0元".equals(text(total)));
		assertEquals("可用300积分抵扣￥3.0元", text(confirm.findViewById(R.id.tv_jifen_orderconfirm)));
		screenshot(confirm, "mall-checkout");

		confirm.findViewById(R.id.tv_buynow_orderconfirm).performClick();
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		MallApi.Order order = MallApi.orders("10001").get(0);
		assertEquals(order.orderSn, next(confirm, PayWayActivity.class).getIntent().getStringExtra("data"));
		// Stored order fields: 117 goods, 0 freight, 20 coupon, 3 points and 94 total. All the
		// user's points are spent, and the coupon is marked used.
		assertEquals("G2001-5×3 117.0 0.0 20.0 3.0 94.0", order.lines.get(0).skuValue + "×" + order.lines.get(0).skuNum + " "
				+ order.goodsAmount + " " + order.freight + " " + order.couponDiscount + " " + order.deductible + " " + order.total);
		assertTrue(MeApi.coupons("10001").get(0).used);
		assertEquals(0, State.userByMobile(MOBILE).userIntegral);
	}

	/**
	 * Each combination of spec tags maps to its own SKU's price and stock. A SKU with no stock is
	 * refused by the server, and the cart is left unchanged.
	 */
	@Test
	public void specsMatchTheirSkuAndASoldOutSkuIsRefused() throws Exception {
		loggedIn(MOBILE);
		GoodsDetailActivity towel = goods("2201");
		towel.findViewById(R.id.rl_goodsSpeci_goodsdetail).performClick();
		Dialog specs = ShadowDialog.getLatestDialog();
		tag(specs, 0, 1);
		// Only the first row is chosen, so the spec text holds the colour and blanks for the rest.
		assertEquals("灰色  ", text(towel.findViewById(R.id.tv_goodsSpeci_goodsdetail)));
		assertEquals("(库存80条)", text(specs.findViewById(R.id.tv_skuStock_goodsSpeci)));
		tag(specs, 1, 1);
		assertEquals("(库存0条)", text(specs.findViewById(R.id.tv_skuStock_goodsSpeci)));
		specs.findViewById(R.id.tv_add2gouwuche_goodspeci).performClick();
		// The server's refusal comes back as a toast that names the goods and its remaining stock.
		waitFor(() -> "纯棉毛巾库存不足，仅剩0条".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, MallApi.cart("10001").size());
		towel.findViewById(R.id.rl_goodsSpeci_goodsdetail).performClick();
		tag(specs, 1, 1);
		// The spec text is unchanged after the sold-out size is tapped again.
		assertEquals("灰色  ", text(towel.findViewById(R.id.tv_goodsSpeci_goodsdetail)));
		tag(specs, 1, 0);
		assertEquals("￥19.0 (库存30条)", text(specs.findViewById(R.id.tv_skuPromoPrice_goodsSpeci)) + " "
				+ text(specs.findViewById(R.id.tv_skuStock_goodsSpeci)));
	}

	/**
	 * An off-shelf goods item toasts on opening. In an order it is listed apart and not counted.
	 */
	@Test
	public void expiredGoodsStayOutOfTheCountAndTheOrder() throws Exception {
		loggedIn(MOBILE);
		goods("2203");
		waitFor(() -> "该商品已下架".equals(ShadowToast.getTextOfLatestToast()));

		Intent it = buyNow("G2101-5", 1);
		GoodShopCarBean bean = (GoodShopCarBean) it.getSerializableExtra("datas");
		// A second line for an off-shelf SKU is added to a buy-now bean. It is sent with `NoAttrs`
		// and without the `buynow` flag.
		bean.goods.add(bean.new GoodShopCarItemBean());
		bean.goods.get(1).skuValue = "G2002-12";
		bean.goods.get(1).skuNum = 1;
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
				new Intent(app(), OrderConfirmActivity.class).putExtra("datas", bean).putExtra("NoAttrs", true)).setup().get();
		waitFor(() -> "总计:68.0元".equals(text(confirm.findViewById(R.id.tv_orderAmount_orderconfirm))));
		// Only the available line is counted, and the expired section holds two children.
		assertEquals("共1件商品", text(confirm.findViewById(R.id.tv_goodssum_orderconfirm)));
		assertEquals(2, ((ViewGroup) confirm.findViewById(R.id.ll_expiredGoodsnews_orderconfirm)).getChildCount());
	}

	// ---- helpers ----

	/** The goods detail screen as a goods cell opens it, once its goods has loaded (or failed). */
	private static GoodsDetailActivity goods(String goodsId) {
		// Toasts are cleared first, so the wait below reacts only to a toast from this screen.
		ShadowToast.reset();
		GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(app(), GoodsDetailActivity.class).putExtra("goodsId", goodsId)).setup().get();
		// Either a shown name or any toast ends the wait, so off-shelf goods that only toast are
		// returned too.
		waitFor(() -> !text(d.findViewById(R.id.tv_goodsName_goodsdetail)).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
		return d;
	}

	/** The one goods a buy-now tap sent to the order confirmation. */
	private static GoodShopCarBean.GoodShopCarItemBean boughtNow(Activity from) {
		// `getNextStartedActivity` consumes the intent, so each buy-now tap can be read once.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getBooleanExtra("buynow", false));
		GoodShopCarBean bean = (GoodShopCarBean) it.getSerializableExtra("datas");
		assertEquals(1, bean.goods.size());
		return bean.goods.get(0);
	}

	/** The extras the spec dialog's buy-now passes for count of a SKU of 赣南脐橙 or 五常稻花香大米. */
	private static Intent buyNow(String skuValue, int count) {
		GoodShopCarBean bean = new GoodShopCarBean();
		bean.goods = new ArrayList<GoodShopCarBean.GoodShopCarItemBean>();
		GoodShopCarBean.GoodShopCarItemBean item = bean.new GoodShopCarItemBean();
		// The SKU must start with one letter and four digits. For "G2001-5" this gives goods id
		// "2001", goods number "G2001" and image "img/goods2001-5.png". Only these fields, the SKU
		// and the count are set.
		item.goodsId = skuValue.substring(1, 5);
		item.goodsSn = skuValue.substring(0, 5);
		item.goodsImage = PlatformServer.base() + "img/goods" + skuValue.substring(1) + ".png";
		item.skuValue = skuValue;
		item.skuNum = count;
		bean.goods.add(item);
		return new Intent(app(), OrderConfirmActivity.class).putExtra("datas", bean).putExtra("buynow", true);
	}

	/** Taps a tag of a spec row in the spec dialog. */
	private static void tag(Dialog specs, int row, int tag) {
		ListView rows = (ListView) specs.findViewById(R.id.lv_property);
		// The dialog fills its spec rows after it opens, so the wait covers a row that is not laid
		// out yet.
		waitFor(() -> rows.getChildCount() > row);
		((ViewGroup) rows.getChildAt(row).findViewById(R.id.id_tagflowlayout)).getChildAt(tag).performClick();
	}

	/** A short press of a press-and-hold button. */
	private static void press(View v) {
		// Down, then idling the main looper, then up gives the button one press cycle. The
		// quantity test shows that this adds exactly one. Both events use time 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The goods list of the mall tab's page, once it is shown. */
	private static ListView list(NewZhuYeActivity home, int page) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager_fragment2);
		// The pager keeps neighbouring pages as children. The page is taken as shown only when it
		// is the current item, sits at left 0 and has laid out more than one row.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.lv_goods);
			if (l != null && pager.getCurrentItem() == page && pager.getChildAt(i).getLeft() == 0 && l.getChildCount() > 1) {
				return l;
			}
		}
		// Null means not shown yet, and callers poll with `waitFor` until a list comes back.
		return null;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The shown texts of a list's rows, in order, each followed by a space. */
	private static String shown(ListView list) {
		// Only the laid-out children are read, so rows scrolled out of view are not included.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			collect(list.getChildAt(i), b);
		}
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// Views that are gone or invisible are skipped along with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any `TextView` subclass, such as a button, adds its text. Views that are neither a
		// `TextView` nor a group add nothing.
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
