/*
 * Drives the order, payment, wallet and coupon screens against the in-process server. The `order`
 * helper places test orders through `User.Order.Prepare` and then `User.Order.Add`, and
 * `payFromBalance` pays them through `UnifiedOrder` and then `BalancePay`. The screens are then
 * reached by taps from the me tab or built directly with the extras their callers pass. Results
 * are checked both on screen and in the `OrderApi`, `MeApi` and `State` records. Order pages are
 * read from `FragmentOrder` fields by name through `ReflectionHelpers`. `ThirdPartyPay`'s static
 * switch decides whether a payment channel reports the payment as done.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import billing.ThirdPartyPay;
import com.google.gson.JsonElement;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.fragment.Fragment3;
import com.zalbetia.linmenuser.fragment.FragmentOrder;
import com.zalbetia.linmenuser.model.OrderBean;
import com.zalbetia.linmenuser.view.XListView;

import server.MeApi;
import server.OrderApi;
import server.PayApi;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs: my orders, detail and cancel, change time or cook, remark, pay, top up, pick a coupon. */
public class OrderJobsTest extends AppTest {

	/**
	 * Twelve orders are placed 1 to 12 days ahead. The first is paid, the second is paid and
	 * served, and the third is cancelled. So 9 are unpaid and 1 each is waiting for service, for
	 * review or closed. The "all" page shows a first page of 10.
	 */
	@Test
	public void listsMyOrdersByStatusPageByPage() throws Exception {
		loggedIn(MOBILE);
		String[] sn = new String[12];
		for (int i = 0; i < sn.length; i++) {
			sn[i] = order("104,1", "1", i + 1);
		}
		payFromBalance(sn[0]);
		payFromBalance(sn[1]);
		assertTrue(OrderApi.finishService(sn[1]));
		server("interface", "User.Order.Cancel", "orderSn", sn[2]);
		NewZhuYeActivity home = startAtMe();
		home.findViewById(R.id.bt_pay).performClick();
		OrderActivity orders = next(home, OrderActivity.class);
		String[] pages = {"fragmentall", "fragmentwaitpay", "fragmentwaitdo", "fragmentwaitsay", "fragmentclose", "fragmentafter"};
		int[] counts = {10, 9, 1, 1, 1, 0};
		for (int i = 0; i < pages.length; i++) {
			XListView list = list(orders, pages[i]);
			int n = counts[i];
			// A page with no rows hides its list, so visibility must match whether any rows are
			// expected.
			waitFor(() -> rows(list) == n && (n > 0) == (list.getVisibility() == View.VISIBLE));
		}
		// The button tapped on the me tab opens the screen on page index 1.
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.myorder_vp)).getCurrentItem());
		assertEquals(View.VISIBLE, ((View) list(orders, "fragmentafter").getParent()).findViewById(R.id.order_fragment_tvtixing).getVisibility());
		View paid = row(list(orders, "fragmentwaitdo"), 0);
		assertEquals("待服务", text(paid, R.id.order_item_fr_tvstate));
		assertEquals("确认完成服务", text(paid, R.id.order_item_fr_btone));
		XListView all = list(orders, "fragmentall");
		// Position 0 is a header, and the last order placed is listed first.
		assertEquals(sn[11], ((OrderBean.OrderData) all.getItemAtPosition(1)).getOrderSn());
		loadMore(all);
		waitFor(() -> rows(all) == 12);
		// Once all 12 are loaded, a further load finds no more and says so in a toast.
		loadMore(all);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		screenshot(orders, "orders-by-status");

		home.findViewById(R.id.tab_three).performClick();
		settle(500);
		// The home screen's order tab keeps its own order pages, and index 4 among them is the
		// closed page.
		Fragment3 tab = ReflectionHelpers.getField(home, "fragment3");
		List<FragmentOrder> tabPages = ReflectionHelpers.getField(tab, "fragments");
		XListView closed = (XListView) tabPages.get(4).getView().findViewById(R.id.order_fragment_xlv);
		waitFor(() -> rows(closed) == 1);
		assertEquals("已关闭", text(row(closed, 0), R.id.order_item_fr_tvstate));
		closed.performItemClick(row(closed, 0), 1, 0);
		OrderDetailActivity detail = next(home, OrderDetailActivity.class);
		assertEquals(sn[2], detail.getIntent().getStringExtra("data"));
	}

	/**
	 * The detail shows the shop, customer, cook with a star image, two dishes, two ingredient
	 * lines, a discount and the amounts. It links to payment and cancels an unpaid order. The
	 * closed page then lists that order.
	 */
	@Test
	public void showsAnOrderDetailAndCancelsIt() throws Exception {
		loggedIn(MOBILE);
		// The cook has come down to 4.0 stars.
		for (JsonElement p : State.catalogue().getAsJsonArray("partners")) {
			if (p.getAsJsonObject().get("partnerId").getAsString().equals("2")) {
				p.getAsJsonObject().addProperty("partnerStarLevel", "4.0");
			}
		}
		String sn = order("101,2|104,2", "2", 2);
		NewZhuYeActivity home = startAtMe();
		home.findViewById(R.id.rl_order).performClick();
		ActivityController<OrderActivity> shown = Robolectric.buildActivity(OrderActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		OrderActivity orders = shown.get();
		XListView all = list(orders, "fragmentall");
		waitFor(() -> rows(all) == 1);
		all.performItemClick(row(all, 0), 1, 0);
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		waitFor(() -> !text(detail, R.id.order_detail_tvname).isEmpty());
		assertEquals(sn, text(detail, R.id.order_detail_tvordercode));
		assertEquals("王师傅私厨", text(detail, R.id.order_detail_tvshopname));
		assertEquals("李明", text(detail, R.id.order_detail_tvname));
		assertEquals("王小军", text(detail, R.id.order_detail_tvhuo_name));
		assertTrue(shows((ImageView) detail.findViewById(R.id.iv_stars), R.drawable.star_4_00));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.order_detail_llbaobei)).getChildCount());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.order_detail_llshicai)).getChildCount());
		assertEquals("满100优惠10", text(detail, R.id.order_detail_tvshopman));
		assertEquals("106元", text(detail, R.id.order_detail_tvshicaicount));
		assertEquals("100", text(detail, R.id.order_detail_tvservercount));
		screenshot(detail, "order-detail");
		detail.findViewById(R.id.order_detail_btctopay).performClick();
		assertEquals(sn, next(detail, PayWayActivity.class).getIntent().getStringExtra("data"));

		detail.findViewById(R.id.order_detail_btcancel).performClick();
		waitFor(() -> dialogText().equals("取消成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertEquals("close", OrderApi.orders(USER).get(0).orderStatus);
		// Pausing and resuming the orders screen around the back press makes it reload, so the
		// cancelled order moves to the closed page.
		shown.pause();
		detail.onBackPressed();
		shown.resume();
		orders.findViewById(R.id.order_tvclosed).performClick();
		XListView closed = list(orders, "fragmentclose");
		waitFor(() -> rows(closed) == 1 && closed.getVisibility() == View.VISIBLE);
		assertEquals("已关闭", text(row(closed, 0), R.id.order_item_fr_tvstate));
		closed.performItemClick(row(closed, 0), 1, 0);
		assertEquals(sn, next(orders, OrderDetailActivity.class).getIntent().getStringExtra("data"));
	}

	/**
	 * The time and cook of an unpaid order are changed through the date picker and cook list. The
	 * order keeps its number but stores the new cook id and time.
	 */
	@Test
	public void changesTheTimeAndCookOfAnUnpaidOrder() throws Exception {
		loggedIn(MOBILE);
		String sn = order("102,1", "1", 3);
		OrderActivity orders = ordersFromMe();
		XListView all = list(orders, "fragmentall");
		waitFor(() -> rows(all) == 1);
		row(all, 0).findViewById(R.id.order_item_fr_btone).performClick();
		ChangeTimAndCookerActivity change = next(orders, ChangeTimAndCookerActivity.class);
		waitFor(() -> text(change, R.id.cooker_tvhuo_name).equals("王建国"));

		change.findViewById(R.id.cgtc_tv_servicetime).performClick();
		DateChoiseActivity date = next(change, DateChoiseActivity.class);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// When tomorrow is the 1st, the calendar has to move to the next month before that day can
		// be tapped.
		if (day == 1) date.findViewById(R.id.datechoise_tv_nextmonth).performClick();
		tapDay(date.findViewById(R.id.datechoise_calendar), c);
		// Four taps above the middle of the hour wheel and one below the middle of the minute
		// wheel give the 20:01 that the assertion expects.
		for (int i = 0; i < 4; i++) {
			turn(date.findViewById(R.id.datechoise_wheel_hour), -1);
		}
		turn(date.findViewById(R.id.datechoise_wheel_min), 1);
		// The screen shows the month and day unpadded, with two spaces before the time.
		String time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + day + "  20:01";
		assertEquals("当前选择：" + time, text(date, R.id.datechoise_tv_currenttime));
		date.findViewById(R.id.datechoise_bt_sure).performClick();
		giveBack(change, date);
		// The stored date is zero-padded: `%1$tm` pads the month and `%2$02d` pads the day, so a
		// 5th shows as "05".
		String when = String.format("%1$tY-%1$tm-%2$02d 20:01", c, day);

		change.findViewById(R.id.cooker_ll_item).performClick();
		CookerActivity cooks = next(change, CookerActivity.class);
		ListView list = (ListView) cooks.findViewById(R.id.cooker_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		settle(200);
		// The second of the two cooks is picked, which becomes partner id "2" on the order.
		list.performItemClick(list.getChildAt(1), 1, 1);
		giveBack(change, cooks);
		assertEquals("王小军", text(change, R.id.cooker_tvhuo_name));
		screenshot(change, "order-change-time-cook");
		change.findViewById(R.id.cgtc_bt_up).performClick();
		waitFor(change::isFinishing);
		assertEquals("订单修改成功", ShadowToast.getTextOfLatestToast());
		OrderApi.Order o = OrderApi.orders(USER).get(0);
		assertEquals(sn, o.orderSn);
		assertEquals("2", o.partnerId);
		assertEquals(when, o.serviceDate);
	}

	/**
	 * A remark with no text is not submitted. A remark with text is stored with the chosen flag,
	 * and the row's flag icon follows it.
	 */
	@Test
	public void flagsAndRemarksOrders() throws Exception {
		loggedIn(MOBILE);
		String first = order("104,1", "1", 1), second = order("105,2", "1", 2);
		OrderActivity orders = ordersFromMe();
		XListView all = list(orders, "fragmentall");
		waitFor(() -> rows(all) == 2);
		// Row 1 is the first order, since the newest is listed first.
		row(all, 1).findViewById(R.id.order_item_fr_ivtag).performClick();
		RemarksActivity remark = next(orders, RemarksActivity.class);
		assertEquals(first, text(remark, R.id.remark_tvbianhao));
		remark.findViewById(R.id.remark_btup).performClick();
		// The empty submission is given time to finish, and the screen must still be open.
		settle(300);
		assertFalse(remark.isFinishing());
		((EditText) remark.findViewById(R.id.remark_etcont)).setText("请自带围裙");
		remark.findViewById(R.id.remark_btup).performClick();
		waitFor(remark::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		row(all, 0).findViewById(R.id.order_item_fr_ivtag).performClick();
		RemarksActivity again = next(orders, RemarksActivity.class);
		again.findViewById(R.id.remark_im3).performClick();
		((EditText) again.findViewById(R.id.remark_etcont)).setText("提前半小时到");
		settle(100);
		screenshot(again, "order-remark");
		again.findViewById(R.id.remark_btup).performClick();
		waitFor(again::isFinishing);

		OrderApi.Order a = OrderApi.orders(USER).get(0), b = OrderApi.orders(USER).get(1);
		// No flag was picked for the first order, so its sign is 0. Picking the third flag image
		// stores sign 2. The icons are `flag_1` for sign 0 and `flag_3` for sign 2.
		assertEquals(first + "0请自带围裙", a.orderSn + a.orderSign + a.orderRemarks);
		assertEquals(second + "2提前半小时到", b.orderSn + b.orderSign + b.orderRemarks);
		pull(all);
		waitFor(() -> shows((ImageView) row(all, 0).findViewById(R.id.order_item_fr_ivtag), R.drawable.iconfont_flag_3));
		assertTrue(shows((ImageView) row(all, 1).findViewById(R.id.order_item_fr_ivtag), R.drawable.iconfont_flag_1));
	}

	/**
	 * The test order costs 20. A channel that does not complete leaves it unpaid, and paying from
	 * the balance turns 120.50 into 100.50.
	 */
	@Test
	public void paysAnOrderThroughAChannelOrFromTheBalance() throws Exception {
		loggedIn(MOBILE);
		String sn = order("104,1", "1", 1);
		OrderActivity orders = ordersFromMe();
		XListView all = list(orders, "fragmentall");
		waitFor(() -> rows(all) == 1);
		row(all, 0).findViewById(R.id.order_item_fr_bttthree).performClick();
		PayWayActivity pay = next(orders, PayWayActivity.class);
		waitFor(() -> text(pay, R.id.payway_tvamount).equals("支付金额：¥20.00"));
		assertEquals("余额支付（可用余额：¥120.50）", text(pay, R.id.payway_tvbalance));
		screenshot(pay, "order-pay");
		pay.findViewById(R.id.payway_tvweixin).performClick();
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("unpaid", OrderApi.orders(USER).get(0).orderStatus);
		pay.findViewById(R.id.payway_tvbalance).performClick();
		waitFor(pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(sn + "paid余额支付", OrderApi.orders(USER).get(0).orderSn + OrderApi.orders(USER).get(0).orderStatus
				+ OrderApi.orders(USER).get(0).payment);
		assertEquals(100.5, State.userById(USER).userBalance, 0.001);
	}

	/**
	 * Topping up needs an amount, either typed or from a preset. Top-ups cannot be paid from the
	 * balance, and a channel that does not complete leaves the balance unchanged.
	 */
	@Test
	public void topsUpTheWalletButTheChannelLeavesItUnpaid() throws Exception {
		loggedIn(MOBILE);
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		wallet.findViewById(R.id.mywallet_btchongzhi).performClick();
		assertEquals("输入金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wallet).getNextStartedActivity());
		((EditText) wallet.findViewById(R.id.mywallet_etjine)).setText("50");
		wallet.findViewById(R.id.mywallet_btchongzhi).performClick();
		PayWayActivity typed = next(wallet, PayWayActivity.class);
		assertTrue(typed.getIntent().getBooleanExtra("ischongzhi", false));
		waitFor(() -> text(typed, R.id.payway_tvamount).equals("支付金额：¥50.00"));
		// A top-up hides the balance option.
		assertEquals(View.GONE, typed.findViewById(R.id.payway_tvbalance).getVisibility());
		screenshot(typed, "wallet-top-up");
		typed.findViewById(R.id.payway_tvalipay).performClick();
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

		wallet.findViewById(R.id.mywallet_rlchong300).performClick();
		PayWayActivity chosen = next(wallet, PayWayActivity.class);
		waitFor(() -> text(chosen, R.id.payway_tvamount).equals("支付金额：¥300.00"));
		chosen.findViewById(R.id.payway_tvweixin).performClick();
		// After the channel is tapped, the screen stays open and the balance is still 120.5.
		settle(300);
		assertFalse(chosen.isFinishing());
		assertEquals(120.5, State.userById(USER).userBalance, 0.001);
	}

	/**
	 * The first user's coupons take set meal 6 from 888 to 838. The booking pays that amount and
	 * marks the coupon used. A user with no coupons sees the empty view.
	 */
	@Test
	public void picksACouponForAnOrder() throws Exception {
		loggedIn(MOBILE);
		address("李明", "文三路1号", "330106", true);
		ApplyPersonalOrder book = personalOrder("6");
		waitFor(() -> !text(book, R.id.tv_time).isEmpty() && text(book, R.id.tv_address).contains("文三路1号"));
		assertEquals("888元", text(book, R.id.tv_cost));
		book.findViewById(R.id.rl_cashcoupon).performClick();
		CashCouponActivity coupons = next(book, CashCouponActivity.class);
		XListView list = (XListView) coupons.findViewById(R.id.xlv_cashcoupon);
		waitFor(() -> rows(list) == 2);
		screenshot(coupons, "order-coupons");
		// Position 2, after the header, is the second coupon. It is stored as index 1 in the
		// user's coupons.
		list.performItemClick(row(list, 1), 2, 1);
		giveBack(book, coupons);
		assertEquals("家宴满减券", text(book, R.id.tv_coupon));
		assertEquals("838元", text(book, R.id.tv_cost));
		book.findViewById(R.id.tv_ljyd).performClick();
		waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
		PayWayActivity pay = next(book, PayWayActivity.class);
		waitFor(() -> text(pay, R.id.payway_tvamount).equals("支付金额：¥838.00"));
		assertTrue(MeApi.coupons(USER).get(1).used);
		assertEquals(838, OrderApi.orders(USER).get(0).total, 0.001);

		// The second user has no coupons, so the list is hidden and the empty view is shown.
		loggedIn("13800000002");
		ApplyPersonalOrder other = personalOrder("6");
		other.findViewById(R.id.rl_cashcoupon).performClick();
		CashCouponActivity none = next(other, CashCouponActivity.class);
		waitFor(() -> none.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.xlv_cashcoupon).getVisibility());
	}

	/** Only an unpaid order may be paid or changed; cancelling a paid one refunds it; a closed one stays closed. */
	@Test
	public void ordersMoveOnlyAlongTheirStatusRules() throws Exception {
		loggedIn(MOBILE);
		String sn = order("104,1", "1", 1), other = order("105,1", "1", 2);
		// Paying 20 from the balance leaves 100.5.
		payFromBalance(sn);
		assertEquals(100.5, State.userById(USER).userBalance, 0.001);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app(), OrderDetailActivity.class).putExtra("data", sn).putExtra("ischongzhi", false)).setup().get();
		waitFor(() -> !text(detail, R.id.order_detail_tvname).isEmpty());
		detail.findViewById(R.id.order_detail_btcancel).performClick();
		waitFor(() -> dialogText().equals("取消成功"));
		ShadowDialog.getLatestDialog().dismiss();
		// Cancelling the paid order refunds the 20 and closes it, and a second cancel is refused.
		assertEquals(120.5, State.userById(USER).userBalance, 0.001);
		assertEquals("close", OrderApi.orders(USER).get(0).orderStatus);
		detail.findViewById(R.id.order_detail_btcancel).performClick();
		waitFor(() -> dialogText().equals("该订单当前不能取消"));
		PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class,
				new Intent(app(), PayWayActivity.class).putExtra("data", sn)).setup().get();
		// The pay screen for a closed order toasts and keeps the channels hidden.
		waitFor(() -> "该订单不是待支付订单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, pay.findViewById(R.id.payway_tvweixin).getVisibility());

		String time = OrderApi.orders(USER).get(1).serviceDate;
		ChangeTimAndCookerActivity change = Robolectric.buildActivity(ChangeTimAndCookerActivity.class,
				new Intent(app(), ChangeTimAndCookerActivity.class).putExtra("sn", other)).setup().get();
		waitFor(() -> text(change, R.id.cooker_tvhuo_name).equals("王建国"));
		change.findViewById(R.id.cgtc_tv_servicetime).performClick();
		DateChoiseActivity now = next(change, DateChoiseActivity.class);
		// Confirming the picker without choosing anything is refused when saved, and the order
		// keeps its time.
		now.findViewById(R.id.datechoise_bt_sure).performClick();
		giveBack(change, now);
		change.findViewById(R.id.cgtc_bt_up).performClick();
		waitFor(change::isFinishing);
		assertEquals("订单修改失败", ShadowToast.getTextOfLatestToast());
		assertEquals(time, OrderApi.orders(USER).get(1).serviceDate);
	}

	/** The server checks the balance; a top-up paid through a channel (a test's own notice) makes it enough. */
	@Test
	public void balancePaymentNeedsEnoughBalance() throws Exception {
		loggedIn(MOBILE);
		// The balance of 120.5 is not enough for this order, and the server refuses.
		String sn = order("103,2", "1", 1);
		PayWayActivity pay = payWay(sn, false);
		pay.findViewById(R.id.payway_tvbalance).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("unpaid", OrderApi.orders(USER).get(0).orderStatus);

		PayWayActivity topUp = payWay("100", true);
		// The channel is switched to succeed only inside try/finally, so the static flag is reset
		// even if the wait fails and cannot reach other tests.
		ThirdPartyPay.setPaid(true);
		try {
			topUp.findViewById(R.id.payway_tvweixin).performClick();
			waitFor(topUp::isFinishing);
		} finally {
			ThirdPartyPay.setPaid(false);
		}
		// A channel success alone does not change the balance. Only the payment notice carrying
		// the stored pay sign adds the 100, giving 220.5.
		assertEquals(120.5, State.userById(USER).userBalance, 0.001);
		assertTrue(PayApi.notifyPaid(UserConfig.TempPayInfo.paySign));
		assertEquals(220.5, State.userById(USER).userBalance, 0.001);
		PayWayActivity again = payWay(sn, false);
		again.findViewById(R.id.payway_tvbalance).performClick();
		waitFor(again::isFinishing);
		assertEquals("paid", OrderApi.orders(USER).get(0).orderStatus);
		assertEquals(220.5 - OrderApi.orders(USER).get(0).total, State.userById(USER).userBalance, 0.001);
	}

	// ---- helpers ----

	/** "My orders" (all) from the me tab. */
	private static OrderActivity ordersFromMe() throws Exception {
		NewZhuYeActivity home = startAtMe();
		home.findViewById(R.id.rl_order).performClick();
		return next(home, OrderActivity.class);
	}

	/** PayWayActivity with the extras its callers pass, once its pay data is shown. */
	private static PayWayActivity payWay(String data, boolean topUp) {
		// The `ischongzhi` extra is added only for top-ups, and an order payment passes just the
		// order number.
		Intent in = new Intent(app(), PayWayActivity.class).putExtra("data", data);
		if (topUp) {
			in.putExtra("ischongzhi", true);
		}
		PayWayActivity p = Robolectric.buildActivity(PayWayActivity.class, in).setup().get();
		// The WeChat option stays hidden for data that cannot be paid, so this helper only returns
		// for payable data.
		waitFor(() -> p.findViewById(R.id.payway_tvweixin).getVisibility() == View.VISIBLE);
		return p;
	}

	/** ApplyPersonalOrder as the set meal page's JS ApplyPersonalOrder opens it, with the server's set meal. */
	private static ApplyPersonalOrder personalOrder(String setmealId) throws Exception {
		// The set meals are fetched for area 330100.
		JSONArray meals = server("interface", "User.DoorService.PersonalTailorSetmeal", "geographyNum", "330100").getJSONArray("setmeal");
		String json = null;
		for (int i = 0; i < meals.length(); i++) {
			// The last matching entry is kept. With no match, `json` stays null and the activity
			// gets a null extra.
			json = meals.getJSONObject(i).getString("setmealId").equals(setmealId) ? meals.getJSONObject(i).toString() : json;
		}
		return Robolectric.buildActivity(ApplyPersonalOrder.class,
				new Intent(app(), ApplyPersonalOrder.class).putExtra("jsonText", json)).setup().get();
	}

	/** An unpaid order of shop 1 (items "itemId,count|…") with this cook, days ahead at 10:00, placed through the server's own interfaces. */
	private static String order(String items, String partnerId, int days) throws Exception {
		// An order needs a service address, so a default one is added for a user who has none. The
		// first address is always used.
		if (MeApi.addresses(USER).isEmpty()) {
			address("李明", "文三路1号", "330106", true);
		}
		// The prepare step returns an id that the add step needs. The add step returns the new
		// order number.
		String prepare = server("interface", "User.Order.Prepare", "shopId", "1", "itemlist", items).getString("prepareOrderId");
		return server("interface", "User.Order.Add", "prepareOrderId", prepare, "serviceAddressId",
				MeApi.addresses(USER).get(0).serviceAddressId, "partnerId", partnerId, "serviceDate", day(days) + " 10:00").getString("orderSn");
	}

	private static String day(int ahead) {
		// The date is unpadded, as in "yyyy-M-d". The long literal keeps the product from
		// overflowing int: 25 days is 2,160,000,000 ms, which is more than an int can hold.
		return new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + ahead * 86400000L));
	}

	private static void payFromBalance(String sn) throws Exception {
		// The balance payment needs the pay sign that the unified order returns for the same
		// order.
		String sign = server("interface", "User.Order.UnifiedOrder", "orderSn", sn).getString("paySign");
		server("interface", "User.Order.BalancePay", "orderSn", sn, "paySign", sign);
	}

	private static XListView list(Activity orders, String page) {
		// The page's view must exist already. The field name picks the page, as in
		// "fragmentwaitpay".
		FragmentOrder f = ReflectionHelpers.getField(orders, page);
		return (XListView) f.getView().findViewById(R.id.order_fragment_xlv);
	}

	/** Scrolls to the footer and taps it. */
	private static void loadMore(XListView list) {
		// Selecting the last position brings the footer on screen, and the footer's first child is
		// tapped to load the next page.
		list.setSelection(list.getCount() - 1);
		settle(100);
		((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
	}

	/** Taps the item just above (-1) or below (1) the middle of a wheel. */
	private static void turn(View wheel, int step) {
		// One wheel item is taken as twice the wheel's `textSize`. With `textSize` 20, a step of
		// -1 taps 40 px above the centre.
		int item = 2 * (Integer) ReflectionHelpers.getField(wheel, "textSize");
		tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f + step * item);
	}
}
