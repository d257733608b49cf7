// Stands in for the platform server's life-circle interfaces: the circle home (banner, boutique
// and hot posts, the editor page), the newest posts of a region, my posts, likes, deleting and
// publishing. Posts and the banner are seeded from the data file ("lifeCircle"); a published
// post's HTML gives the list its text and images.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;

public class CircleApi {

	/** A post; userNick only names authors who are not registered users. */
	public static class Post {
		public String circleId, userId, userNick, geographyNum, title, content, circleDate;
		public int viewCount, commentCount, praiseCount;
		public boolean boutique;
		public List<String> imageList = new ArrayList<String>();
		public Set<String> likedBy = new HashSet<String>();
	}

	static List<Post> posts;
	static int nextId;

	static void register() {
		PlatformServer.on("User.LifeCircle.HomePage", CircleApi::home);
		PlatformServer.on("User.LifeCircle.Newest", r -> ok(page(r, p -> ShopApi.within(p.geographyNum, r.get("geographyNum")), null)));
		PlatformServer.on("User.LifeCircle.MyPublished", r -> {
			State.User u = r.user();
			return ok(page(r, p -> p.userId.equals(u.userId), u));
		});
		PlatformServer.on("User.LifeCircle.Like", CircleApi::like);
		PlatformServer.on("User.LifeCircle.Delete", r -> {
			State.User u = r.user();
			Post p = need(r.need("lifeCircleId"));
			if (!p.userId.equals(u.userId)) {
				throw new Fail("206102", "只能删除自己发布的动态");
			}
			posts.remove(p);
			return ok(null);
		});
		PlatformServer.on("User.LifeCircle.Post", CircleApi::publish);
	}

	/** The seeded posts, and titles for the post and editor pages. */
	static void reset() {
		posts = new ArrayList<Post>();
		nextId = 1;
		for (JsonElement e : State.catalogue().getAsJsonObject("lifeCircle").getAsJsonArray("posts")) {
			Post p = PlatformServer.gson.fromJson(e, Post.class);
			posts.add(p);
			nextId = Math.max(nextId, Integer.parseInt(p.circleId) + 1);
			h5Title(p);
		}
		State.catalogue().getAsJsonObject("h5").addProperty("h5EditorCircle", "发表说说");
	}

	/** A post by id, or null (for tests). */
	public static Post post(String circleId) {
		synchronized (State.class) {
			for (Post p : posts) {
				if (p.circleId.equals(circleId)) {
					return p;
				}
			}
			return null;
		}
	}

	/** All posts, in the order they were added (for tests). */
	public static List<Post> posts() {
		synchronized (State.class) {
			return new ArrayList<Post>(posts);
		}
	}

	private static Post need(String circleId) {
		Post p = post(circleId);
		if (p == null) {
			throw new Fail("206101", "动态不存在");
		}
		return p;
	}

	private static void h5Title(Post p) {
		State.catalogue().getAsJsonObject("h5").addProperty("lifeCircle" + p.circleId, p.title);
	}

	/** The posts that match, newest first. */
	private static List<Post> newest(Predicate<Post> p) {
		List<Post> l = PlatformServer.filter(posts, p);
		l.sort(Comparator.comparing((Post x) -> x.circleDate).thenComparing(x -> Integer.parseInt(x.circleId)).reversed());
		return l;
	}

	/** The text of a post's HTML. */
	private static String text(String html) {
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}

	private static JsonObject page(Req r, Predicate<Post> which, State.User me) {
		State.User viewer = me != null ? me : State.userByToken(r.get("accessToken"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Post p : newest(which)) {
			State.User by = State.userById(p.userId);
			rows.add(obj("circleId", p.circleId, "h5CircleUrl", ShopApi.h5("lifeCircle" + p.circleId), "userNick",
					by == null ? p.userNick : by.userNick, "userAvatar", by == null ? "" : by.userAvatar, "content", text(p.content),
					"circleDate", p.circleDate, "viewCount", p.viewCount, "commentCount", p.commentCount, "praiseCount",
					p.praiseCount, "isLike", viewer != null && p.likedBy.contains(viewer.userId), "imageList", p.imageList));
		}
		return ShopApi.page(rows, ShopApi.pageNo(r), "circleList", x -> x);
	}

	/** The region's banner, its boutique posts and its three most liked. */
	private static JsonObject home(Req r) {
		List<Post> here = newest(p -> ShopApi.within(p.geographyNum, r.get("geographyNum")));
		JsonArray boutique = new JsonArray(), hot = new JsonArray();
		for (Post p : here) {
			if (p.boutique) {
				boutique.add(good(p));
			}
		}
		here.sort(Comparator.comparing((Post p) -> p.praiseCount).reversed());
		for (Post p : here.subList(0, Math.min(3, here.size()))) {
			hot.add(good(p));
		}
		return ok(obj("carouselList", State.catalogue().getAsJsonObject("lifeCircle").get("carousel"), "boutiqueList", boutique,
				"hotList", hot, "h5EditorCircle", ShopApi.h5("h5EditorCircle")));
	}

	private static JsonObject good(Post p) {
		return obj("circleId", p.circleId, "title", p.title, "content", text(p.content), "circleDate", p.circleDate,
				"praiseCount", p.praiseCount, "commentCount", p.commentCount, "circleImage",
				p.imageList.isEmpty() ? "" : p.imageList.get(0), "h5CircleUrl", ShopApi.h5("lifeCircle" + p.circleId));
	}

	/** Likes the post, or takes the like back if the user had given it. */
	private static JsonObject like(Req r) {
		State.User u = r.user();
		Post p = need(r.need("lifeCircleId"));
		if (p.likedBy.remove(u.userId)) {
			p.praiseCount--;
		} else {
			p.likedBy.add(u.userId);
			p.praiseCount++;
		}
		return ok(obj("isLike", p.likedBy.contains(u.userId), "praiseCount", p.praiseCount));
	}

	private static JsonObject publish(Req r) {
		State.User u = r.user();
		Post p = new Post();
		p.title = r.need("title");
		p.content = r.need("content");
		p.geographyNum = r.need("geographyNum");
		if (State.region(p.geographyNum) == null) {
			throw new Fail("100002", "地区不存在");
		}
		Matcher m = Pattern.compile("<img[^>]+src=\"([^\"]+)\"").matcher(p.content);
		while (m.find()) {
			p.imageList.add(m.group(1));
		}
		if (text(p.content).isEmpty() && p.imageList.isEmpty()) {
			throw new Fail("206103", "请输入内容");
		}
		p.circleId = String.valueOf(nextId++);
		p.userId = u.userId;
		p.circleDate = OrderApi.now("yyyy-MM-dd HH:mm");
		posts.add(p);
		h5Title(p);
		return ok(obj("circleId", p.circleId));
	}
}
