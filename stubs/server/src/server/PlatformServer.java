// Stands in for the platform server the app talks to (the address of the app's server_url
// setting): a small in-memory HTTP server on the JDK's com.sun.net.httpserver. It answers the
// interface calls the app POSTs (form fields or multipart, the name in field "interface") with
// {"resultCode","resultMsg","resultData"} JSON, and GETs of the H5 pages, images and update
// package it hands out. Area classes (AccountApi, ...) register their interfaces with on().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PlatformServer {

	static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	static int port = 18765;
	private static HttpServer http;
	private static final Map<String, Api> apis = new HashMap<String, Api>();

	/** One interface of the platform. */
	public interface Api {
		JsonObject call(Req r);
	}

	/** A non-zero reply; handlers throw it from anywhere. */
	public static class Fail extends RuntimeException {
		final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** An uploaded file of a multipart request. */
	public static class Part {
		public final String fileName;
		public final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** The fields and files of one call. */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		public final List<Part> files = new ArrayList<Part>();

		/** The field, trimmed, or "" if absent. */
		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		public String need(String name) {
			String v = get(name);
			if (v.isEmpty()) {
				throw new Fail("100002", "缺少参数：" + name);
			}
			return v;
		}

		/** The user of the call's accessToken; 100005 (the app then refreshes its token) if none. */
		public State.User user() {
			State.User u = State.userByToken(get("accessToken"));
			if (u == null) {
				throw new Fail("100005", "登录已过期，请重新登录");
			}
			return u;
		}
	}

	static {
		AccountApi.register();
		ShopApi.register();
		DoorServiceApi.register();
		LiveApi.register();
		OrderApi.register();
		PayApi.register();
		MeApi.register();
		CircleApi.register();
		MallApi.register();
	}

	public static void on(String interfaceName, Api api) {
		apis.put(interfaceName, api);
	}

	/** Starts listening on 127.0.0.1:port with fresh state; does nothing if already running. */
	public static synchronized void start(int port) {
		if (http != null) {
			return;
		}
		PlatformServer.port = port;
		State.reset();
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http.createContext("/", PlatformServer::handle);
		http.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** Clears the state back to the data file. */
	public static void reset() {
		State.reset();
	}

	/** The server's own address, which its URLs point at. */
	public static String base() {
		return "http://127.0.0.1:" + port + "/";
	}

	public static JsonObject ok(Object resultData) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", "0");
		o.addProperty("resultMsg", "成功");
		o.add("resultData", resultData == null ? new JsonObject() : gson.toJsonTree(resultData));
		return o;
	}

	public static JsonObject fail(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", code);
		o.addProperty("resultMsg", msg);
		return o;
	}

	/** A JSON object from name, value pairs. */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	/** A new list of the elements that match, in their order. */
	static <T> List<T> filter(List<T> list, Predicate<T> p) {
		List<T> l = new ArrayList<T>(list);
		l.removeIf(p.negate());
		return l;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] body = State.readAll(ex.getRequestBody());
			synchronized (State.class) {
				if (path.startsWith("h5/")) {
					send(ex, "text/html;charset=UTF-8", page(path.substring(3), new String(body, StandardCharsets.UTF_8)));
				} else if (path.startsWith("img/")) {
					send(ex, "image/png", png(path));
				} else if (path.startsWith("upload/")) {
					send(ex, URLConnection.guessContentTypeFromName(path), State.uploads.get(path));
				} else if (path.startsWith("download/")) {
					send(ex, "application/vnd.android.package-archive", State.apk);
				} else {
					send(ex, "application/json;charset=UTF-8", gson.toJson(call(request(ex, body))).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static JsonObject call(Req r) {
		String name = r.get("interface");
		System.out.println("[server] " + name + " " + r.params.keySet());
		Api api = apis.get(name);
		if (api == null) {
			return fail("100001", "接口不存在：" + name);
		}
		try {
			return api.call(r);
		} catch (Fail f) {
			return fail(f.code, f.getMessage());
		}
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static Req request(HttpExchange ex, byte[] body) throws IOException {
		Req r = new Req();
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) {
					continue;
				}
				String head = part.substring(0, h), content = part.substring(h + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
				String name = attr(head, "name"), fileName = attr(head, "filename");
				if (fileName != null) {
					r.files.add(new Part(fileName, data));
				} else if (name != null) {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	/**
	 * The plain page of an H5 address it hands out, titled from the data file, with the goBack link
	 * the H5 screens bind, and the nick of the user its POSTed jsonEncrypt signs in; null if none.
	 */
	private static byte[] page(String name, String form) throws IOException {
		JsonElement title = State.catalogue().getAsJsonObject("h5").get(name);
		if (title == null) {
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();
		parseForm(form, fields);
		State.User u = fields.containsKey("jsonEncrypt") ? AccountApi.h5User(fields.get("jsonEncrypt")) : null;
		String t = title.getAsString();
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
				+ "</h1>" + (u == null ? "" : "<p id=\"user\">" + u.userNick + "</p>")
				+ "<a id=\"goBack\">返回</a></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A small one-colour PNG, its colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, name.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : port);
		System.out.println("[server] listening on " + base());
	}
}
