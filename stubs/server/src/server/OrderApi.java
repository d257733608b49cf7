// Stands in for the platform server's order interfaces: bookable service times, usable partners,
// the order preview and order creation (shop items, cook / waiter / private-tailor set meals, a
// call-service request a merchant grabs), the order list by status, detail, cancel, edit and
// remark. Shops, items, partners (cooks and waiters) and set meals are the data file's, read
// through the shop area's helpers; partners work in their shop's opening hours.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;
import static server.ShopApi.d;
import static server.ShopApi.s;

public class OrderApi {

	/** One line of an order: a shop item or a set meal, with its unit charges. */
	public static class Line {
		public String itemId, name, image, unit = "份";
		public double service, material, repeat;
		public int num = 1;
	}

	/** An order, or an order preview before it has an orderSn. */
	public static class Order {
		public String orderSn, userId, orderType, shopId = "", shopName = "", partnerId, couponId, orderStatus = "unpaid",
				orderSign = "0", orderRemarks = "", content = "", orderDate, payDate = "", serviceDate,
				finishDate = "", payment = "";
		public double serviceCharge, materialCharge, promotionLimit, promotionDiscount, couponLimit, couponDiscount, total;
		public boolean ownfood;
		public JsonObject contact;
		public final List<Line> lines = new ArrayList<Line>();
	}

	static List<Order> orders;
	/** prepareOrderId → preview; userId → the call-service request waiting for a merchant. */
	static Map<String, Order> prepared, calls;
	static int nextPrepare, nextOrder;

	static void reset() {
		orders = new ArrayList<Order>();
		prepared = new HashMap<String, Order>();
		calls = new HashMap<String, Order>();
		nextPrepare = 1;
		nextOrder = 1;
	}

	static void register() {
		PlatformServer.on("User.Order.UsableTime", OrderApi::usableTime);
		PlatformServer.on("User.Partner.UsableList", OrderApi::usablePartners);
		PlatformServer.on("User.Order.Prepare", OrderApi::prepare);
		PlatformServer.on("User.Order.Add", OrderApi::add);
		PlatformServer.on("User.DoorService.ApplyCookOrder", r -> setmealOrder(r, "CookSetmeal"));
		PlatformServer.on("User.DoorService.ApplyWaiterOrder", r -> setmealOrder(r, "WaiterSetmeal"));
		PlatformServer.on("User.DoorService.ApplyPersonalOrder", r -> setmealOrder(r, "PersonalTailor"));
		PlatformServer.on("User.Order.CallService", OrderApi::callService);
		PlatformServer.on("User.Order.GetInfo", OrderApi::list);
		PlatformServer.on("User.Order.Detail", r -> ok(detail(order(r.user(), r.need("orderSn")))));
		PlatformServer.on("User.Order.Cancel", OrderApi::cancel);
		PlatformServer.on("User.Order.Edit", OrderApi::edit);
		PlatformServer.on("User.Order.Remark", OrderApi::remark);
	}

	// ---- the data file (the shop area's shops, items, partners and set meals) ----

	static JsonObject partner(String partnerId) {
		List<JsonObject> l = ShopApi.where("partners", p -> s(p, "partnerId").equals(partnerId));
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject setmeal(String setmealId) {
		List<JsonObject> l = ShopApi.where("setmeals", m -> s(m, "setmealId").equals(setmealId));
		if (l.isEmpty()) {
			throw new Fail("204813", "套餐不存在");
		}
		return l.get(0);
	}

	static double number(Req r, String field) {
		try {
			return Double.parseDouble(r.need(field));
		} catch (NumberFormatException e) {
			throw new Fail("100002", "参数错误：" + field);
		}
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// ---- times and partners ----

	/** The partner kind that serves an order type. */
	private static String kind(String orderType) {
		return orderType.toLowerCase().startsWith("waiter") ? "waiter" : "cook";
	}

	/**
	 * The partner can take an order at time ("yyyy-MM-dd HH:mm"): the shop is open then (not a
	 * rest day, within its hours) and the partner has no other open order (than except) then.
	 */
	private static boolean available(JsonObject p, String time, Order except) {
		if (!ShopApi.open(ShopApi.shop(s(p, "shopId")), time)) {
			return false;
		}
		for (Order o : orders) {
			if (o != except && s(p, "partnerId").equals(o.partnerId) && time.equals(o.serviceDate)
					&& ("unpaid".equals(o.orderStatus) || "paid".equals(o.orderStatus))) {
				return false;
			}
		}
		return true;
	}

	/** The first partner of this kind, of a shop in one of the cities (null: any), available then; null if none. */
	private static JsonObject freePartner(String kind, JsonArray cities, String time) {
		for (JsonObject p : ShopApi.where("partners", p -> kind.equals(s(p, "partnerType")))) {
			String city = ShopApi.city(s(ShopApi.shop(s(p, "shopId")), "geographyNum"));
			if ((cities == null || cities.toString().contains("\"" + city + "\"")) && available(p, time, null)) {
				return p;
			}
		}
		return null;
	}

	/** A time the app sends ("2024-5-2 9:00" or "2024-05-02 09:00") as "yyyy-MM-dd HH:mm"; it must lie ahead. */
	static String serviceTime(String s) {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:mm");
		in.setLenient(false);
		Date d;
		try {
			d = in.parse(s);
		} catch (ParseException e) {
			throw new Fail("204803", "服务时间格式错误");
		}
		if (d.getTime() < System.currentTimeMillis()) {
			throw new Fail("204803", "服务时间已过，请重新选择");
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
	}

	/**
	 * Seven days of hourly slots, 9:00 to 20:00. A slot can be chosen if it is at least two hours
	 * ahead and, for Ordinary (typeValue a partnerId), that partner is available then, or, for a
	 * set meal (typeValue a setmealId), a cook or waiter of its cities is. No slot at all: no
	 * resultData.
	 */
	private static JsonObject usableTime(Req r) {
		String type = r.need("orderType"), value = r.need("typeValue");
		Predicate<String> free;
		if ("Ordinary".equals(type)) {
			JsonObject p = partner(value);
			if (p == null) {
				throw new Fail("204305", "服务人员不存在");
			}
			free = t -> available(p, t, null);
		} else {
			JsonArray cities = setmeal(value).getAsJsonArray("geographyNums");
			free = t -> freePartner(kind(type), cities, t) != null;
		}
		String[] names = {"今天", "明天", "后天"};
		long earliest = System.currentTimeMillis() + 2 * 3600 * 1000L;
		Calendar c = Calendar.getInstance();
		JsonArray days = new JsonArray();
		String first = null;
		for (int d = 0; d < 7; d++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			JsonArray slots = new JsonArray();
			for (int h = 9; h <= 20; h++) {
				c.set(Calendar.HOUR_OF_DAY, h);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				String t = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
				boolean optional = c.getTimeInMillis() >= earliest && free.test(t);
				first = first == null && optional ? t : first;
				String day = d < 3 ? names[d] : new SimpleDateFormat("M月d日").format(c.getTime());
				slots.add(obj("isOptional", optional, "timeValue", t, "timeName", day + " " + t.substring(11)));
			}
			days.add(obj("optionTime", slots));
		}
		if (first == null) {
			JsonObject none = ok(null);
			none.remove("resultData");
			return none;
		}
		return ok(obj("defaultOptionalTime", first, "optionalTime", days));
	}

	/** The partners of a shop, only those available at serviceDate if it is sent; 204305 if none. */
	private static JsonObject usablePartners(Req r) {
		String shopId = s(ShopApi.shop(r.need("shopId")), "shopId");
		String time;
		try {
			time = r.get("serviceDate").isEmpty() ? null : serviceTime(r.get("serviceDate"));
		} catch (Fail f) {
			time = null;
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : ShopApi.where("partners", p -> s(p, "shopId").equals(shopId))) {
			if (time == null || available(p, time, null)) {
				JsonObject x = ShopApi.pick(p, "partnerId", "partnerName", "partnerAvatar", "partnerStarLevel", "partnerHealthStatus");
				x.addProperty("partnerMobile", s(p, "partnerMobile"));
				list.add(x);
			}
		}
		if (list.size() == 0) {
			throw new Fail("204305", "当前条件下没有可用伙伴");
		}
		return ok(obj("partnerList", list));
	}

	// ---- creating orders ----

	/**
	 * Charges, the shop's best promotion the service charge reaches (as the order screens and the
	 * minimum order count it), and the coupon on the subtotal; never below 0.
	 */
	private static void price(Order o, State.User u) {
		o.serviceCharge = 0;
		o.materialCharge = 0;
		for (Line l : o.lines) {
			o.serviceCharge += l.service * l.num;
			o.materialCharge += o.ownfood ? 0 : l.material * l.num;
		}
		double sub = o.serviceCharge + o.materialCharge;
		o.promotionLimit = o.promotionDiscount = 0;
		JsonObject shop = o.orderType.equals("Ordinary") ? ShopApi.shop(o.shopId) : null;
		for (JsonElement e : shop == null ? new JsonArray() : shop.getAsJsonArray("salesPromotionList")) {
			JsonObject p = e.getAsJsonObject();
			if (d(p, "lowerLimitAmount") <= o.serviceCharge && d(p, "discountAmount") > o.promotionDiscount) {
				o.promotionLimit = d(p, "lowerLimitAmount");
				o.promotionDiscount = d(p, "discountAmount");
			}
		}
		o.couponLimit = o.couponDiscount = 0;
		if (o.couponId != null) {
			MeApi.Coupon c = MeApi.coupon(u, o.couponId, sub);
			o.couponLimit = c.lowerLimitAmount;
			o.couponDiscount = c.discountAmount;
		}
		o.total = Math.max(0, sub - o.promotionDiscount - o.couponDiscount);
	}

	private static JsonObject contact(State.User u, String serviceAddressId) {
		MeApi.Address a = MeApi.address(u, serviceAddressId);
		return obj("contactName", a.contactName, "contactMobile", a.contactMobile, "contactArea", a.geographyName,
				"contactAddress", a.contactAddress + (a.storey.isEmpty() ? "" : " " + a.storey));
	}

	/** Numbers the order and keeps it; its coupon is used. */
	private static JsonObject place(Order o, State.User u) {
		if (o.couponId != null) {
			MeApi.coupon(u, o.couponId, null).used = true;
		}
		o.orderSn = now("yyyyMMddHHmmss") + String.format("%04d", nextOrder++);
		o.orderDate = now("yyyy-MM-dd HH:mm:ss");
		orders.add(o);
		return ok(obj("orderSn", o.orderSn));
	}

	private static void setPartner(Order o, JsonObject p) {
		JsonObject shop = ShopApi.shop(s(p, "shopId"));
		o.partnerId = s(p, "partnerId");
		o.shopId = s(shop, "shopId");
		o.shopName = s(shop, "shopName");
	}

	/** The preview of a shop order: itemlist "itemId,count|itemId,count", ownfood, couponId. */
	private static JsonObject prepare(Req r) {
		State.User u = r.user();
		JsonObject shop = ShopApi.shop(r.need("shopId"));
		Order o = new Order();
		o.userId = u.userId;
		o.orderType = "Ordinary";
		o.shopId = s(shop, "shopId");
		o.shopName = s(shop, "shopName");
		String unit = "";
		int count = 0;
		JsonArray items = new JsonArray();
		for (String part : r.need("itemlist").split("\\|")) {
			String[] kv = part.split(",");
			if (kv.length != 2 || !kv[1].trim().matches("[1-9]\\d{0,3}")) {
				throw new Fail("100002", "参数错误：itemlist");
			}
			JsonObject item = ShopApi.item(kv[0].trim());
			if (!s(item, "shopId").equals(o.shopId)) {
				throw new Fail("204812", "服务项目不属于该店铺");
			}
			Line l = new Line();
			l.itemId = s(item, "itemId");
			l.name = s(item, "itemName");
			l.image = ShopApi.img("item" + l.itemId);
			l.unit = s(item, "chargeUnit");
			l.service = d(item, "itemServiceCharge");
			l.material = d(item, "itemMaterialCharge");
			l.repeat = d(item, "itemRepeatCharge");
			l.num = Integer.parseInt(kv[1].trim());
			o.lines.add(l);
			count += l.num;
			unit = unit.isEmpty() ? l.unit : unit;
		}
		o.ownfood = "true".equals(r.get("ownfood"));
		o.couponId = r.get("couponId").isEmpty() ? null : r.get("couponId");
		price(o, u);
		for (Line l : o.lines) {
			items.add(obj("shoppingCartId", 0, "itemId", Integer.parseInt(l.itemId), "itemCover", l.image, "itemName", l.name,
					"itemNum", l.num, "itemServiceCharge", Math.round(l.service), "itemRepeatCharge", Math.round(l.repeat),
					"itemMaterialCharge", Math.round(l.material),
					"itemCharge", Math.round((l.service + (o.ownfood ? 0 : l.material)) * l.num)));
		}
		JsonArray promos = new JsonArray();
		for (JsonElement e : shop.getAsJsonArray("salesPromotionList")) {
			JsonObject p = e.getAsJsonObject();
			promos.add(promotion((int) d(p, "salesPromotionId"), d(p, "lowerLimitAmount"), d(p, "discountAmount")));
		}
		int id = nextPrepare++;
		prepared.put(String.valueOf(id), o);
		String type = s(shop, "shopType");
		return ok(obj("prepareOrderId", id, "shopName", o.shopName, "shopStarLevel", Double.parseDouble(ShopApi.star(o.shopId)),
				"serviceCharge", Math.round(o.serviceCharge), "materialCharge", Math.round(o.materialCharge), "materialName", "食材",
				"itemUnitName", unit.isEmpty() ? "份" : unit,
				"partnerSaidSigh", type.equals("cook") ? "厨师" : type.equals("waiter") ? "服务员" : "服务人员",
				"totalCharge", Double.parseDouble(ShopApi.money(o.total)), "itemAmount", count,
				"salesPromotionDetail", promotion(0, o.promotionLimit, o.promotionDiscount), "salesPromotionList", promos,
				"itemList", items));
	}

	private static JsonObject promotion(int id, double limit, double discount) {
		return obj("salesPromotionId", id, "lowerLimitAmount", Math.round(limit), "discountAmount", Math.round(discount));
	}

	/** A shop order from its preview, with an address, a time and a partner of that shop available then. */
	private static JsonObject add(Req r) {
		State.User u = r.user();
		Order o = prepared.get(r.need("prepareOrderId"));
		if (o == null || !o.userId.equals(u.userId)) {
			throw new Fail("204801", "预下单信息已失效，请重新下单");
		}
		JsonObject contact = contact(u, r.need("serviceAddressId")), p = partner(r.need("partnerId"));
		String time = serviceTime(r.need("serviceDate"));
		if (p == null || !s(p, "shopId").equals(o.shopId) || !available(p, time, null)) {
			throw new Fail("204804", "该服务人员在此时间不可预约");
		}
		price(o, u);
		o.contact = contact;
		o.serviceDate = time;
		o.partnerId = s(p, "partnerId");
		prepared.remove(r.get("prepareOrderId"));
		return place(o, u);
	}

	/** A cook, waiter or private-tailor set meal: a partner of that kind in its cities, available then, takes it. */
	private static JsonObject setmealOrder(Req r, String type) {
		State.User u = r.user();
		JsonObject m = setmeal(r.need("setmealId"));
		Order o = new Order();
		o.userId = u.userId;
		o.orderType = type;
		o.contact = contact(u, r.need("serviceAddressId"));
		o.serviceDate = serviceTime(r.need("serviceDate"));
		JsonObject p = freePartner(kind(type), m.getAsJsonArray("geographyNums"), o.serviceDate);
		if (p == null) {
			throw new Fail("204305", "该时间没有可用的服务人员，请换个时间");
		}
		setPartner(o, p);
		Line l = new Line();
		l.itemId = s(m, "setmealId");
		l.name = s(m, "setmealName");
		l.image = ShopApi.img("setmeal" + l.itemId);
		l.service = d(m, "setmealAmount");
		o.lines.add(l);
		o.ownfood = "true".equals(r.get("ownfood"));
		o.orderRemarks = r.get("remark");
		o.couponId = r.get("couponId").isEmpty() ? null : r.get("couponId");
		price(o, u);
		return place(o, u);
	}

	/** A request merchants may grab (grabCallService); the app waits grabOneTime seconds for it. */
	private static JsonObject callService(Req r) {
		State.User u = r.user();
		Order o = new Order();
		o.userId = u.userId;
		o.orderType = r.need("serviceType");
		if (!o.orderType.equals("cookService") && !o.orderType.equals("waiterService")) {
			throw new Fail("100002", "参数错误：serviceType");
		}
		o.content = r.need("content");
		double charge = number(r, "charge");
		if (!(charge > 0)) {
			throw new Fail("100002", "请输入正确的服务价格");
		}
		o.contact = contact(u, r.need("serviceAddressId"));
		o.serviceDate = serviceTime(r.need("serviceDate"));
		Line l = new Line();
		l.name = o.content;
		l.image = "";
		l.service = charge;
		o.lines.add(l);
		price(o, u);
		calls.put(u.userId, o);
		return ok(obj("grabOneTime", "60"));
	}

	// ---- orders ----

	static Order order(State.User u, String orderSn) {
		for (Order o : orders) {
			if (o.orderSn.equals(orderSn) && o.userId.equals(u.userId)) {
				return o;
			}
		}
		throw new Fail("204805", "订单不存在");
	}

	static Order unpaid(State.User u, String orderSn) {
		Order o = order(u, orderSn);
		if (!"unpaid".equals(o.orderStatus)) {
			throw new Fail("204807", "该订单不是待支付订单");
		}
		return o;
	}

	/** Paid from the balance or through a channel: a point for each whole yuan, and a trade message. */
	static void paid(Order o, String payment) {
		o.orderStatus = "paid";
		o.payment = payment;
		o.payDate = now("yyyy-MM-dd HH:mm:ss");
		MeApi.points(State.userById(o.userId), (int) o.total, "订单消费赠送");
		MeApi.message(o.userId, "trade", "订单支付成功", "您的订单" + o.orderSn + "已支付¥" + ShopApi.money(o.total) + "，服务人员将于"
				+ o.serviceDate + "上门服务。", ShopApi.h5("h5OrderUrl"));
	}

	/** orderStatus "default" (all) or one status; newest first, 10 a page; 204806 if none. */
	private static JsonObject list(Req r) {
		State.User u = r.user();
		String status = r.get("orderStatus");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.userId.equals(u.userId) && (status.isEmpty() || status.equals("default") || status.equals(o.orderStatus))) {
				JsonArray items = new JsonArray();
				for (Line l : o.lines) {
					items.add(obj("orderItemName", l.name, "serviceCharge", ShopApi.money(l.service), "materialCharge",
							ShopApi.money(o.ownfood ? 0 : l.material), "orderItemNum", String.valueOf(l.num), "orderItemImage", l.image));
				}
				mine.add(obj("orderSn", o.orderSn, "shopName", o.shopName, "orderDate", o.orderDate, "orderStatus", o.orderStatus,
						"orderSign", o.orderSign, "orderItemCount", String.valueOf(o.lines.size()),
						"orderTotalCharge", ShopApi.money(o.total), "materialCharge", ShopApi.money(o.materialCharge), "orderItemList", items));
			}
		}
		if (mine.isEmpty()) {
			throw new Fail("204806", "暂无订单");
		}
		return ok(ShopApi.page(mine, ShopApi.pageNo(r), "orderList", x -> x));
	}

	private static JsonObject detail(Order o) {
		JsonObject p = o.partnerId == null ? null : partner(o.partnerId);
		JsonArray items = new JsonArray(), materials = new JsonArray();
		for (int i = 0; i < o.lines.size(); i++) {
			Line l = o.lines.get(i);
			double material = o.ownfood ? 0 : l.material;
			items.add(obj("orderItemId", String.valueOf(i + 1), "itemId", l.itemId, "orderItemImage", l.image, "orderItemName", l.name,
					"orderItemStatus", o.orderStatus, "serviceCharge", ShopApi.money(l.service), "materialCharge", ShopApi.money(material),
					"repeatCharge", ShopApi.money(l.repeat), "orderItemNum", String.valueOf(l.num),
					"orderItemCharge", ShopApi.money((l.service + material) * l.num), "refundSn", ""));
			if (material > 0) {
				materials.add(obj("materialName", l.name + "食材", "materialNum", String.valueOf(l.num), "materialUnit", l.unit));
			}
		}
		JsonObject partner = obj("partnerId", "", "partnerName", "待商家接单", "partnerStarLevel", "0");
		if (p != null) {
			partner = ShopApi.pick(p, "partnerId", "partnerName", "partnerAvatar", "vocationalLevel", "partnerStarLevel",
					"partnerHealthStatus", "serviceTimes");
			partner.addProperty("partnerMobile", s(p, "partnerMobile"));
		}
		return obj("shopId", o.shopId, "shopName", o.shopName, "orderSn", o.orderSn, "orderSign", o.orderSign,
				"orderRemarks", o.orderRemarks, "orderDate", o.orderDate, "payDate", o.payDate, "serviceDate", o.serviceDate,
				"finishDate", o.finishDate, "payment", o.payment, "orderStatus", o.orderStatus, "remainingTime", "",
				"contactInfo", o.contact, "partnerInfo", partner,
				"orderInfo", obj("serviceCharge", ShopApi.money(o.serviceCharge), "materialCharge", ShopApi.money(o.materialCharge),
						"orderTotalCharge", ShopApi.money(o.total), "orderItemCount", String.valueOf(o.lines.size()), "ownfood", o.ownfood,
						"salesPromotionDetail", obj("lowerLimitAmount", ShopApi.money(o.promotionLimit),
								"discountAmount", ShopApi.money(o.promotionDiscount)),
						"salesCouponDetail", obj("lowerLimitAmount", ShopApi.money(o.couponLimit),
								"discountAmount", ShopApi.money(o.couponDiscount))),
				"orderItemList", items, "materialList", materials);
	}

	/** Unpaid: closed, its coupon back; paid: closed, the amount back to the balance. */
	private static JsonObject cancel(Req r) {
		State.User u = r.user();
		Order o = order(u, r.need("orderSn"));
		if ("unpaid".equals(o.orderStatus)) {
			if (o.couponId != null) {
				MeApi.coupon(u, o.couponId, null).used = false;
			}
		} else if ("paid".equals(o.orderStatus)) {
			MeApi.trade(u, o.total, "订单退款 " + o.orderSn);
			MeApi.message(u.userId, "trade", "订单已取消", "您的订单" + o.orderSn + "已取消，¥" + ShopApi.money(o.total) + "已退回余额。",
					ShopApi.h5("h5Finance"));
		} else {
			throw new Fail("204807", "该订单当前不能取消");
		}
		o.orderStatus = "close";
		return ok(null);
	}

	/** A new time and partner for an unpaid order: a partner of its shop, available then. */
	private static JsonObject edit(Req r) {
		State.User u = r.user();
		Order o = unpaid(u, r.need("orderSn"));
		String time = serviceTime(r.need("serviceDate"));
		JsonObject p = partner(r.need("partnerId"));
		if (p == null || !s(p, "shopId").equals(o.shopId) || !available(p, time, o)) {
			throw new Fail("204804", "该服务人员在此时间不可预约");
		}
		o.serviceDate = time;
		o.partnerId = s(p, "partnerId");
		return ok(null);
	}

	private static JsonObject remark(Req r) {
		Order o = order(r.user(), r.need("orderSn"));
		if (!r.get("orderSign").matches("[0-4]")) {
			throw new Fail("100002", "请选择订单标记");
		}
		o.orderSign = r.get("orderSign");
		o.orderRemarks = r.get("orderRemarks");
		return ok(null);
	}

	// ---- for tests ----

	/** The orders of a user, oldest first. */
	public static List<Order> orders(String userId) {
		synchronized (State.class) {
			return PlatformServer.filter(orders, o -> o.userId.equals(userId));
		}
	}

	/**
	 * A merchant grabs the user's waiting call-service request: it becomes an unpaid order, and
	 * the answer is the push message content that tells the app (messageType grabOrderOk); null
	 * if nothing waits or no partner of its kind is available at its time.
	 */
	public static String grabCallService(String userId) {
		synchronized (State.class) {
			Order o = calls.get(userId);
			if (o == null) {
				return null;
			}
			JsonObject p = freePartner(kind(o.orderType), null, o.serviceDate);
			if (p == null) {
				return null;
			}
			calls.remove(userId);
			setPartner(o, p);
			place(o, State.userById(userId));
			return PlatformServer.gson.toJson(obj("messageType", "grabOrderOk", "messageData", obj("serviceTime", o.serviceDate,
					"serviceContent", o.content, "serviceAmount", ShopApi.money(o.total), "serviceAddress",
					s(o.contact, "contactArea") + " " + s(o.contact, "contactAddress"), "orderSn", o.orderSn)));
		}
	}

	/** The partner has served a paid order: it waits for the user's review. False if not paid. */
	public static boolean finishService(String orderSn) {
		synchronized (State.class) {
			for (Order o : orders) {
				if (o.orderSn.equals(orderSn) && "paid".equals(o.orderStatus)) {
					o.orderStatus = "waitEvaluate";
					o.finishDate = now("yyyy-MM-dd HH:mm:ss");
					return true;
				}
			}
			return false;
		}
	}
}
