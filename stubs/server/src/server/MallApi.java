// Stands in for the platform server's mall interfaces: the category tabs, a category's carousel and
// goods lists, goods detail with its specs and SKUs, the user's mall cart, the goods check, the order
// budget (goods, freight by the address's city, coupon, points deduction) and the mall order. Goods,
// carousels, seeded carts and the rules come from the data file ("mallCategories", "mallCarousel",
// "mallTypes", "mallGoods", "mallCarts", "mallRules"). A mall order stays unpaid here: the payment
// interfaces (PayApi) look orders up in OrderApi only.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;
import static server.ShopApi.d;
import static server.ShopApi.money;
import static server.ShopApi.s;

public class MallApi {

	/** A SKU and its count: a cart line (with its user) or an order line. */
	public static class Line {
		public String userId, skuValue;
		public int skuNum;
	}

	/** A mall order, with the amounts its budget gave. */
	public static class Order {
		public String orderSn, userId, couponId, orderStatus = "unpaid", orderDate;
		public double goodsAmount, freight, couponDiscount, deductible, total;
		public int integral;
		public JsonObject contact;
		public final List<Line> lines = new ArrayList<Line>();
	}

	static List<Line> carts;
	static List<Order> orders;
	static int nextOrder;

	static void reset() {
		carts = new ArrayList<Line>();
		for (JsonElement e : State.catalogue().getAsJsonArray("mallCarts")) {
			carts.add(PlatformServer.gson.fromJson(e, Line.class));
		}
		orders = new ArrayList<Order>();
		nextOrder = 1;
	}

	static void register() {
		PlatformServer.on("User.Mall.GoodsType", r -> ok(obj("category", State.catalogue().get("mallCategories"))));
		PlatformServer.on("User.Mall.GoodsTypeDetail", MallApi::typeDetail);
		PlatformServer.on("User.Mall.GoodsDetail", r -> ok(detail(goods(r.need("goodsId")))));
		PlatformServer.on("User.Mall.ShoppingCart", r -> ok(cart(mine(r.user().userId))));
		PlatformServer.on("User.Mall.ShoppingCartAppend", MallApi::cartAppend);
		PlatformServer.on("User.Mall.OrderGoodsCheck", r -> ok(cart(lines(r))));
		PlatformServer.on("User.Mall.OrderBudget", r -> budget(r, new Order()));
		PlatformServer.on("User.Mall.OrderAppend", MallApi::orderAppend);
	}

	// ---- goods ----

	private static JsonObject rules() {
		return State.catalogue().getAsJsonObject("mallRules");
	}

	private static boolean onSale(JsonObject g) {
		return !g.has("onSale") || g.get("onSale").getAsBoolean();
	}

	/** A goods on sale; 205101 if there is none, 205102 if it is off the shelf. */
	private static JsonObject goods(String goodsId) {
		List<JsonObject> l = ShopApi.where("mallGoods", g -> s(g, "goodsId").equals(goodsId));
		if (l.isEmpty()) {
			throw new Fail("205101", "商品不存在");
		}
		if (!onSale(l.get(0))) {
			throw new Fail("205102", "该商品已下架");
		}
		return l.get(0);
	}

	/** The goods that has this SKU; 205103 if none. */
	private static JsonObject goodsOfSku(String skuValue) {
		for (JsonObject g : ShopApi.list("mallGoods")) {
			if (sku(g, skuValue) != null) {
				return g;
			}
		}
		throw new Fail("205103", "商品规格不存在");
	}

	private static JsonObject sku(JsonObject g, String skuValue) {
		for (JsonElement e : g.getAsJsonArray("goodsSku")) {
			if (s(e.getAsJsonObject(), "skuValue").equals(skuValue)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The SKU's picture: that of its first spec value, or the goods' own. */
	private static String picture(JsonObject g, String skuValue) {
		String id = "goods" + s(g, "goodsId");
		return ShopApi.img(skuValue.equals(s(g, "goodsSn")) ? id : id + "-" + skuValue.split("-")[1]);
	}

	/** The spec value names of a SKU ("白色 大号"), from the codes after the goodsSn. */
	private static String skuName(JsonObject g, String skuValue) {
		String[] codes = skuValue.split("-");
		JsonArray specs = g.getAsJsonArray("goodsSpeci");
		String name = "";
		for (int i = 0; i < specs.size(); i++) {
			for (JsonElement a : specs.get(i).getAsJsonObject().getAsJsonArray("speciAttr")) {
				if (s(a.getAsJsonObject(), "speciAttrCode").equals(codes[i + 1])) {
					name += (name.isEmpty() ? "" : " ") + s(a.getAsJsonObject(), "speciAttrName");
				}
			}
		}
		return specs.size() == 0 ? "默认" : name;
	}

	/** The cheapest SKU, whose prices the goods shows. */
	private static JsonObject cheapest(JsonObject g) {
		JsonObject best = null;
		for (JsonElement e : g.getAsJsonArray("goodsSku")) {
			if (best == null || d(e.getAsJsonObject(), "skuPromoPrice") < d(best, "skuPromoPrice")) {
				best = e.getAsJsonObject();
			}
		}
		return best;
	}

	private static JsonObject typeDetail(Req r) {
		String categoryId = r.need("categoryId");
		JsonArray carousel = new JsonArray(), types = new JsonArray();
		for (JsonObject c : ShopApi.where("mallCarousel", c -> s(c, "categoryId").equals(categoryId))) {
			carousel.add(c);
		}
		for (JsonObject t : ShopApi.where("mallTypes", t -> s(t, "categoryId").equals(categoryId))) {
			JsonArray goods = new JsonArray();
			for (JsonElement id : t.getAsJsonArray("goods")) {
				for (JsonObject g : ShopApi.where("mallGoods", g -> s(g, "goodsId").equals(id.getAsString()) && onSale(g))) {
					JsonObject sku = cheapest(g);
					goods.add(obj("goodsId", s(g, "goodsId"), "goodsImage", ShopApi.img("goods" + s(g, "goodsId")),
							"goodsName", s(g, "goodsName"), "marketPrice", money(d(sku, "skuMarketPrice")),
							"promoPrice", money(d(sku, "skuPromoPrice")), "sellingPoint", s(g, "sellingPoint")));
				}
			}
			types.add(obj("typeName", s(t, "typeName"), "typeImage", s(t, "typeImage"), "goods", goods));
		}
		if (types.size() == 0) {
			throw new Fail("205101", "该分类暂无商品");
		}
		return ok(obj("carousel", carousel, "goodsType", types));
	}

	/** The goods as the detail screen reads it: images, prices and stock of its SKUs, specs with pictures. */
	private static JsonObject detail(JsonObject g) {
		JsonObject o = g.deepCopy(), sku = cheapest(g);
		String id = "goods" + s(g, "goodsId");
		int stock = 0;
		for (JsonElement e : g.getAsJsonArray("goodsSku")) {
			stock += e.getAsJsonObject().get("skuStock").getAsInt();
		}
		o.add("goodsImage", ShopApi.images(id, 3));
		o.addProperty("goodsAvatar", ShopApi.img(id));
		o.addProperty("brandLogo", ShopApi.img("brand" + s(g, "goodsId")));
		o.addProperty("marketPrice", sku.get("skuMarketPrice").getAsInt());
		o.addProperty("promoPrice", d(sku, "skuPromoPrice"));
		o.addProperty("goodsStock", String.valueOf(stock));
		JsonArray specs = o.getAsJsonArray("goodsSpeci");
		for (JsonElement a : specs.size() == 0 ? new JsonArray() : specs.get(0).getAsJsonObject().getAsJsonArray("speciAttr")) {
			a.getAsJsonObject().addProperty("speciAttrImage", ShopApi.img(id + "-" + s(a.getAsJsonObject(), "speciAttrCode")));
		}
		return o;
	}

	// ---- cart ----

	private static List<Line> mine(String userId) {
		return PlatformServer.filter(carts, c -> c.userId.equals(userId));
	}

	/** Lines as the cart reads them: goods on sale and in stock, and expired ones; goodsNum counts the former. */
	private static JsonObject cart(List<Line> lines) {
		JsonArray goods = new JsonArray(), expired = new JsonArray();
		int n = 0;
		for (Line l : lines) {
			JsonObject g = goodsOfSku(l.skuValue), sku = sku(g, l.skuValue);
			String hint = !onSale(g) ? "商品已下架" : sku.get("skuStock").getAsInt() == 0 ? "该规格已售罄" : "";
			(hint.isEmpty() ? goods : expired).add(obj("goodsId", s(g, "goodsId"), "goodsSn", s(g, "goodsSn"),
					"goodsName", s(g, "goodsName"), "goodsImage", picture(g, l.skuValue), "goodsWeight", s(g, "goodsWeight"),
					"skuValue", l.skuValue, "skuName", skuName(g, l.skuValue), "skuHint", hint, "skuNum", l.skuNum,
					"skuPromoPrice", d(sku, "skuPromoPrice"), "skuMarketPrice", sku.get("skuMarketPrice").getAsInt()));
			n += hint.isEmpty() ? l.skuNum : 0;
		}
		return obj("goodsNum", n, "goods", goods, "expiredGoods", expired);
	}

	/** Adds skuNum (negative: takes away) of a SKU to the cart; a line that reaches 0 leaves it. */
	private static JsonObject cartAppend(Req r) {
		State.User u = r.user();
		String skuValue = r.need("skuValue");
		int n = count(r.need("skuNum"));
		JsonObject g = goodsOfSku(skuValue);
		Line line = null;
		for (Line l : mine(u.userId)) {
			line = l.skuValue.equals(skuValue) ? l : line;
		}
		if (n > 0) {
			if (!onSale(g)) {
				throw new Fail("205102", "该商品已下架");
			}
			stock(g, skuValue, (line == null ? 0 : line.skuNum) + n);
			if (line == null) {
				line = new Line();
				line.userId = u.userId;
				line.skuValue = skuValue;
				carts.add(line);
			}
		} else if (line == null) {
			throw new Fail("205105", "购物车中没有该商品");
		}
		line.skuNum += n;
		if (line.skuNum <= 0) {
			carts.remove(line);
		}
		return ShopApi.reply("0", n > 0 ? "已加入购物车" : "购物车已更新", null);
	}

	private static int count(String s) {
		try {
			int n = Integer.parseInt(s);
			if (n != 0) {
				return n;
			}
		} catch (NumberFormatException e) {
			// falls through
		}
		throw new Fail("100002", "参数错误：skuNum");
	}

	/** 205104 if the SKU has fewer than n in stock. */
	private static void stock(JsonObject g, String skuValue, int n) {
		int left = sku(g, skuValue).get("skuStock").getAsInt();
		if (left < n) {
			throw new Fail("205104", s(g, "goodsName") + "库存不足，仅剩" + left + s(g, "goodsUnit"));
		}
	}

	// ---- checkout ----

	/** The "goods" field: a JSON array of {skuValue, skuNum}. */
	private static List<Line> lines(Req r) {
		String goods = r.need("goods");
		JsonArray a;
		try {
			a = JsonParser.parseString(goods).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail("100002", "参数错误：goods");
		}
		List<Line> lines = new ArrayList<Line>();
		for (JsonElement e : a) {
			Line l = new Line();
			l.skuValue = s(e.getAsJsonObject(), "skuValue");
			l.skuNum = count(s(e.getAsJsonObject(), "skuNum"));
			if (l.skuNum < 0) {
				throw new Fail("100002", "参数错误：skuNum");
			}
			lines.add(l);
		}
		if (lines.isEmpty()) {
			throw new Fail("100002", "参数错误：goods");
		}
		return lines;
	}

	/**
	 * Fills the order from the call: goods at their SKU prices (each on sale and in stock), freight
	 * by the address's city unless the goods reach the free-freight amount, the coupon, and the
	 * points deduction (whole yuan of the amount left, integralPerYuan points a yuan) if isIntegral.
	 */
	private static JsonObject budget(Req r, Order o) {
		State.User u = r.user();
		JsonObject rules = rules();
		for (Line l : lines(r)) {
			JsonObject g = goodsOfSku(l.skuValue);
			if (!onSale(g)) {
				throw new Fail("205102", s(g, "goodsName") + "已下架");
			}
			stock(g, l.skuValue, l.skuNum);
			o.goodsAmount += d(sku(g, l.skuValue), "skuPromoPrice") * l.skuNum;
			o.lines.add(l);
		}
		String addressId = r.get("serviceAddressId");
		if (!addressId.isEmpty()) {
			MeApi.Address a = MeApi.address(u, addressId);
			o.contact = obj("contactName", a.contactName, "contactMobile", a.contactMobile, "contactAddress",
					a.geographyName + " " + a.contactAddress);
			o.freight = o.goodsAmount >= d(rules, "freeFreightOver") ? 0
					: d(rules, ShopApi.within(a.geographyNum, s(rules, "localCity")) ? "localFreight" : "otherFreight");
		}
		if (!r.get("couponId").isEmpty()) {
			o.couponId = r.get("couponId");
			o.couponDiscount = MeApi.coupon(u, o.couponId, o.goodsAmount).discountAmount;
		}
		double left = Math.max(0, o.goodsAmount + o.freight - o.couponDiscount);
		int rate = rules.get("integralPerYuan").getAsInt(), yuan = Math.min(u.userIntegral / rate, (int) left);
		boolean use = "true".equals(r.get("isIntegral"));
		o.integral = use ? yuan * rate : 0;
		o.deductible = use ? yuan : 0;
		o.total = left - o.deductible;
		JsonArray details = new JsonArray();
		details.add(obj("amountName", "商品金额", "amountValue", money(o.goodsAmount) + "元"));
		details.add(obj("amountName", "运费", "amountValue", money(o.freight) + "元"));
		if (o.couponId != null) {
			details.add(obj("amountName", "优惠券", "amountValue", "-" + money(o.couponDiscount) + "元"));
		}
		if (use) {
			details.add(obj("amountName", "积分抵扣", "amountValue", "-" + money(o.deductible) + "元"));
		}
		return ok(obj("availableIntegral", yuan * rate, "deductibleAmount", yuan, "totalAmount", o.total, "amountDetails", details));
	}

	/** Places the budgeted order: uses its coupon and points, takes its stock and its lines out of the cart. */
	private static JsonObject orderAppend(Req r) {
		State.User u = r.user();
		r.need("serviceAddressId");
		Order o = new Order();
		budget(r, o);
		o.userId = u.userId;
		if (o.couponId != null) {
			MeApi.coupon(u, o.couponId, o.goodsAmount).used = true;
		}
		MeApi.points(u, -o.integral, "商城订单抵扣");
		for (Line l : o.lines) {
			JsonObject sku = sku(goodsOfSku(l.skuValue), l.skuValue);
			sku.addProperty("skuStock", String.valueOf(sku.get("skuStock").getAsInt() - l.skuNum));
			carts.removeIf(c -> c.userId.equals(u.userId) && c.skuValue.equals(l.skuValue));
		}
		o.orderSn = "M" + OrderApi.now("yyyyMMddHHmmss") + String.format("%04d", nextOrder++);
		o.orderDate = OrderApi.now("yyyy-MM-dd HH:mm:ss");
		orders.add(o);
		return ok(obj("orderSn", o.orderSn));
	}

	/** The user's unpaid mall order (PayApi pays it like a service order). */
	static Order unpaid(State.User u, String orderSn) {
		for (Order o : orders) {
			if (o.orderSn.equals(orderSn) && o.userId.equals(u.userId)) {
				if (!"unpaid".equals(o.orderStatus)) {
					throw new Fail("204807", "该订单不是待支付订单");
				}
				return o;
			}
		}
		throw new Fail("204805", "订单不存在");
	}

	// ---- for tests ----

	/** The user's cart lines, the stand-in's own (a test may change their counts). */
	public static List<Line> cart(String userId) {
		synchronized (State.class) {
			return mine(userId);
		}
	}

	/** The user's mall orders, oldest first. */
	public static List<Order> orders(String userId) {
		synchronized (State.class) {
			return PlatformServer.filter(orders, o -> o.userId.equals(userId));
		}
	}
}
