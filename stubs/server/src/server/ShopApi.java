// Stands in for the platform server's shop, catalogue and home interfaces: the old home page,
// service classes, hot and recent search words, shop and service lists with their keyword,
// class, region and sort filters, shop and item details, reviews and star levels, and each
// user's service cart. Shops, items, partners and reviews come from the catalogue data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;

public class ShopApi {

	static final int PAGE = 10;
	/** userId → itemId → count in the service cart. */
	static Map<String, Map<String, Integer>> carts;
	/** userId → searched words, newest first. */
	static Map<String, LinkedList<String>> history;
	/** service city → word → times searched. */
	static Map<String, Map<String, Integer>> hot;

	static void register() {
		PlatformServer.on("User.HomePage.GetInfo", ShopApi::home);
		PlatformServer.on("User.ServiceClass.List", r -> ok(obj("serviceClassList", State.catalogue().get("serviceClasses"))));
		PlatformServer.on("User.KeyWord.Hot", ShopApi::hotWords);
		PlatformServer.on("User.KeyWord.MyHistory", ShopApi::myHistory);
		PlatformServer.on("User.KeyWord.MyHistoryEmpty", r -> {
			history.remove(r.user().userId);
			return ok(null);
		});
		PlatformServer.on("User.Shop.GetInfo", ShopApi::shops);
		PlatformServer.on("User.Item.GetInfo", ShopApi::items);
		PlatformServer.on("User.Shop.Detail", ShopApi::shopDetail);
		PlatformServer.on("User.Carousel.Shop", ShopApi::shopCarousel);
		PlatformServer.on("User.Item.ShopInfo", ShopApi::shopItems);
		PlatformServer.on("User.Item.Detail", ShopApi::itemDetail);
		PlatformServer.on("User.Shop.StarLevel", ShopApi::starLevel);
		PlatformServer.on("User.Shop.Evaluation", ShopApi::evaluations);
		PlatformServer.on("User.ShoppingCart.Edit", ShopApi::cartEdit);
		PlatformServer.on("User.ShoppingCart.Delete", ShopApi::cartDelete);
		PlatformServer.on("User.ShoppingCart.List", ShopApi::cartList);
	}

	/** Empty carts and history, hot words from the data file, and titles for the H5 pages handed out. */
	static void reset() {
		carts = new HashMap<String, Map<String, Integer>>();
		history = new HashMap<String, LinkedList<String>>();
		hot = new HashMap<String, Map<String, Integer>>();
		for (Map.Entry<String, JsonElement> c : State.catalogue().getAsJsonObject("hotKeywords").entrySet()) {
			Map<String, Integer> words = new HashMap<String, Integer>();
			for (Map.Entry<String, JsonElement> w : c.getValue().getAsJsonObject().entrySet()) {
				words.put(w.getKey(), w.getValue().getAsInt());
			}
			hot.put(c.getKey(), words);
		}
		JsonObject h5 = State.catalogue().getAsJsonObject("h5");
		h5.addProperty("homeContent", "邻门精选");
		for (JsonObject i : list("items")) {
			h5.addProperty("item" + s(i, "itemId"), s(i, "itemName"));
		}
		for (JsonObject m : list("setmeals")) {
			h5.addProperty("setmeal" + s(m, "setmealId"), s(m, "setmealName"));
		}
		for (JsonObject p : list("partners")) {
			h5.addProperty("partner" + s(p, "partnerId"), s(p, "partnerName"));
		}
	}

	/** The service cart of a user, itemId → count (tests and the order area read it). */
	public static Map<String, Integer> cart(String userId) {
		synchronized (State.class) {
			return carts.computeIfAbsent(userId, k -> new LinkedHashMap<String, Integer>());
		}
	}

	/** The searched words of a user, newest first. */
	public static List<String> history(String userId) {
		synchronized (State.class) {
			return history.containsKey(userId) ? history.get(userId) : new LinkedList<String>();
		}
	}

	// ---- catalogue helpers, shared with the other areas

	static List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : State.catalogue().getAsJsonArray(key)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	static List<JsonObject> where(String key, Predicate<JsonObject> p) {
		List<JsonObject> l = list(key);
		l.removeIf(p.negate());
		return l;
	}

	static String s(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double d(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	static JsonObject shop(String shopId) {
		List<JsonObject> l = where("shops", o -> s(o, "shopId").equals(shopId));
		if (l.isEmpty()) {
			throw new Fail("203101", "商家不存在");
		}
		return l.get(0);
	}

	static JsonObject item(String itemId) {
		List<JsonObject> l = where("items", o -> s(o, "itemId").equals(itemId));
		if (l.isEmpty()) {
			throw new Fail("202801", "服务不存在");
		}
		return l.get(0);
	}

	/** Whether the shop works at time ("yyyy-MM-dd HH:mm"): not a rest day and within its opening hours. */
	static boolean open(JsonObject shop, String time) {
		JsonObject hours = shop.getAsJsonObject("openingHourDetail");
		return !shop.getAsJsonArray("restDates").toString().contains("\"" + time.substring(0, 10) + "\"")
				&& time.substring(11).compareTo(s(hours, "startTime")) >= 0 && time.substring(11).compareTo(s(hours, "endTime")) <= 0;
	}

	static List<JsonObject> shopItems(String shopId) {
		return where("items", o -> s(o, "shopId").equals(shopId));
	}

	/** Copies the named fields that src has. */
	static JsonObject pick(JsonObject src, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (src.has(f)) {
				o.add(f, src.get(f));
			}
		}
		return o;
	}

	/** Whether region num lies in region area (itself, or below it); an empty area holds all. */
	static boolean within(String num, String area) {
		for (JsonObject r = State.region(num); r != null; r = State.region(s(r, "parentNum"))) {
			if (s(r, "geographyNum").equals(area)) {
				return true;
			}
		}
		return area.isEmpty();
	}

	/** The service city a region lies in, or the number itself if none. */
	static String city(String num) {
		for (JsonObject r = State.region(num); r != null; r = State.region(s(r, "parentNum"))) {
			if (r.has("service")) {
				return s(r, "geographyNum");
			}
		}
		return num;
	}

	/** Kilometres between two points, one decimal. */
	static String km(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return String.format(Locale.ROOT, "%.1f", 12742 * Math.asin(Math.sqrt(a)));
	}

	/** A shop's distance from a point, or from the centre of the city of region num. */
	static String km(JsonObject shop, String num) {
		JsonElement c = State.catalogue().getAsJsonObject("geoCentres").get(city(num));
		return c == null ? "" : km(shop, c.getAsJsonArray().get(0).getAsDouble(), c.getAsJsonArray().get(1).getAsDouble());
	}

	static String km(JsonObject shop, double lat, double lon) {
		return km(lat, lon, d(shop, "coordsx"), d(shop, "coordsy"));
	}

	static String money(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static String img(String name) {
		return PlatformServer.base() + "img/" + name + ".png";
	}

	static String h5(String name) {
		return PlatformServer.base() + "h5/" + name;
	}

	static JsonArray images(String name, int n) {
		JsonArray a = new JsonArray();
		for (int i = 1; i <= n; i++) {
			a.add(img(name + "-" + i));
		}
		return a;
	}

	/** Three pictures of an item, as {itemImage} rows. */
	static JsonArray itemImages(String itemId) {
		JsonArray a = new JsonArray();
		for (JsonElement e : images("item" + itemId, 3)) {
			a.add(obj("itemImage", e));
		}
		return a;
	}

	static int pageNo(Req r) {
		try {
			return Math.max(1, Integer.parseInt(r.get("pageNo")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** A reply with a non-zero code that still carries data (JSONlayNOway reads it). */
	static JsonObject reply(String code, String msg, Object data) {
		JsonObject o = ok(data);
		o.addProperty("resultCode", code);
		o.addProperty("resultMsg", msg);
		return o;
	}

	// ---- shops' figures

	static List<JsonObject> shopEvaluations(String shopId) {
		List<JsonObject> l = where("evaluations", e -> s(e, "shopId").equals(shopId));
		l.sort(Comparator.comparing((JsonObject e) -> s(e, "evaluationDate")).reversed());
		return l;
	}

	/** The mean of the shop's reviews, one decimal; 5.0 without reviews. */
	static String star(String shopId) {
		List<JsonObject> l = shopEvaluations(shopId);
		return String.format(Locale.ROOT, "%.1f", l.stream().mapToDouble(e -> d(e, "evaluationStarLevel")).average().orElse(5));
	}

	static int times(String shopId) {
		return shopItems(shopId).stream().mapToInt(i -> (int) d(i, "serviceTimes")).sum();
	}

	static Comparator<JsonObject> sorter(String sortord, Function<JsonObject, JsonObject> shopOf, String num) {
		switch (sortord) {
		case "creditDesc":
			return Comparator.comparing((JsonObject o) -> Double.parseDouble(star(s(shopOf.apply(o), "shopId")))).reversed();
		case "salesDesc":
			return Comparator.comparing((JsonObject o) -> o.has("itemName") ? d(o, "serviceTimes") : times(s(o, "shopId"))).reversed();
		case "distance":
			return Comparator.comparing((JsonObject o) -> {
				String k = km(shopOf.apply(o), num);
				return k.isEmpty() ? 1e9 : Double.parseDouble(k);
			});
		default:
			return (a, b) -> 0;
		}
	}

	/** Whether the caller has the shop or item (kind "shop" or "item") among the favourites MeApi keeps. */
	static boolean isCollect(Req r, String kind, String id) {
		State.User u = State.userByToken(r.get("accessToken"));
		return u != null && MeApi.collected(u.userId, kind, id);
	}

	// ---- search

	/** Counts a searched word for the city's hot words and, for a signed-in user, in their history. */
	private static void searched(Req r, String word) {
		if (word.isEmpty() || pageNo(r) > 1) {
			return;
		}
		hot.computeIfAbsent(city(r.get("geographyNum")), k -> new HashMap<String, Integer>()).merge(word, 1, Integer::sum);
		State.User u = State.userByToken(r.get("accessToken"));
		if (u != null) {
			LinkedList<String> h = history.computeIfAbsent(u.userId, k -> new LinkedList<String>());
			h.remove(word);
			h.addFirst(word);
			while (h.size() > 10) {
				h.removeLast();
			}
		}
	}

	private static JsonObject hotWords(Req r) {
		Map<String, Integer> words = hot.get(city(r.get("geographyNum")));
		if (words == null || words.isEmpty()) {
			throw new Fail("203001", "暂无热门搜索");
		}
		List<String> l = new ArrayList<String>(words.keySet());
		l.sort(Comparator.comparing((String w) -> words.get(w)).reversed());
		return ok(obj("keyword", l.subList(0, Math.min(10, l.size()))));
	}

	private static JsonObject myHistory(Req r) {
		List<String> h = history(r.user().userId);
		if (h.isEmpty()) {
			throw new Fail("203002", "暂无搜索记录");
		}
		return ok(obj("keyword", h));
	}

	/** One page of rows, with the paging fields the list beans read. */
	static JsonObject page(List<JsonObject> all, int pageNo, String listName, Function<JsonObject, JsonObject> row) {
		JsonArray a = new JsonArray();
		for (int i = (pageNo - 1) * PAGE; i < Math.min(all.size(), pageNo * PAGE); i++) {
			a.add(row.apply(all.get(i)));
		}
		JsonObject o = obj("pageNo", String.valueOf(pageNo), "pageCount", String.valueOf((all.size() + PAGE - 1) / PAGE),
				"count", String.valueOf(all.size()));
		o.add(listName, a);
		return o;
	}

	private static boolean has(String text, String word) {
		return text.toLowerCase().contains(word.toLowerCase());
	}

	private static JsonObject shops(Req r) {
		String num = r.get("geographyNum"), cls = r.get("serviceClassNum"), word = r.get("keyWord");
		List<JsonObject> all = where("shops", o -> within(s(o, "geographyNum"), num) && (cls.isEmpty() || s(o, "serviceClassNum").equals(cls)));
		List<JsonObject> hits = new ArrayList<JsonObject>(all);
		hits.removeIf(o -> !has(s(o, "shopName") + s(o, "aboutShop"), word)
				&& shopItems(s(o, "shopId")).stream().noneMatch(i -> has(s(i, "itemName"), word)));
		hits.sort(sorter(r.get("sortord"), o -> o, num));
		searched(r, word);
		Function<JsonObject, JsonObject> row = o -> {
			String id = s(o, "shopId");
			JsonObject x = pick(o, "shopId", "shopName", "shopAvatar");
			x.addProperty("shopStarLevel", star(id));
			x.addProperty("servicesTimes", String.valueOf(times(id)));
			x.addProperty("itemCount", String.valueOf(shopItems(id).size()));
			JsonArray items = new JsonArray();
			for (JsonObject i : shopItems(id)) {
				items.add(obj("itemImage", s(i, "itemCover"), "itemServiceCharge", money(d(i, "itemServiceCharge")),
						"h5ItemUrl", h5("item" + s(i, "itemId"))));
			}
			x.add("itemList", items);
			return x;
		};
		if (hits.isEmpty() && !word.isEmpty() && pageNo(r) == 1) {
			return reply("203107", "没有找到相关的商家", page(all, 1, "shopList", row));
		}
		return ok(page(hits, pageNo(r), "shopList", row));
	}

	/** An item as the search list and the home page's guess-you-like show it. */
	static JsonObject itemRow(JsonObject i, String num) {
		JsonObject shop = shop(s(i, "shopId"));
		String id = s(i, "itemId");
		JsonObject x = pick(i, "itemId", "layoutMode", "itemName", "itemCover", "sellingPoint");
		x.addProperty("itemUnit", s(i, "chargeUnit"));
		x.add("imageList", images("item" + id, i.has("imageCount") ? (int) d(i, "imageCount") : 3));
		x.addProperty("itemServiceCharge", money(d(i, "itemServiceCharge")));
		x.addProperty("serviceTimes", String.valueOf((int) d(i, "serviceTimes")));
		x.addProperty("shopStarLevel", star(s(shop, "shopId")));
		x.addProperty("shopName", s(shop, "shopName"));
		x.addProperty("distance", km(shop, num));
		x.addProperty("h5ItemUrl", h5("item" + id));
		return x;
	}

	private static JsonObject items(Req r) {
		String num = r.get("geographyNum"), cls = r.get("serviceClassNum"), word = r.get("keyWord");
		List<JsonObject> all = where("items", i -> {
			JsonObject shop = shop(s(i, "shopId"));
			return within(s(shop, "geographyNum"), num) && (cls.isEmpty() || s(shop, "serviceClassNum").equals(cls));
		});
		List<JsonObject> hits = new ArrayList<JsonObject>(all);
		hits.removeIf(i -> !has(s(i, "itemName") + s(i, "sellingPoint") + s(i, "cuisine") + s(shop(s(i, "shopId")), "shopName"), word));
		hits.sort(sorter(r.get("sortord"), i -> shop(s(i, "shopId")), num));
		searched(r, word);
		if (hits.isEmpty() && !word.isEmpty() && pageNo(r) == 1) {
			return reply("202808", "没有找到相关的服务", page(all, 1, "itemList", i -> itemRow(i, num)));
		}
		return ok(page(hits, pageNo(r), "itemList", i -> itemRow(i, num)));
	}

	// ---- home

	private static JsonObject home(Req r) {
		String num = r.get("geographyNum").isEmpty() ? "330100" : r.get("geographyNum");
		State.User u = State.userByToken(r.get("accessToken"));
		JsonArray carousel = new JsonArray();
		for (JsonObject c : where("homeCarousel", c -> city(s(c, "geographyNum")).equals(city(num)))) {
			carousel.add(pick(c, "imageUrl", "carouselType", "carouselValue"));
		}
		// Hot circle: the city's three most liked life-circle posts.
		List<CircleApi.Post> posts = CircleApi.posts();
		posts.removeIf(p -> !within(p.geographyNum, city(num)));
		posts.sort(Comparator.comparing((CircleApi.Post p) -> p.praiseCount).reversed());
		JsonArray hotCircle = new JsonArray();
		for (CircleApi.Post p : posts.subList(0, Math.min(3, posts.size()))) {
			State.User by = State.userById(p.userId);
			hotCircle.add(obj("circleId", p.circleId, "userId", p.userId, "userNick", by == null ? p.userNick : by.userNick,
					"userAvatar", by == null ? "" : by.userAvatar, "content", p.content.replaceAll("<[^>]*>", "").trim(),
					"circleDate", p.circleDate, "viewCount", String.valueOf(p.viewCount), "isLike", u != null && p.likedBy.contains(u.userId),
					"praiseCount", String.valueOf(p.praiseCount), "commentCount", String.valueOf(p.commentCount),
					"h5CircleUrl", h5("lifeCircle" + p.circleId), "imageList", p.imageList));
		}
		// Guess-you-like: the city's services, those matching the user's searches first, then by sales.
		List<String> words = u == null ? new ArrayList<String>() : history(u.userId);
		List<JsonObject> items = where("items", i -> within(s(shop(s(i, "shopId")), "geographyNum"), city(num)));
		items.sort(Comparator.comparing((JsonObject i) -> words.stream().anyMatch(w -> has(s(i, "itemName") + s(i, "cuisine"), w)))
				.thenComparing(i -> d(i, "serviceTimes")).reversed());
		JsonArray like = new JsonArray();
		for (JsonObject i : items.subList(0, Math.min(6, items.size()))) {
			like.add(itemRow(i, num));
		}
		return ok(obj("carouselList", carousel, "contentUrl", h5("homeContent"), "hotCircle", hotCircle, "guessYouLike", like));
	}

	// ---- shop pages

	private static JsonObject shopDetail(Req r) {
		JsonObject shop = shop(r.need("shopId"));
		JsonObject x = pick(shop, "shopId", "shopName", "shopAvatar", "shopAddress", "aboutShop", "contactTelephone", "shopMinCost",
				"shopSkillLevel", "shopAttitudeLevel", "openingHourDetail", "salesPromotionList");
		x.addProperty("isCollect", isCollect(r, "shop", s(shop, "shopId")));
		JsonArray partners = new JsonArray();
		for (JsonObject p : where("partners", p -> s(p, "shopId").equals(s(shop, "shopId")))) {
			partners.add(pick(p, "partnerId", "partnerName", "vocationalLevel", "partnerStarLevel", "partnerHealthStatus",
					"serviceTimes", "aboutPartner"));
		}
		x.add("partnerList", partners);
		JsonArray rest = new JsonArray();
		for (JsonElement e : shop.getAsJsonArray("restDates")) {
			rest.add(obj("restDate", e));
		}
		x.add("restDateList", rest);
		return ok(x);
	}

	private static JsonObject shopCarousel(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject i : shopItems(s(shop(r.need("shopId")), "shopId"))) {
			a.add(obj("imageUrl", s(i, "itemCover")));
		}
		return ok(obj("carouselList", a));
	}

	/** The shop's services by class, with the caller's cart counts and the cart's service amount. */
	private static JsonObject shopItems(Req r) {
		JsonObject shop = shop(r.need("shopId"));
		State.User u = State.userByToken(r.get("accessToken"));
		Map<String, Integer> cart = u == null ? new HashMap<String, Integer>() : cart(u.userId);
		int count = 0;
		double amount = 0;
		JsonArray classes = new JsonArray();
		for (JsonElement c : shop.getAsJsonArray("itemClasses")) {
			JsonArray items = new JsonArray();
			for (JsonObject i : where("items", i -> s(i, "shopId").equals(s(shop, "shopId"))
					&& s(i, "itemClassId").equals(s(c.getAsJsonObject(), "itemClassId")))) {
				String id = s(i, "itemId");
				int n = cart.getOrDefault(id, 0);
				count += n;
				amount += n * d(i, "itemServiceCharge");
				items.add(obj("itemId", id, "itemCover", s(i, "itemCover"), "itemStarLevel", star(s(shop, "shopId")),
						"itemName", s(i, "itemName"), "serviceTimes", String.valueOf((int) d(i, "serviceTimes")),
						"itemServiceCharge", money(d(i, "itemServiceCharge")), "itemRepeatCharge", money(d(i, "itemRepeatCharge")),
						"itemMaterialCharge", money(d(i, "itemMaterialCharge")), "chargeUnit", s(i, "chargeUnit"),
						"itemCartCount", String.valueOf(n), "h5ItemUrl", h5("item" + id)));
			}
			JsonObject x = pick(c.getAsJsonObject(), "itemClassId", "itemClassName");
			x.addProperty("itemCount", String.valueOf(items.size()));
			x.add("item", items);
			classes.add(x);
		}
		return ok(obj("shopCartCount", String.valueOf(count), "shopMinCost", s(shop, "shopMinCost"),
				"shopCartAmount", money(amount), "itemClass", classes));
	}

	private static JsonObject itemDetail(Req r) {
		JsonObject i = item(r.need("itemId")), shop = shop(s(i, "shopId"));
		String id = s(i, "itemId"), shopId = s(shop, "shopId");
		JsonObject x = pick(i, "itemName", "itemServiceCharge", "itemRepeatCharge", "itemMaterialCharge", "serviceTimes", "sellingPoint");
		x.addProperty("itemId", Integer.parseInt(id));
		x.addProperty("shopId", Integer.parseInt(shopId));
		double level = Double.parseDouble(star(shopId));
		x.addProperty("itemStarLevel", level);
		x.addProperty("shopStarLevel", level);
		x.addProperty("shopSkillLevel", d(shop, "shopSkillLevel"));
		x.addProperty("shopAttitudeLevel", d(shop, "shopAttitudeLevel"));
		x.addProperty("shopAvatar", s(shop, "shopAvatar"));
		x.addProperty("shopTelephone", s(shop, "contactTelephone"));
		x.addProperty("evaluationCount", shopEvaluations(shopId).size());
		x.addProperty("shopName", s(shop, "shopName"));
		x.addProperty("aboutShop", s(shop, "aboutShop"));
		JsonObject hours = shop.getAsJsonObject("openingHourDetail");
		x.addProperty("orderInfo", "服务费满" + s(shop, "shopMinCost") + "元起订，服务时间" + s(hours, "startTime") + "~" + s(hours, "endTime"));
		x.addProperty("isCollect", isCollect(r, "item", id));
		x.add("itemImageList", itemImages(id));
		x.add("salesPromotionList", shop.get("salesPromotionList"));
		JsonArray related = new JsonArray();
		for (JsonObject o : shopItems(shopId)) {
			if (!s(o, "itemId").equals(id) && related.size() < 4) {
				related.add(obj("itemId", Integer.parseInt(s(o, "itemId")), "itemServiceCharge", d(o, "itemServiceCharge"),
						"serviceTimes", (int) d(o, "serviceTimes"), "itemCover", s(o, "itemCover")));
			}
		}
		x.add("relatedItemList", related);
		JsonArray props = new JsonArray();
		if (i.has("cuisine")) {
			props.add(obj("propertyKey", "cuisine", "propertyName", "菜系", "propertyValue", s(i, "cuisine")));
		}
		props.add(obj("propertyKey", "itemUnit", "propertyName", "计价单位", "propertyValue", s(i, "chargeUnit")));
		x.add("itemPropertyList", props);
		return ok(x);
	}

	// ---- reviews

	private static JsonObject starLevel(Req r) {
		JsonObject shop = shop(r.need("shopId"));
		List<JsonObject> l = shopEvaluations(s(shop, "shopId"));
		JsonObject x = obj("shopStarLevel", star(s(shop, "shopId")), "punctualityRate", s(shop, "punctualityRate"));
		for (int k = 1; k <= 5; k++) {
			final int star = k;
			long n = l.stream().filter(e -> (int) d(e, "evaluationStarLevel") == star).count();
			x.addProperty("star" + k, (l.isEmpty() ? 0 : Math.round(100.0 * n / l.size())) + "%");
		}
		return ok(x);
	}

	/** good ≥ 4 stars, medium 3, bad ≤ 2. */
	private static String grade(JsonObject e) {
		double v = d(e, "evaluationStarLevel");
		return v >= 4 ? "goodEvaluation" : v >= 3 ? "mediumEvaluation" : "badEvaluation";
	}

	private static JsonObject evaluations(Req r) {
		List<JsonObject> all = shopEvaluations(s(shop(r.need("shopId")), "shopId"));
		String type = r.get("evaluationType").isEmpty() ? "default" : r.get("evaluationType");
		List<JsonObject> l = new ArrayList<JsonObject>(all);
		l.removeIf(e -> !type.equals("default") && !grade(e).equals(type));
		if ((pageNo(r) - 1) * PAGE >= l.size()) {
			throw new Fail("209105", "暂无更多评价");
		}
		JsonObject x = page(l, pageNo(r), "evaluationList", e -> {
			JsonObject o = pick(e, "evaluationId", "userMobile", "userNick", "evaluationStarLevel", "evaluationDate", "evaluationContent");
			o.addProperty("userAvatar", img("reviewer" + s(e, "evaluationId")));
			return o;
		});
		x.addProperty("totalEvaluationCount", String.valueOf(all.size()));
		for (String g : new String[] {"goodEvaluation", "mediumEvaluation", "badEvaluation"}) {
			x.addProperty(g + "Count", String.valueOf(all.stream().filter(e -> grade(e).equals(g)).count()));
		}
		return ok(x);
	}

	// ---- service cart

	private static int shopCount(Map<String, Integer> cart, String shopId) {
		int n = 0;
		for (Map.Entry<String, Integer> e : cart.entrySet()) {
			n += s(item(e.getKey()), "shopId").equals(shopId) ? e.getValue() : 0;
		}
		return n;
	}

	/** itemNum is the change: +1 adds one (203304), -1 takes one away (203305). */
	private static JsonObject cartEdit(Req r) {
		Map<String, Integer> cart = cart(r.user().userId);
		JsonObject i = item(r.need("itemId"));
		int change;
		try {
			change = Integer.parseInt(r.need("itemNum"));
		} catch (NumberFormatException e) {
			change = 0;
		}
		if (change == 0) {
			throw new Fail("100002", "参数错误：itemNum");
		}
		int n = cart.getOrDefault(s(i, "itemId"), 0) + change;
		if (n < 0) {
			throw new Fail("203306", "购物车中没有该服务");
		}
		if (n == 0) {
			cart.remove(s(i, "itemId"));
		} else {
			cart.put(s(i, "itemId"), n);
		}
		JsonObject data = obj("shopCartCount", shopCount(cart, s(i, "shopId")));
		return change > 0 ? reply("203304", "已加入购物车", data) : reply("203305", "已从购物车移除", data);
	}

	private static JsonObject cartDelete(Req r) {
		Map<String, Integer> cart = cart(r.user().userId);
		String shopId = s(shop(r.need("shopId")), "shopId");
		if (!cart.keySet().removeIf(id -> s(item(id), "shopId").equals(shopId))) {
			throw new Fail("203401", "购物车为空");
		}
		return PlatformServer.fail("203402", "购物车已清空");
	}

	/** The cart by shop, with its service, material and total charges. */
	private static JsonObject cartList(Req r) {
		Map<String, Integer> cart = cart(r.user().userId);
		if (cart.isEmpty()) {
			throw new Fail("203401", "购物车为空");
		}
		Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
		for (Map.Entry<String, Integer> e : cart.entrySet()) {
			JsonObject i = item(e.getKey()), shop = shop(s(i, "shopId"));
			JsonObject x = shops.get(s(shop, "shopId"));
			if (x == null) {
				x = pick(shop, "shopId", "shopName", "shopMinCost", "salesPromotionList");
				x.addProperty("shopStarLevel", star(s(shop, "shopId")));
				x.addProperty("serviceCharge", 0.0);
				x.addProperty("materialCharge", 0.0);
				x.add("shoppingCartList", new JsonArray());
				shops.put(s(shop, "shopId"), x);
			}
			int n = e.getValue();
			double service = n * d(i, "itemServiceCharge"), material = n * d(i, "itemMaterialCharge");
			x.addProperty("serviceCharge", d(x, "serviceCharge") + service);
			x.addProperty("materialCharge", d(x, "materialCharge") + material);
			x.getAsJsonArray("shoppingCartList").add(obj("shoppingCartId", r.user().userId + "-" + e.getKey(),
					"itemId", e.getKey(), "itemCover", s(i, "itemCover"), "itemName", s(i, "itemName"), "itemNum", String.valueOf(n),
					"itemServiceCharge", money(d(i, "itemServiceCharge")), "itemRepeatCharge", money(d(i, "itemRepeatCharge")),
					"itemMaterialCharge", money(d(i, "itemMaterialCharge")), "itemCharge", money(service + material),
					"h5ItemUrl", h5("item" + e.getKey())));
		}
		JsonArray list = new JsonArray();
		for (JsonObject x : shops.values()) {
			double service = d(x, "serviceCharge"), material = d(x, "materialCharge");
			x.addProperty("serviceCharge", money(service));
			x.addProperty("materialCharge", money(material));
			x.addProperty("totalCharge", money(service + material));
			x.addProperty("allowOrders", service >= d(x, "shopMinCost"));
			list.add(x);
		}
		return ok(obj("shopList", list));
	}
}
