// Stands in for the platform server's "me" interfaces: service addresses, coupons, the wallet
// (balance trades and withdrawal), points, favourite shops and services, and the message centre.
// Coupons, trade and points history, banks, favourites and messages are seeded per user from the
// data file ("coupons", "trades", "integrals", "banks", "collections", "messages"); addresses
// start empty.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;

public class MeApi {

	public static class Address {
		transient String userId;
		public String serviceAddressId, contactName, contactMobile, contactAddress, geographyName, geographyNum, coordsx,
				coordsy, storey;
		public boolean isDefault;
	}

	public static class Coupon {
		public String userId, couponId, couponName, couponLimit, startDate, endDate;
		public int lowerLimitAmount, discountAmount;
		public boolean used;
	}

	/** A balance or points change; balance is what the user has after it. */
	public static class Trade {
		public String userId, amount, balance, date, remark;
	}

	public static class Message {
		public String userId, messageType, messageTitle, messageContent, messageDate, readDate, h5Url;
	}

	/** A favourite: userId with shopId or itemId. */
	static class Collection {
		String userId, shopId, itemId;
	}

	static List<Address> addresses;
	static List<Coupon> coupons;
	static List<Trade> trades, points;
	static List<Message> messages;
	static List<Collection> collections;
	static int nextAddress;

	static void reset() {
		addresses = new ArrayList<Address>();
		nextAddress = 1;
		coupons = seed("coupons", Coupon.class);
		trades = history(seed("trades", Trade.class), true);
		points = history(seed("integrals", Trade.class), false);
		messages = seed("messages", Message.class);
		collections = seed("collections", Collection.class);
	}

	private static <T> List<T> seed(String key, Class<T> type) {
		List<T> list = new ArrayList<T>();
		JsonElement all = State.catalogue().get(key);
		for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
			list.add(PlatformServer.gson.fromJson(e, type));
		}
		return list;
	}

	/** Fills in each seeded change's balance so that the user's last one ends at what the user has now. */
	private static List<Trade> history(List<Trade> list, boolean money) {
		Map<String, Double> after = new HashMap<String, Double>();
		for (int i = list.size() - 1; i >= 0; i--) {
			Trade t = list.get(i);
			State.User u = State.userById(t.userId);
			double left = after.containsKey(t.userId) ? after.get(t.userId) : money ? u.userBalance : u.userIntegral;
			t.balance = money ? String.format("%.2f", left) : String.valueOf((int) left);
			after.put(t.userId, left - Double.parseDouble(t.amount));
		}
		return list;
	}

	static void register() {
		PlatformServer.on("User.ServiceAddress.List", MeApi::addressList);
		PlatformServer.on("User.ServiceAddress.Add", r -> saveAddress(r, new Address()));
		PlatformServer.on("User.ServiceAddress.Edit", r -> saveAddress(r, address(r.user(), r.need("serviceAddressId"))));
		PlatformServer.on("User.ServiceAddress.Delete", r -> {
			addresses.remove(address(r.user(), r.need("serviceAddressId")));
			return ok(null);
		});
		PlatformServer.on("User.Coupon.GetInfo", MeApi::couponList);
		PlatformServer.on("User.Coupon.UsableList", MeApi::usableCoupons);
		PlatformServer.on("User.Finance.GetInfo", r -> ok(obj("tradeList", trades(r.user(), trades, true))));
		PlatformServer.on("User.Integral.GetInfo", MeApi::pointList);
		PlatformServer.on("User.WithDraw.Prepare", MeApi::withdrawPrepare);
		PlatformServer.on("User.WithDraw.Apply", MeApi::withdraw);
		PlatformServer.on("User.Collection.ItemGetInfo", r -> favourites(r, "itemId"));
		PlatformServer.on("User.Collection.ShopGetInfo", r -> favourites(r, "shopId"));
		PlatformServer.on("User.Collection.CollectShop", MeApi::collectShop);
		PlatformServer.on("User.UserMessage.GetInfo", MeApi::messageList);
	}

	// ---- addresses ----

	static Address address(State.User u, String id) {
		for (Address a : addresses) {
			if (a.userId.equals(u.userId) && a.serviceAddressId.equals(id)) {
				return a;
			}
		}
		throw new Fail("203902", "服务地址不存在");
	}

	/** The default address first, as the order screens take the first one. */
	private static JsonObject addressList(Req r) {
		State.User u = r.user();
		JsonArray list = new JsonArray();
		for (int pass = 0; pass < 2; pass++) {
			for (Address a : addresses) {
				if (a.userId.equals(u.userId) && a.isDefault == (pass == 0)) {
					list.add(PlatformServer.gson.toJsonTree(a));
				}
			}
		}
		if (list.size() == 0) {
			throw new Fail("203901", "暂无服务地址");
		}
		return ok(obj("serviceAddressList", list));
	}

	private static JsonObject saveAddress(Req r, Address a) {
		State.User u = r.user();
		String name = r.need("contactName"), mobile = r.need("contactMobile"), street = r.need("contactAddress"),
				num = r.need("geographyNum");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("200101", "请输入正确的手机号");
		}
		if (State.region(num) == null) {
			throw new Fail("100002", "参数错误：geographyNum");
		}
		a.contactName = name;
		a.contactMobile = mobile;
		a.contactAddress = street;
		a.geographyNum = num;
		a.geographyName = State.regionPath(num);
		a.coordsx = r.get("coordsx");
		a.coordsy = r.get("coordsy");
		a.storey = r.get("storey");
		a.isDefault = "true".equals(r.get("isDefault"));
		if (a.userId == null) {
			a.userId = u.userId;
			a.serviceAddressId = String.valueOf(nextAddress++);
			addresses.add(a);
		}
		for (Address o : addresses) {
			o.isDefault = o.isDefault && (o == a || !a.isDefault || !o.userId.equals(u.userId));
		}
		return ok(null);
	}

	// ---- coupons ----

	static String status(Coupon c) {
		return c.used ? "used" : c.endDate.compareTo(OrderApi.now("yyyy-MM-dd")) < 0 ? "expired" : "valid";
	}

	private static boolean usable(Coupon c, double amount) {
		return "valid".equals(status(c)) && c.startDate.compareTo(OrderApi.now("yyyy-MM-dd")) <= 0 && c.lowerLimitAmount <= amount;
	}

	/** The user's coupon, which must be usable for amount (unless amount is null); 204101 if not. */
	static Coupon coupon(State.User u, String couponId, Double amount) {
		for (Coupon c : coupons) {
			if (c.userId.equals(u.userId) && c.couponId.equals(couponId) && (amount == null || usable(c, amount))) {
				return c;
			}
		}
		throw new Fail("204101", "该优惠券不可用");
	}

	private static JsonObject couponJson(Coupon c) {
		return obj("couponId", c.couponId, "couponStatus", status(c), "startDate", c.startDate, "endDate", c.endDate,
				"lowerLimitAmount", String.valueOf(c.lowerLimitAmount), "discountAmount", String.valueOf(c.discountAmount),
				"couponLimit", c.couponLimit, "couponName", c.couponName);
	}

	/** couponType valid, used or expired; none: all. */
	private static JsonObject couponList(Req r) {
		State.User u = r.user();
		String type = r.get("couponType");
		JsonArray list = new JsonArray();
		for (Coupon c : coupons) {
			if (c.userId.equals(u.userId) && (type.isEmpty() || type.equals(status(c)))) {
				list.add(couponJson(c));
			}
		}
		if (list.size() == 0) {
			throw new Fail("204004", "暂无优惠券");
		}
		return ok(obj("couponList", list));
	}

	private static JsonObject usableCoupons(Req r) {
		State.User u = r.user();
		double amount = OrderApi.number(r, "orderAmount");
		JsonArray list = new JsonArray();
		for (Coupon c : coupons) {
			if (c.userId.equals(u.userId) && usable(c, amount)) {
				list.add(couponJson(c));
			}
		}
		if (list.size() == 0) {
			throw new Fail("204102", "暂无可用优惠券");
		}
		return ok(obj("couponList", list));
	}

	static int couponCount(State.User u) {
		int n = 0;
		for (Coupon c : coupons) {
			n += c.userId.equals(u.userId) && "valid".equals(status(c)) ? 1 : 0;
		}
		return n;
	}

	// ---- wallet and points ----

	private static Trade change(List<Trade> list, State.User u, String amount, String balance, String remark) {
		Trade t = new Trade();
		t.userId = u.userId;
		t.amount = amount;
		t.balance = balance;
		t.date = OrderApi.now("yyyy-MM-dd HH:mm:ss");
		t.remark = remark;
		list.add(t);
		return t;
	}

	static void trade(State.User u, double amount, String remark) {
		u.userBalance = Math.round((u.userBalance + amount) * 100) / 100.0;
		change(trades, u, String.format("%+.2f", amount), String.format("%.2f", u.userBalance), remark);
	}

	static void points(State.User u, int n, String remark) {
		if (n != 0) {
			u.userIntegral += n;
			change(points, u, (n > 0 ? "+" : "") + n, String.valueOf(u.userIntegral), remark);
		}
	}

	/** Newest first, in the field names of the wallet (money) or the points list. */
	private static JsonArray trades(State.User u, List<Trade> list, boolean money) {
		JsonArray out = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			Trade t = list.get(i);
			if (t.userId.equals(u.userId)) {
				String sign = ShopApi.img((money ? "trade-" : "point-") + (t.amount.startsWith("-") ? "out" : "in"));
				out.add(money ? obj("tradeAmounts", t.amount, "tradeBalance", t.balance, "tradeDate", t.date, "tradeRemark", t.remark,
						"tradeSign", sign) : obj("tradeIntegral", t.amount, "remainingIntegral", t.balance, "tradeDate", t.date,
						"tradeRemark", t.remark, "tradeSign", sign));
			}
		}
		return out;
	}

	private static JsonObject pointList(Req r) {
		JsonArray list = trades(r.user(), points, false);
		if (list.size() == 0) {
			throw new Fail("205906", "暂无积分记录");
		}
		return ok(obj("tradeList", list));
	}

	private static JsonObject withdrawPrepare(Req r) {
		State.User u = r.user();
		return ok(obj("userNick", u.userNick, "userMobile", u.userMobile, "maxWithDrawCharge", String.format("%.2f", u.userBalance),
				"bankList", State.catalogue().get("banks")));
	}

	/** Needs the withdraw SMS code sent to the user's mobile; the amount leaves the balance at once. */
	private static JsonObject withdraw(Req r) {
		State.User u = r.user();
		List<JsonObject> banks = ShopApi.where("banks", b -> ShopApi.s(b, "bankId").equals(r.get("bankId")));
		if (banks.isEmpty()) {
			throw new Fail("100002", "请选择开户银行");
		}
		String card = r.need("cardNumber");
		r.need("bankSubbranch");
		r.need("name");
		if (!card.matches("\\d{12,19}")) {
			throw new Fail("205002", "请输入正确的银行卡号");
		}
		if (State.region(r.need("geographyNum")) == null) {
			throw new Fail("100002", "参数错误：geographyNum");
		}
		double amount = Math.round(OrderApi.number(r, "withDrawAmount") * 100) / 100.0;
		if (!(amount > 0) || amount > u.userBalance) {
			throw new Fail("205001", "提现金额须大于0且不超过可提现余额");
		}
		if (!State.codeMatches("withdraw", u.userMobile, r.need("authCode"))) {
			throw new Fail("200104", "验证码错误");
		}
		State.useCode("withdraw", u.userMobile);
		String to = ShopApi.s(banks.get(0), "bankName") + "（尾号" + card.substring(card.length() - 4) + "）";
		trade(u, -amount, "提现至" + to);
		message(u.userId, "trade", "提现申请已受理", "您申请提现¥" + ShopApi.money(amount) + "至" + to + "，预计1-3个工作日到账。",
				ShopApi.h5("h5Finance"));
		return ok(null);
	}

	// ---- favourites ----

	/** The user's favourite items or shops (field itemId or shopId), newest first, 10 a page. */
	private static JsonObject favourites(Req r, String field) {
		State.User u = r.user();
		boolean shop = field.equals("shopId");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (int i = collections.size() - 1; i >= 0; i--) {
			Collection c = collections.get(i);
			String id = shop ? c.shopId : c.itemId;
			if (id != null && c.userId.equals(u.userId)) {
				all.add(shop ? ShopApi.shop(id) : ShopApi.item(id));
			}
		}
		JsonObject page = ShopApi.page(all, ShopApi.pageNo(r), shop ? "shopList" : "itemList", o -> {
			if (shop) {
				String id = ShopApi.s(o, "shopId");
				return obj("shopId", id, "shopName", ShopApi.s(o, "shopName"), "shopAvatar", ShopApi.s(o, "shopAvatar"),
						"shopStarLevel", ShopApi.star(id), "servicesCount", String.valueOf(ShopApi.shopItems(id).size()),
						"servicesTimes", String.valueOf(ShopApi.times(id)));
			}
			String id = ShopApi.s(o, "itemId");
			return obj("itemId", id, "itemName", ShopApi.s(o, "itemName"), "sellingPoint", ShopApi.s(o, "sellingPoint"),
					"serviceTimes", String.valueOf((int) ShopApi.d(o, "serviceTimes")), "itemCover", ShopApi.img("item" + id),
					"itemServiceCharge", ShopApi.money(ShopApi.d(o, "itemServiceCharge")), "h5ItemUrl", ShopApi.h5("item" + id));
		});
		if (page.getAsJsonArray(shop ? "shopList" : "itemList").size() == 0) {
			throw shop ? new Fail("205803", "暂无收藏的店铺") : new Fail("205703", "暂无收藏的服务");
		}
		return ok(page);
	}

	/** Whether the user has this shop (kind "shop") or item ("item") among the favourites. */
	public static boolean collected(String userId, String kind, String id) {
		synchronized (State.class) {
			for (Collection c : collections) {
				if (c.userId.equals(userId) && id.equals(kind.equals("shop") ? c.shopId : c.itemId)) {
					return true;
				}
			}
			return false;
		}
	}

	/** Toggles: 205602 now not a favourite, 205603 now one (the codes the shop pages read). */
	private static JsonObject collectShop(Req r) {
		State.User u = r.user();
		String shopId = ShopApi.s(ShopApi.shop(r.need("shopId")), "shopId");
		for (Collection c : collections) {
			if (c.userId.equals(u.userId) && shopId.equals(c.shopId)) {
				collections.remove(c);
				return PlatformServer.fail("205602", "已取消收藏");
			}
		}
		Collection c = new Collection();
		c.userId = u.userId;
		c.shopId = shopId;
		collections.add(c);
		return PlatformServer.fail("205603", "收藏成功");
	}

	// ---- messages ----

	static void message(String userId, String type, String title, String content, String h5Url) {
		Message m = new Message();
		m.userId = userId;
		m.messageType = type;
		m.messageTitle = title;
		m.messageContent = content;
		m.messageDate = OrderApi.now("yyyy-MM-dd HH:mm:ss");
		m.h5Url = h5Url;
		messages.add(m);
	}

	static int unread(State.User u) {
		int n = 0;
		for (Message m : messages) {
			n += m.userId.equals(u.userId) && m.readDate == null ? 1 : 0;
		}
		return n;
	}

	/**
	 * messageType all, trade, activity or system; newest first, 10 a page; 202303 if none. A
	 * message counts as read once a page has shown it (the reply still shows it unread).
	 */
	private static JsonObject messageList(Req r) {
		State.User u = r.user();
		String type = r.get("messageType");
		List<Message> mine = new ArrayList<Message>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message m = messages.get(i);
			if (m.userId.equals(u.userId) && (type.isEmpty() || type.equals("all") || type.equals(m.messageType))) {
				mine.add(m);
			}
		}
		if (mine.isEmpty()) {
			throw new Fail("202303", "暂无消息");
		}
		int page = r.get("pageNo").matches("[1-9]\\d*") ? Integer.parseInt(r.get("pageNo")) : 1;
		JsonArray list = new JsonArray();
		for (Message m : mine.subList(Math.min((page - 1) * 10, mine.size()), Math.min(page * 10, mine.size()))) {
			list.add(obj("messageTitle", m.messageTitle, "messageContent", m.messageContent, "messageDate", m.messageDate,
					"readDate", m.readDate, "messageSign", ShopApi.img("msg-" + m.messageType),
					"h5Url", m.h5Url, "messageType", m.messageType));
			m.readDate = m.readDate == null ? OrderApi.now("yyyy-MM-dd HH:mm:ss") : m.readDate;
		}
		return ok(obj("pageNo", page, "pageCount", (mine.size() + 9) / 10, "msglist", list));
	}

	// ---- for tests ----

	/** How many of the user's messages no page has shown yet. */
	public static int unread(String userId) {
		synchronized (State.class) {
			return unread(State.userById(userId));
		}
	}

	public static List<Address> addresses(String userId) {
		synchronized (State.class) {
			return PlatformServer.filter(addresses, a -> a.userId.equals(userId));
		}
	}

	public static List<Coupon> coupons(String userId) {
		synchronized (State.class) {
			return PlatformServer.filter(coupons, c -> c.userId.equals(userId));
		}
	}
}
