// Stands in for the platform server's account and start-up interfaces: the RSA key, SMS codes
// (logged, nothing sent), registration, password and code login, loginCode → refreshToken →
// accessToken, password and phone changes, the profile and avatar upload, regions, the "me"
// centre, H5 addresses, the version check, and the first call of each home tab.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import server.PlatformServer.Fail;
import server.PlatformServer.Req;

import static server.PlatformServer.obj;
import static server.PlatformServer.ok;

class AccountApi {

	/** The fields of the app's URLs bean, and the H5 fields of its UserCenter bean. */
	static final String[] H5URL = {"h5HomeUrl", "h5OrderUrl", "h5HelpUrl", "h5SpecialDeclareUrl", "h5AboutUsUrl",
			"h5StoryUrl", "h5RegAgreementUrl", "h5MallOrder", "h5RealAuth", "h5LiveVideoAgreement"};
	static final String[] CENTER_H5 = {"h5HomeUrl", "h5OrderUrl", "h5HelpUrl", "h5SpecialDeclareUrl", "h5AboutUsUrl",
			"h5StoryUrl", "h5Subordinates", "h5Integral", "h5Finance", "h5ShareAwardUrl"};
	/** The profile fields User.UserInfo.Edit takes (PersonDataActivity, ChoiseActivity). */
	static final String[] EDIT = {"userName", "userEmail", "userJob", "userHobbies", "aboutUser", "userSex", "userBirth",
			"geographyNum", "userAvatar"};

	private static final KeyPair keys;

	static {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			keys = g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static void register() {
		PlatformServer.on("System.RsaKeyPair.PublicKey", r -> ok(obj("publicKey", publicKeyXml())));
		PlatformServer.on("System.AuthCode.Send", AccountApi::sendCode);
		PlatformServer.on("System.AuthCode.Check", AccountApi::checkCode);
		PlatformServer.on("User.UserInfo.Reg", AccountApi::reg);
		PlatformServer.on("User.UserInfo.Login", AccountApi::login);
		PlatformServer.on("User.UserInfo.AuthCodeLogin", AccountApi::codeLogin);
		PlatformServer.on("System.AuthLogin.RefreshToken", AccountApi::refreshToken);
		PlatformServer.on("System.AccessToken.Get", AccountApi::accessToken);
		PlatformServer.on("User.UserInfo.ForgotPassword", AccountApi::forgotPassword);
		PlatformServer.on("User.UserInfo.EditPass", AccountApi::editPass);
		PlatformServer.on("User.UserInfo.RebindUserMobile", AccountApi::rebind);
		PlatformServer.on("User.UserInfo.Detail", AccountApi::detail);
		PlatformServer.on("User.UserInfo.EditNick", AccountApi::editNick);
		PlatformServer.on("User.UserInfo.Edit", AccountApi::edit);
		PlatformServer.on("User.ImageInfo.Upload", AccountApi::upload);
		PlatformServer.on("System.Geography.List", AccountApi::geography);
		PlatformServer.on("User.UserInfo.UserCenter", AccountApi::userCenter);
		PlatformServer.on("User.HomePage.H5Url", r -> ok(h5(H5URL)));
		PlatformServer.on("User.VersionControl.CheckUpdate", AccountApi::checkUpdate);
	}

	/** The public key as the app's RsaHelper reads it: .NET XML with Base64 unsigned big-endian numbers. */
	static String publicKeyXml() {
		RSAPublicKey k = (RSAPublicKey) keys.getPublic();
		return "<RSAKeyValue><Modulus>" + unsigned(k.getModulus()) + "</Modulus><Exponent>" + unsigned(k.getPublicExponent())
				+ "</Exponent></RSAKeyValue>";
	}

	private static String unsigned(BigInteger n) {
		byte[] b = n.toByteArray();
		return Base64.getEncoder().encodeToString(b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b);
	}

	/** Undoes RsaHelper: Base64 of 128-byte RSA/ECB/PKCS1 blocks, one per 117 bytes of UTF-8 text. */
	static String decrypt(String base64) {
		try {
			byte[] all = Base64.getMimeDecoder().decode(base64);
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < all.length; i += 128) {
				out.write(c.doFinal(all, i, Math.min(128, all.length - i)));
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Fail("200108", "密码解密失败");
		}
	}

	/** The user an H5 page's jsonEncrypt ({loginCode:"…",refreshToken:"…"}, RSA) signs in; null if none. */
	static State.User h5User(String jsonEncrypt) {
		try {
			Matcher m = Pattern.compile("refreshToken:\"([^\"]*)\"").matcher(decrypt(jsonEncrypt));
			return m.find() && State.refreshTokens.containsKey(m.group(1)) ? State.userById(State.refreshTokens.get(m.group(1))) : null;
		} catch (Fail f) {
			return null;
		}
	}

	private static String password(Req r, String field) {
		String p = decrypt(r.need(field));
		if (p.isEmpty()) {
			throw new Fail("200108", "密码不能为空");
		}
		return p;
	}

	/** A mobile that may be newly bound: well formed and not yet anyone's. */
	private static String newMobile(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("200101", "请输入正确的手机号");
		}
		if (State.userByMobile(mobile) != null) {
			throw new Fail("200102", "该手机号已注册");
		}
		return mobile;
	}

	/** The user named by loginInfo (mobile or nick), else the caller's if logged in. */
	private static State.User knownUser(Req r, String loginInfo) {
		State.User u = State.userByLoginInfo(loginInfo);
		if (u == null && !r.get("accessToken").isEmpty()) {
			u = r.user();
		}
		if (u == null) {
			throw new Fail("200103", "该账号未注册");
		}
		return u;
	}

	/** The mobile a code of this type goes to: the new one for reg and rebind, else the user's own. */
	private static String codeMobile(Req r, String type, String loginInfo) {
		if ("reg".equals(type) || "rebind".equals(type)) {
			return newMobile(loginInfo);
		}
		if (Arrays.asList("login", "forgotPassword", "originalMobile", "withdraw").contains(type)) {
			return knownUser(r, loginInfo).userMobile;
		}
		throw new Fail("200110", "验证码类型错误");
	}

	private static void checkCode(String type, String mobile, String code) {
		if (!State.codeMatches(type, mobile, code)) {
			throw new Fail("200104", "验证码错误");
		}
	}

	private static JsonObject sendCode(Req r) {
		String type = r.get("authCodeType");
		String mobile = codeMobile(r, type, r.need("loginInfo"));
		if ("rebind".equals(type)) {
			State.rebindMobiles.put(r.user().userId, mobile);
		}
		State.sendCode(type, mobile);
		return ok(null);
	}

	private static JsonObject checkCode(Req r) {
		String type = r.get("authCodeType");
		checkCode(type, codeMobile(r, type, r.need("loginInfo")), r.need("authCode"));
		return ok(null);
	}

	private static JsonObject reg(Req r) {
		String nick = r.need("userNick"), mobile = newMobile(r.need("userMobile"));
		if (State.userByNick(nick) != null) {
			throw new Fail("200105", "该昵称已被使用");
		}
		State.User referrer = null;
		if (!r.get("referrerMobile").isEmpty() && (referrer = State.userByMobile(r.get("referrerMobile"))) == null) {
			throw new Fail("200109", "推荐人不存在");
		}
		checkCode("reg", mobile, r.need("authCode"));
		State.User u = State.addUser(mobile, nick, password(r, "password"));
		u.referrerId = referrer == null ? null : referrer.userId;
		State.useCode("reg", mobile);
		return ok(null);
	}

	private static JsonObject loggedIn(State.User u) {
		return ok(obj("accountId", u.userId, "loginCode", State.token(State.loginCodes, u.userId)));
	}

	private static JsonObject login(Req r) {
		State.User u = State.userByLoginInfo(r.need("loginInfo"));
		if (u == null) {
			throw new Fail("200103", "该账号未注册");
		}
		if (!u.password.equals(decrypt(r.need("password")))) {
			throw new Fail("200106", "密码错误");
		}
		return loggedIn(u);
	}

	private static JsonObject codeLogin(Req r) {
		State.User u = State.userByMobile(r.need("loginInfo"));
		if (u == null) {
			throw new Fail("200103", "该手机号未注册");
		}
		checkCode("login", u.userMobile, r.need("authCode"));
		State.useCode("login", u.userMobile);
		return loggedIn(u);
	}

	/** A loginCode is good for one refresh token. */
	private static JsonObject refreshToken(Req r) {
		String userId = State.loginCodes.remove(r.need("loginCode"));
		if (userId == null) {
			throw new Fail("200301", "登录信息无效，请重新登录");
		}
		return ok(obj("refreshToken", State.token(State.refreshTokens, userId)));
	}

	private static JsonObject accessToken(Req r) {
		String userId = State.refreshTokens.get(r.get("refreshToken"));
		if (userId == null) {
			throw new Fail("200302", "登录已过期");
		}
		return ok(obj("accessToken", State.token(State.accessTokens, userId)));
	}

	private static JsonObject forgotPassword(Req r) {
		State.User u = knownUser(r, r.need("loginInfo"));
		checkCode("forgotPassword", u.userMobile, r.need("authCode"));
		u.password = password(r, "password");
		State.useCode("forgotPassword", u.userMobile);
		return ok(null);
	}

	private static JsonObject editPass(Req r) {
		State.User u = r.user();
		if (!u.password.equals(decrypt(r.need("oldPass")))) {
			throw new Fail("200107", "原密码错误");
		}
		u.password = password(r, "newPass");
		return ok(null);
	}

	/** Both codes must match: the one sent to the current mobile and the one sent to the new. */
	private static JsonObject rebind(Req r) {
		State.User u = r.user();
		String mobile = State.rebindMobiles.get(u.userId);
		checkCode("originalMobile", u.userMobile, r.need("originalCode"));
		if (mobile == null) {
			throw new Fail("200104", "请先获取新手机号的验证码");
		}
		checkCode("rebind", newMobile(mobile), r.need("newCode"));
		State.useCode("originalMobile", u.userMobile);
		State.useCode("rebind", mobile);
		State.rebindMobiles.remove(u.userId);
		u.userMobile = mobile;
		return ok(null);
	}

	private static JsonObject detail(Req r) {
		State.User u = r.user();
		JsonObject o = obj("userId", u.userId, "userMobile", u.userMobile, "userNick", u.userNick,
				"geographyName", State.regionPath(u.geographyNum));
		for (String f : EDIT) {
			if (!f.equals("geographyNum")) {
				o.add(f, PlatformServer.gson.toJsonTree(field(u, f)));
			}
		}
		return ok(o);
	}

	private static JsonObject editNick(Req r) {
		State.User u = r.user(), other = State.userByNick(r.need("userNick"));
		if (other != null && other != u) {
			throw new Fail("200105", "该昵称已被使用");
		}
		u.userNick = r.get("userNick");
		return ok(null);
	}

	private static JsonObject edit(Req r) {
		State.User u = r.user();
		boolean any = false;
		for (String f : EDIT) {
			if (r.params.containsKey(f)) {
				String v = r.get(f);
				if (f.equals("userSex") && !v.equals("male") && !v.equals("female")
						|| f.equals("geographyNum") && State.region(v) == null) {
					throw new Fail("100002", "参数错误：" + f);
				}
				try {
					State.User.class.getField(f).set(u, v);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				any = true;
			}
		}
		if (!any) {
			throw new Fail("100002", "没有要修改的资料");
		}
		return ok(null);
	}

	private static Object field(State.User u, String f) {
		try {
			return State.User.class.getField(f).get(u);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores each file part; its URL is served by this server. */
	private static JsonObject upload(Req r) {
		r.user();
		if (r.files.isEmpty()) {
			throw new Fail("200401", "请选择要上传的图片");
		}
		JsonArray list = new JsonArray();
		for (PlatformServer.Part p : r.files) {
			String url = PlatformServer.base() + State.addUpload(p.fileName, p.data);
			list.add(obj("originalImage", url, "thumbnailImage", url, "compressImage", url));
		}
		return ok(obj("urlList", list));
	}

	/**
	 * geographyType=service: the cities served; geographyNum: that region's children; neither:
	 * the provinces.
	 */
	private static JsonObject geography(Req r) {
		boolean service = "service".equals(r.get("geographyType"));
		String num = service ? "" : r.get("geographyNum");
		JsonObject parent = num.isEmpty() ? null : State.region(num);
		if (!num.isEmpty() && parent == null) {
			throw new Fail("100002", "地区不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : State.catalogue().getAsJsonArray("regions")) {
			JsonObject g = e.getAsJsonObject();
			if (service ? g.has("service") : g.get("parentNum").getAsString().equals(num)) {
				list.add(obj("geographyNum", g.get("geographyNum"), "geographyName", g.get("geographyName")));
			}
		}
		return ok(obj("localNum", num, "localName", parent == null ? "" : parent.get("geographyName"), "geographyList", list));
	}

	private static JsonObject h5(String[] fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.addProperty(f, ShopApi.h5(f));
		}
		return o;
	}

	private static JsonObject userCenter(Req r) {
		State.User u = r.user(), referrer = u.referrerId == null ? null : State.userById(u.referrerId);
		int fans = 0;
		for (State.User o : State.users) {
			fans += u.userId.equals(o.referrerId) ? 1 : 0;
		}
		JsonObject o = obj("userMobile", u.userMobile, "userNick", u.userNick, "userAvatar", u.userAvatar,
				"userBalance", String.format("%.2f", u.userBalance), "userIntegral", String.valueOf(u.userIntegral),
				"subordinateCount", String.valueOf(fans), "couponAmount", String.valueOf(MeApi.couponCount(u)),
				"unReadCount", String.valueOf(MeApi.unread(u)),
				"recommendNick", referrer == null ? "" : referrer.userNick, "domain", State.catalogue().get("menu"));
		for (Map.Entry<String, JsonElement> e : h5(CENTER_H5).entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return ok(o);
	}

	private static JsonObject checkUpdate(Req r) {
		if (!"Android".equals(r.get("systemType"))) {
			throw new Fail("100002", "参数错误：systemType");
		}
		JsonObject v = State.catalogue().getAsJsonObject("version").deepCopy();
		v.addProperty("updateUrl", PlatformServer.base() + "download/linmen.apk");
		return ok(v);
	}
}
