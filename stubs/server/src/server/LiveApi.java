// Stands in for the platform server's live-video interfaces: the live list and its carousel (from
// the catalogue data file), coming into and leaving a broadcast, chat, and users' own broadcasts.
// Chat and end notices go to the people in the broadcast through the push service (the push
// stand-in, in this JVM), to the account each is bound to, as the app's receiver reads them.
package server;

import com.alibaba.sdk.android.push.CloudPushService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;

public class LiveApi {

	/** A broadcast: its list entry (the fields of the app's LiveVideoBean.Video) and its room. */
	static class Live {
		JsonObject video;
		/** The broadcasting user; null for those of the data file. */
		String anchorId;
		/** The signed-in users in the room. */
		final Set<String> viewers = new LinkedHashSet<String>();
		final List<String> chat = new ArrayList<String>();
		/** As LiveVideoPlayActivity compares it: publish_start in a fresh broadcast until its first notice, then publish_in. */
		String publishStatu;
		long start = System.currentTimeMillis();
		boolean ended;

		int id() {
			return video.get("liveVideoId").getAsInt();
		}
	}

	/** Newest first. */
	static List<Live> lives;
	static int nextId;

	static void register() {
		PlatformServer.on("User.LiveVideo.Index", LiveApi::index);
		PlatformServer.on("User.LiveVideo.ComeinPlay", LiveApi::comeIn);
		PlatformServer.on("User.LiveVideo.UserExitPlay", LiveApi::userExit);
		PlatformServer.on("User.LiveVideo.MessageSend", LiveApi::messageSend);
		PlatformServer.on("User.LiveVideo.Append", LiveApi::append);
		PlatformServer.on("User.LiveVideo.MainExitPlay", LiveApi::mainExit);
	}

	/** The broadcasts of the data file, with empty rooms. */
	static void reset() {
		lives = new ArrayList<Live>();
		nextId = 1;
		for (JsonElement e : State.catalogue().getAsJsonObject("live").getAsJsonArray("video")) {
			Live l = new Live();
			l.video = e.getAsJsonObject();
			l.publishStatu = "publish_in";
			lives.add(l);
			nextId = Math.max(nextId, l.id() + 1);
		}
	}

	/** The ids the live list shows, in its order. */
	public static List<Integer> listed() {
		synchronized (State.class) {
			List<Integer> ids = new ArrayList<Integer>();
			for (Live l : lives) {
				if (!l.ended) {
					ids.add(l.id());
				}
			}
			return ids;
		}
	}

	/** The userIds in a broadcast's room. */
	public static Set<String> viewers(int liveVideoId) {
		synchronized (State.class) {
			return new LinkedHashSet<String>(live(liveVideoId).viewers);
		}
	}

	/** A broadcast's chat so far, as "nick:message". */
	public static List<String> chat(int liveVideoId) {
		synchronized (State.class) {
			return new ArrayList<String>(live(liveVideoId).chat);
		}
	}

	private static Live live(int id) {
		for (Live l : lives) {
			if (l.id() == id) {
				return l;
			}
		}
		throw new Fail("206001", "直播不存在");
	}

	/** The broadcast named by the call's liveVideoId. */
	private static Live live(Req r) {
		try {
			return live(Integer.parseInt(r.need("liveVideoId")));
		} catch (NumberFormatException e) {
			throw new Fail("206001", "直播不存在");
		}
	}

	/** As live(r), but it must not have ended. */
	private static Live open(Req r) {
		Live l = live(r);
		if (l.ended) {
			throw new Fail("206002", "直播已结束");
		}
		return l;
	}

	private static JsonObject index(Req r) {
		List<JsonObject> video = new ArrayList<JsonObject>();
		for (Live l : lives) {
			if (!l.ended) {
				video.add(l.video);
			}
		}
		return ok(obj("carousel", State.catalogue().getAsJsonObject("live").get("carousel"), "video", video));
	}

	/** One more play; a signed-in viewer joins the room. */
	private static JsonObject comeIn(Req r) {
		Live l = open(r);
		if (!r.get("accessToken").isEmpty()) {
			l.viewers.add(r.user().userId);
		}
		l.video.addProperty("liveVideoPlayCount", String.valueOf(l.video.get("liveVideoPlayCount").getAsInt() + 1));
		return ok(l.video);
	}

	private static JsonObject userExit(Req r) {
		State.User u = r.user();
		live(r).viewers.remove(u.userId);
		return ok(null);
	}

	/** Someone in the room (a viewer or the anchor) says something; everyone there gets it by push. */
	private static JsonObject messageSend(Req r) {
		State.User u = r.user();
		Live l = open(r);
		String message = r.need("message");
		if (!l.viewers.contains(u.userId) && !u.userId.equals(l.anchorId)) {
			throw new Fail("206003", "请先进入直播间");
		}
		l.chat.add(u.userNick + ":" + message);
		JsonObject data = obj("liveVideoId", String.valueOf(l.id()), "userNick", u.userNick, "userAvatar", u.userAvatar,
				"message", message, "liveVideoPlayCount", l.video.get("liveVideoPlayCount").getAsString(),
				"publishStatu", l.publishStatu);
		l.publishStatu = "publish_in";
		Set<String> to = new LinkedHashSet<String>(l.viewers);
		if (l.anchorId != null) {
			to.add(l.anchorId);
		}
		push(to, "liveVideoMsgReceive", data);
		return ok(null);
	}

	/** Starts the user's broadcast (or hands back the one still running) at the top of the live list. */
	private static JsonObject append(Req r) {
		State.User u = r.user();
		Live l = null;
		String rtmp = PlatformServer.base().replace("http://", "rtmp://"), http = PlatformServer.base();
		for (Live x : lives) {
			if (!x.ended && u.userId.equals(x.anchorId)) {
				l = x;
			}
		}
		if (l == null) {
			int id = nextId++;
			String[] region = State.regionPath(u.geographyNum).split(" ");
			l = new Live();
			l.anchorId = u.userId;
			l.publishStatu = "publish_start";
			l.video = obj("liveVideoId", id, "playType", "live", "rtmpPlayUrl", rtmp + "live/" + id,
					"flvPlayUrl", http + "live/" + id + ".flv", "m3u8PlayUrl", http + "live/" + id + ".m3u8",
					"userAvatar", u.userAvatar, "userNick", u.userNick, "liveVideoPlayCount", "0",
					"geographyName", region[Math.min(1, region.length - 1)], "liveVideoName", u.userNick + "的直播",
					"liveVideoImg", u.userAvatar.isEmpty() ? ShopApi.img("live" + id) : u.userAvatar);
			lives.add(0, l);
		}
		return ok(obj("liveVideoId", l.id(), "userNick", u.userNick, "userAvatar", u.userAvatar,
				"liveVideoPushUrl", rtmp + "push/" + l.id()));
	}

	/** The anchor ends the broadcast: it leaves the list and the room gets the end notice. */
	private static JsonObject mainExit(Req r) {
		State.User u = r.user();
		Live l = open(r);
		if (!u.userId.equals(l.anchorId)) {
			throw new Fail("206004", "这不是您的直播");
		}
		l.ended = true;
		long s = (System.currentTimeMillis() - l.start) / 1000;
		push(l.viewers, "liveVideoEnd", obj("liveVideoId", String.valueOf(l.id()), "userNick", u.userNick,
				"userAvatar", u.userAvatar, "liveVideoPlayCount", l.video.get("liveVideoPlayCount").getAsString(),
				"liveVideoTotalDate", String.format("%02d:%02d", s / 60, s % 60)));
		return ok(null);
	}

	private static void push(Set<String> accounts, String type, JsonObject data) {
		String content = PlatformServer.gson.toJson(obj("messageType", type, "messageData", data));
		for (String account : accounts) {
			CloudPushService.pushMessage(account, content);
		}
	}
}
