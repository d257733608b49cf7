// Stands in for the platform server's payment interfaces: the pay data of an unpaid order or of a
// top-up (User.Order.UnifiedOrder, User.Recharge.UnifiedOrder) and payment from the balance
// (User.Order.BalancePay). Payment through a channel (WeChat, Alipay) is billing: the channels'
// stand-in never pays, and only a test's own notifyPaid call says a channel has been paid.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;

public class PayApi {

	/** One pay request: an order's (orderSn) or a top-up's (orderSn null). */
	public static class Payment {
		public String paySign, userId, orderSn;
		public double amount;
		public boolean paid;
	}

	static Map<String, Payment> payments;

	static void reset() {
		payments = new HashMap<String, Payment>();
	}

	static void register() {
		PlatformServer.on("User.Order.UnifiedOrder", r -> {
			State.User u = r.user();
			String orderSn = r.need("orderSn");
			if (orderSn.startsWith("M")) {
				return payData(u, orderSn, MallApi.unpaid(u, orderSn).total, "邻门商城订单");
			}
			OrderApi.Order o = OrderApi.unpaid(u, orderSn);
			return payData(u, o.orderSn, o.total, "邻门订单-" + o.shopName);
		});
		PlatformServer.on("User.Recharge.UnifiedOrder", r -> {
			State.User u = r.user();
			double amount = OrderApi.number(r, "rechargeAmount");
			if (!(amount >= 0.01) || amount > 50000) {
				throw new Fail("100002", "请输入正确的充值金额");
			}
			return payData(u, null, Math.round(amount * 100) / 100.0, "邻门余额充值");
		});
		PlatformServer.on("User.Order.BalancePay", PayApi::balancePay);
	}

	private static JsonObject payData(State.User u, String orderSn, double amount, String title) {
		Payment p = new Payment();
		p.paySign = UUID.randomUUID().toString().replace("-", "");
		p.userId = u.userId;
		p.orderSn = orderSn;
		p.amount = amount;
		payments.put(p.paySign, p);
		return ok(obj("weixinPay", "wxpay", "alipayPay", "alipay", "paySign", p.paySign, "payAmount", amount, "payTitle", title,
				"userBalance", String.format("%.2f", u.userBalance), "doorServiceBalance", "0.00", "ratio", 0));
	}

	private static JsonObject balancePay(Req r) {
		State.User u = r.user();
		Payment p = payments.get(r.need("paySign"));
		if (p == null || p.paid || !p.userId.equals(u.userId) || !r.need("orderSn").equals(p.orderSn)) {
			throw new Fail("204811", "支付信息已失效，请重新支付");
		}
		double total = p.orderSn.startsWith("M") ? MallApi.unpaid(u, p.orderSn).total : OrderApi.unpaid(u, p.orderSn).total;
		if (u.userBalance + 1e-9 < total) {
			throw new Fail("204808", "余额不足");
		}
		settle(u, p.orderSn, "余额支付");
		MeApi.trade(u, -total, "订单支付 " + p.orderSn);
		p.paid = true;
		return ok(null);
	}

	/** Marks the unpaid order (a mall order's orderSn starts with "M") paid; Fail if it is not unpaid. */
	private static void settle(State.User u, String orderSn, String payment) {
		if (orderSn.startsWith("M")) {
			MallApi.unpaid(u, orderSn).orderStatus = "paid";
		} else {
			OrderApi.paid(OrderApi.unpaid(u, orderSn), payment);
		}
	}

	/**
	 * For tests only, as a channel's notice: the pay request of this paySign has been paid, so its
	 * order is paid or its top-up reaches the balance. False if unknown, already paid, or its order
	 * is no longer unpaid.
	 */
	public static boolean notifyPaid(String paySign) {
		synchronized (State.class) {
			Payment p = payments.get(paySign);
			if (p == null || p.paid) {
				return false;
			}
			State.User u = State.userById(p.userId);
			if (p.orderSn == null) {
				MeApi.trade(u, p.amount, "余额充值");
			} else {
				try {
					settle(u, p.orderSn, "在线支付");
				} catch (Fail e) {
					return false;
				}
			}
			p.paid = true;
			return true;
		}
	}
}
