/*
 * Keeps the signed-in user's session, fee and profile values in static fields and mirrors them to
 * the SharedPreferences file "LoadUserConfig". Each UpData method sets the static field first,
 * then writes the same value under a key named after that field and commits. LoadUserConfig reads
 * the stored keys back into the fields. Until that method or an UpData method runs, the fields
 * hold null. clearSP empties the file only.
 */
package com.zalbetia.linmenuser.Controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbetia.linmenuser.util.MyApplication;

public class UserConfig {
	/**
	 * 应用版本号
	 */
	public static String VERSION = "5.5.2";
	/**
	 *登录成功后获取的一次性登录CODE
	 */
	public static String code;
	/**
	 * 公钥
	 */
	public static String publicKey;
	/**
	 * 刷新TOKEN
	 */
	public static String refreshToken;
	/**
	 * TOKEN
	 */
	public static String accessToken;
	/**
	 * 保证金
	 */
	public static String marginFee;
	/**
	 * 是否需要交保证金
	 */
	public static String mustMarginFee;
	/**
	 * 年费
	 */
	public static String serviceFee;
	/**
	 * 是否需要交年费0-不需要，1-需要
	 */
	public static String mustServiceFee;

	public static String userNick;

	public static String userMobile;

	public static String userSex;

	public static String userBalance;

	public static String userId;

	/**
	 * 临时使用的支付相关信息
	 */
	public static class TempPayInfo {
		/**
		 * 待签名信息
		 */
		public static String paySign;
		/**
		 * 订单描述/实物名称
		 */
		public static String payTitle;
		/**
		 * 订单总金额
		 */
		public static String payAmount;
	}

	/**
	 * 一些H5页面
	 */
	public static class H5Url {
		/**
		 * 关于我们
		 */
		public static String h5AboutUsUrl;
		/**
		 * 帮助
		 */
		public static String h5HelpUrl;
		/**
		 * 特别声明
		 */
		public static String h5SpecialDeclareUrl;
		/**
		 * 分享有礼
		 */
		public static String h5ShareAwardUrl;
		/**
		 * 成长故事
		 */
		public static String h5StoryUrl;
	}

	/**
	 * The field is assigned before the write, so code reading publicKey sees the new key even if
	 * the commit fails.
	 */
	public static void UpDataPublicKey(Context context, String pub) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		publicKey = pub;
		SpE.putString("publicKey", publicKey);
		SpE.commit();
	}

	/**
	 * All five profile values go through one editor and one commit, so they are stored together. A
	 * null argument removes that key from the file.
	 */
	public static void UpDataUserInfo(Context context, String Id, String Nick, String Mobile, String Sex, String Balance) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		userId = Id;
		userNick = Nick;
		userMobile = Mobile;
		userSex = Sex;
		userBalance = Balance;
		SpE.putString("userId", userId);
		SpE.putString("userNick", userNick);
		SpE.putString("userMobile", userMobile);
		SpE.putString("userSex", userSex);
		SpE.putString("userBalance", userBalance);
		SpE.commit();
	}

	public static void UpDataCode(Context context, String Code) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		code = Code;
		SpE.putString("code", code);
		SpE.commit();
	}

	/**
	 * Writes the same "userId" key that UpDataUserInfo writes, so whichever call commits last
	 * decides the stored id.
	 */
	public static void UpDataUserId(Context context, String userid) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		userId = userid;
		SpE.putString("userId", userId);
		SpE.commit();
	}

	public static void UpDataRefreshToken(Context context, String token) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		refreshToken = token;
		SpE.putString("refreshToken", refreshToken);
		SpE.commit();
	}

	/**
	 * Only UserConfig.accessToken changes here. MyApplication.accessToken is updated only by
	 * LoadUserConfig.
	 */
	public static void UpDataAccessToken(Context context, String token) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		accessToken = token;
		SpE.putString("accessToken", accessToken);
		SpE.commit();
	}

	/**
	 * The fee flags stay strings. Per its field doc, mustServiceFee uses "0" for not needed and
	 * "1" for needed.
	 */
	public static void UpDataFee(Context context, String margin, String mustMargin, String service, String mustService) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor SpE = Sp.edit();
		marginFee = margin;
		mustMarginFee = mustMargin;
		serviceFee = service;
		mustServiceFee = mustService;
		SpE.putString("marginFee", marginFee);
		SpE.putString("mustMarginFee", mustMarginFee);
		SpE.putString("serviceFee", serviceFee);
		SpE.putString("mustServiceFee", mustServiceFee);
		SpE.commit();
	}

	/**
	 * Missing keys come back as empty strings, not null; on a fresh install, for example,
	 * accessToken becomes "". userNick, userMobile, userSex and userBalance are not read here, so
	 * they keep whatever value they already hold.
	 */
	public static void LoadUserConfig(Context context) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		code = Sp.getString("code", "");

		refreshToken = Sp.getString("refreshToken", "");
		accessToken = Sp.getString("accessToken", "");

		marginFee = Sp.getString("marginFee", "");
		mustMarginFee = Sp.getString("mustMarginFee", "");
		serviceFee = Sp.getString("serviceFee", "");
		mustServiceFee = Sp.getString("mustServiceFee", "");
		publicKey = Sp.getString("publicKey", "");
		userId = Sp.getString("userId", "");
		// Copies the restored token so MyApplication reads the same value as UserConfig.
		MyApplication.accessToken = accessToken;
	}

	/**
	 * Removes every stored key but leaves the static fields as they are. A later LoadUserConfig
	 * call resets the fields it reads to empty strings.
	 */
	public static void clearSP(Context context) {
		SharedPreferences Sp = context.getSharedPreferences("LoadUserConfig", 32768);
		SharedPreferences.Editor ed = Sp.edit();
		ed.clear();
		ed.commit();
	}

}
