// Stands in for the platform server's door-service interfaces: recommended cooks and waiters
// near the user, the cook, waiter and private-tailor set meals of a city, the cuisines of smart
// booking, and smart booking itself (a cook's menu within budget for the party, or the nearest
// waiter services within budget), from the shops, items, partners and set meals of the data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;
import static server.ShopApi.d;
import static server.ShopApi.s;

class DoorServiceApi {

	static void register() {
		PlatformServer.on("User.DoorService.Recommend", DoorServiceApi::recommend);
		PlatformServer.on("User.DoorService.CookSetmeal", r -> setmeals(r, "CookSetmeal"));
		PlatformServer.on("User.DoorService.WaiterSetmeal", r -> setmeals(r, "WaiterSetmeal"));
		PlatformServer.on("User.DoorService.PersonalTailorSetmeal",
				r -> setmeals(r, r.get("setmealType").isEmpty() ? "PersonalTailor" : r.get("setmealType")));
		PlatformServer.on("User.Order.Taste", DoorServiceApi::taste);
		PlatformServer.on("User.Order.CookReservation", DoorServiceApi::cookReservation);
		PlatformServer.on("User.Order.WaiterReservation", DoorServiceApi::waiterReservation);
	}

	/** The partners of the region's shops, nearest first, as cards with three work pictures. */
	private static JsonObject recommend(Req r) {
		double lat = OrderApi.number(r, "coordsx"), lon = OrderApi.number(r, "coordsy");
		String num = r.get("geographyNum");
		List<JsonObject> partners = ShopApi.where("partners", p -> ShopApi.within(s(ShopApi.shop(s(p, "shopId")), "geographyNum"), num));
		if (partners.isEmpty()) {
			throw new Fail("209501", "该城市暂无上门服务");
		}
		partners.sort(Comparator.comparing((JsonObject p) -> Double.parseDouble(ShopApi.km(ShopApi.shop(s(p, "shopId")), lat, lon))));
		JsonArray cook = new JsonArray(), waiter = new JsonArray();
		for (JsonObject p : partners) {
			JsonObject x = ShopApi.pick(p, "partnerAvatar", "partnerName", "serviceTimes", "aboutPartner", "shopId");
			x.addProperty("distance", ShopApi.km(ShopApi.shop(s(p, "shopId")), lat, lon));
			x.add("image", ShopApi.images("partner" + s(p, "partnerId"), 3));
			if (s(p, "partnerType").equals("waiter")) {
				x.addProperty("detailH5Url", ShopApi.h5("partner" + s(p, "partnerId")));
				waiter.add(x);
			} else {
				cook.add(x);
			}
		}
		return ok(obj("cook", cook, "waiter", waiter));
	}

	private static JsonObject setmeals(Req r, String type) {
		JsonObject names = State.catalogue().getAsJsonObject("setmealTypes");
		if (!names.has(type)) {
			throw new Fail("100002", "参数错误：setmealType");
		}
		String city = ShopApi.city(r.get("geographyNum").isEmpty() ? "330100" : r.get("geographyNum"));
		JsonArray list = new JsonArray();
		for (JsonObject m : ShopApi.where("setmeals", m -> s(m, "setmealType").equals(type)
				&& m.getAsJsonArray("geographyNums").toString().contains("\"" + city + "\""))) {
			JsonObject x = ShopApi.pick(m, "setmealId", "setmealAmount", "setmealName", "suitableNum");
			x.addProperty("setmealCover", ShopApi.img("setmeal" + s(m, "setmealId")));
			x.addProperty("detailH5Url", ShopApi.h5("setmeal" + s(m, "setmealId")));
			list.add(x);
		}
		if (list.size() == 0) {
			throw new Fail("209601", "当前城市暂无该类套餐");
		}
		return ok(obj("setmealTypeName", names.get(type), "setmeal", list));
	}

	/** The cuisines the cooks' dishes come in; the app sends the chosen names back as propertyId. */
	private static JsonObject taste(Req r) {
		Set<String> cuisines = new LinkedHashSet<String>();
		for (JsonObject i : ShopApi.list("items")) {
			if (i.has("cuisine")) {
				cuisines.add(s(i, "cuisine"));
			}
		}
		JsonArray list = new JsonArray();
		for (String c : cuisines) {
			list.add(obj("propertyId", c, "propertyValue", c));
		}
		return ok(obj("propertyList", list));
	}

	/** "a-b" or "a" as {a, b}. */
	private static double[] range(Req r, String field) {
		String[] p = r.need(field).split("-");
		try {
			double lo = Double.parseDouble(p[0].trim()), hi = Double.parseDouble(p[p.length - 1].trim());
			if (p.length > 2 || lo <= 0 || hi < lo) {
				throw new NumberFormatException();
			}
			return new double[] {lo, hi};
		} catch (NumberFormatException e) {
			throw new Fail("100002", "参数错误：" + field);
		}
	}

	/** The service time the app writes ("2024-3-05 9:07"), which must lie ahead, as "yyyy-MM-dd HH:mm". */
	private static String serviceDate(Req r) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:mm");
		f.setLenient(false);
		Date t;
		try {
			t = f.parse(r.get("serviceDate"));
		} catch (ParseException e) {
			throw new Fail("100002", "请选择服务时间");
		}
		if (t.before(new Date())) {
			throw new Fail("209802", "服务时间已过，请重新选择");
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t);
	}

	/**
	 * For each open cook shop of the user's city, dishes of the chosen cuisines are taken by
	 * popularity, one portion at a time in turns, while the total stays within the budget, up to
	 * one portion per guest plus one. The shop with the most portions (then the fullest use of the
	 * budget) wins; at least one portion per guest at the low end is needed.
	 */
	private static JsonObject cookReservation(Req r) {
		State.User u = r.user();
		double[] budget = range(r, "charge"), people = range(r, "people");
		String t = serviceDate(r);
		List<String> tastes = r.get("propertyId").isEmpty() ? null : Arrays.asList(r.get("propertyId").split(","));
		String city = u.geographyNum.isEmpty() ? "" : ShopApi.city(u.geographyNum);
		int want = (int) people[1] + 1;
		Map<String, Integer> best = null;
		double bestTotal = 0;
		for (JsonObject shop : ShopApi.where("shops", o -> s(o, "shopType").equals("cook") && ShopApi.within(s(o, "geographyNum"), city) && ShopApi.open(o, t))) {
			List<JsonObject> dishes = ShopApi.where("items", i -> s(i, "shopId").equals(s(shop, "shopId")) && i.has("cuisine")
					&& (tastes == null || tastes.contains(s(i, "cuisine"))));
			dishes.sort(Comparator.comparing((JsonObject i) -> d(i, "serviceTimes")).reversed());
			Map<String, Integer> menu = new LinkedHashMap<String, Integer>();
			double total = 0;
			int units = 0;
			for (boolean more = true; more && units < want; ) {
				more = false;
				for (JsonObject i : dishes) {
					double price = d(i, "itemServiceCharge") + d(i, "itemMaterialCharge");
					if (units < want && total + price <= budget[1]) {
						menu.merge(s(i, "itemId"), 1, Integer::sum);
						total += price;
						units++;
						more = true;
					}
				}
			}
			int bestUnits = best == null ? 0 : best.values().stream().mapToInt(Integer::intValue).sum();
			if (units >= Math.max(1, people[0]) && (units > bestUnits || units == bestUnits && total > bestTotal)) {
				best = menu;
				bestTotal = total;
			}
		}
		if (best == null) {
			throw new Fail("209805", "暂时没有可提供的服务");
		}
		double service = 0, material = 0;
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Integer> e : best.entrySet()) {
			JsonObject i = ShopApi.item(e.getKey());
			int n = e.getValue();
			service += n * d(i, "itemServiceCharge");
			material += n * d(i, "itemMaterialCharge");
			list.add(obj("itemId", e.getKey(), "itemCover", s(i, "itemCover"), "itemName", s(i, "itemName"),
					"itemNum", String.valueOf(n), "itemServiceCharge", ShopApi.money(d(i, "itemServiceCharge")),
					"itemRepeatCharge", ShopApi.money(d(i, "itemRepeatCharge")), "itemMaterialCharge", ShopApi.money(d(i, "itemMaterialCharge")),
					"itemCharge", ShopApi.money(n * (d(i, "itemServiceCharge") + d(i, "itemMaterialCharge")))));
		}
		JsonObject shop = ShopApi.shop(s(ShopApi.item(best.keySet().iterator().next()), "shopId"));
		JsonObject x = ShopApi.pick(shop, "shopId", "shopName", "shopMinCost", "salesPromotionList");
		x.addProperty("shopStarLevel", ShopApi.star(s(shop, "shopId")));
		x.addProperty("serviceCharge", ShopApi.money(service));
		x.addProperty("materialCharge", ShopApi.money(material));
		x.add("itemList", list);
		return ok(x);
	}

	/** The nearest open waiter shop of the chosen region, with its services whose hourly charge the budget covers. */
	private static JsonObject waiterReservation(Req r) {
		r.user();
		double[] budget = range(r, "charge");
		double lat = OrderApi.number(r, "coordsX"), lon = OrderApi.number(r, "coordsY");
		String t = serviceDate(r);
		String num = r.need("geographyNum");
		List<JsonObject> shops = ShopApi.where("shops", o -> s(o, "shopType").equals("waiter") && ShopApi.within(s(o, "geographyNum"), num)
				&& ShopApi.open(o, t) && ShopApi.shopItems(s(o, "shopId")).stream().anyMatch(i -> d(i, "itemServiceCharge") <= budget[1]));
		if (shops.isEmpty()) {
			throw new Fail("209805", "暂时没有可提供的服务");
		}
		shops.sort(Comparator.comparing((JsonObject o) -> Double.parseDouble(ShopApi.km(o, lat, lon))));
		JsonObject shop = shops.get(0);
		JsonArray list = new JsonArray();
		for (JsonObject i : ShopApi.shopItems(s(shop, "shopId"))) {
			if (d(i, "itemServiceCharge") <= budget[1]) {
				list.add(obj("itemId", s(i, "itemId"), "itemCover", s(i, "itemCover"), "itemName", s(i, "itemName"),
						"distance", ShopApi.km(shop, lat, lon), "itemServiceCharge", ShopApi.money(d(i, "itemServiceCharge")),
						"itemImageList", ShopApi.itemImages(s(i, "itemId"))));
			}
		}
		return ok(obj("shopId", s(shop, "shopId"), "itemList", list));
	}
}
