/*
 * Holds a user's account summary: profile and login data, level, order counts by stage, balance,
 * integral and coupon figures, WeChat binding details, a set of web page addresses, a list of
 * privileges and a list of domain entries. Every scalar value is a public String with a matching
 * getter and setter, so code may read a field directly or through its accessor and gets the same
 * value. No method here checks, parses or derives anything. Counts such as privilegeCount are
 * stored as given and are not tied to the size of privilegeList.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class UserCenter {
	public String userMobile;
	public String userNick;
	public String userAvatar;
	public String lastLoginDate;
	public String levelName;
	public String levelSign;
	public String unReadCount;
	/**
	 * The order counts from unpaidNum through afterSalesNum are separate strings; the class keeps
	 * no total and does not check them against one another.
	 */
	public String unpaidNum;
	public String paidNum;
	public String inServiceNum;
	public String closeNum;
	public String waitEvaluateNum;
	public String afterSalesNum;
	/**
	 * Balance, integral, growth value and coupon amount are strings, so callers must parse them,
	 * for example with new BigDecimal, before comparing or adding. A null or non-numeric value
	 * throws at that parse.
	 */
	public String userBalance;
	public String userIntegral;
	public String growthValue;
	public String subordinateCount;
	public String couponAmount;
	public String userQrCode;
	/**
	 * isWeixin is text and not a boolean, so any test on it compares strings; nothing here fixes
	 * which values it takes.
	 */
	public String isWeixin;
	public String weixinSign;
	public String weixinAvatar;
	public String weixinNick;
	public String recommendNick;
	public String privilegeCount;
	/**
	 * The h5 fields hold page addresses as plain strings; nothing here checks that they form a
	 * valid URL.
	 */
	public String h5HomeUrl;
	public String h5OrderUrl;
	public String h5HelpUrl;
	public String h5SpecialDeclareUrl;
	public String h5AboutUsUrl;
	public String h5StoryUrl;
	public String h5Subordinates;
	public String h5Integral;
	public String h5Finance;
	public String h5ShareAwardUrl;

	/**
	 * Null until set; getPrivilegeList returns this same list, so edits made through it change
	 * this object.
	 */
	public ArrayList<privilege> privilegeList;

	/**
	 * Non-static inner class, so each privilege is created from an enclosing UserCenter instance,
	 * as user.new privilege(). It has only the implicit no-arg constructor, and its private fields
	 * are reached through its accessors.
	 */
	public class privilege {

		private String privilegeTitle;
		private String privilegeContent;
		private String privilegeImage;

		public String getPrivilegeTitle() {
			return privilegeTitle;
		}

		public void setPrivilegeTitle(String privilegeTitle) {
			this.privilegeTitle = privilegeTitle;
		}

		public String getPrivilegeContent() {
			return privilegeContent;
		}

		public void setPrivilegeContent(String privilegeContent) {
			this.privilegeContent = privilegeContent;
		}

		public String getPrivilegeImage() {
			return privilegeImage;
		}

		public void setPrivilegeImage(String privilegeImage) {
			this.privilegeImage = privilegeImage;
		}

	}

	/**
	 * Non-static inner class whose only constructor takes all four values, so it has no no-arg
	 * constructor. Creating one needs an enclosing UserCenter, as user.new domain(sign, name,
	 * type, value). Its fields are package-private, so code in this package can also reach them
	 * directly.
	 */
	public class domain {
		String domainSign;
		String domainName;
		String domainType;
		String domainValue;

		public domain(String domainSign, String domainName, String domainType,
				String domainValue) {
			// super() calls Object's constructor and would run implicitly anyway. The four
			// assignments then store the arguments in parameter order, so swapping two arguments
			// at a call site stores them under the wrong names.
			super();
			this.domainSign = domainSign;
			this.domainName = domainName;
			this.domainType = domainType;
			this.domainValue = domainValue;
		}

		public String getDomainValue() {
			return domainValue;
		}

		public void setDomainValue(String domainValue) {
			this.domainValue = domainValue;
		}

		public String getDomainSign() {
			return domainSign;
		}

		public void setDomainSign(String domainSign) {
			this.domainSign = domainSign;
		}

		public String getDomainName() {
			return domainName;
		}

		public void setDomainName(String domainName) {
			this.domainName = domainName;
		}

		public String getDomainType() {
			return domainType;
		}

		public void setDomainType(String domainType) {
			this.domainType = domainType;
		}

	}

	/**
	 * The field shares its name with the inner class domain; Java keeps type and variable names
	 * apart, so ArrayList<domain> here still names the class. Renaming either one needs care with
	 * the getter and setter, which use both.
	 */
	public ArrayList<domain> domain;

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelSign() {
		return levelSign;
	}

	public void setLevelSign(String levelSign) {
		this.levelSign = levelSign;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public String getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}

	public String getSubordinateCount() {
		return subordinateCount;
	}

	public void setSubordinateCount(String subordinateCount) {
		this.subordinateCount = subordinateCount;
	}

	public String getUserQrCode() {
		return userQrCode;
	}

	public void setUserQrCode(String userQrCode) {
		this.userQrCode = userQrCode;
	}

	public String getIsWeixin() {
		return isWeixin;
	}

	public void setIsWeixin(String isWeixin) {
		this.isWeixin = isWeixin;
	}

	public String getWeixinSign() {
		return weixinSign;
	}

	public void setWeixinSign(String weixinSign) {
		this.weixinSign = weixinSign;
	}

	public String getWeixinAvatar() {
		return weixinAvatar;
	}

	public void setWeixinAvatar(String weixinAvatar) {
		this.weixinAvatar = weixinAvatar;
	}

	public String getWeixinNick() {
		return weixinNick;
	}

	public void setWeixinNick(String weixinNick) {
		this.weixinNick = weixinNick;
	}

	public String getRecommendNick() {
		return recommendNick;
	}

	public void setRecommendNick(String recommendNick) {
		this.recommendNick = recommendNick;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getGrowthValue() {
		return growthValue;
	}

	public void setGrowthValue(String growthValue) {
		this.growthValue = growthValue;
	}

	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getUnpaidNum() {
		return unpaidNum;
	}

	public void setUnpaidNum(String unpaidNum) {
		this.unpaidNum = unpaidNum;
	}

	public String getPaidNum() {
		return paidNum;
	}

	public void setPaidNum(String paidNum) {
		this.paidNum = paidNum;
	}

	public String getInServiceNum() {
		return inServiceNum;
	}

	public void setInServiceNum(String inServiceNum) {
		this.inServiceNum = inServiceNum;
	}

	public String getCloseNum() {
		return closeNum;
	}

	public void setCloseNum(String closeNum) {
		this.closeNum = closeNum;
	}

	public String getWaitEvaluateNum() {
		return waitEvaluateNum;
	}

	public void setWaitEvaluateNum(String waitEvaluateNum) {
		this.waitEvaluateNum = waitEvaluateNum;
	}

	public String getAfterSalesNum() {
		return afterSalesNum;
	}

	public void setAfterSalesNum(String afterSalesNum) {
		this.afterSalesNum = afterSalesNum;
	}

	public String getPrivilegeCount() {
		return privilegeCount;
	}

	public void setPrivilegeCount(String privilegeCount) {
		this.privilegeCount = privilegeCount;
	}

	public ArrayList<privilege> getPrivilegeList() {
		return privilegeList;
	}

	public void setPrivilegeList(ArrayList<privilege> privilegeList) {
		this.privilegeList = privilegeList;
	}

	public String getH5HomeUrl() {
		return h5HomeUrl;
	}

	public void setH5HomeUrl(String h5HomeUrl) {
		this.h5HomeUrl = h5HomeUrl;
	}

	public String getH5OrderUrl() {
		return h5OrderUrl;
	}

	public void setH5OrderUrl(String h5OrderUrl) {
		this.h5OrderUrl = h5OrderUrl;
	}

	public String getH5HelpUrl() {
		return h5HelpUrl;
	}

	public void setH5HelpUrl(String h5HelpUrl) {
		this.h5HelpUrl = h5HelpUrl;
	}

	public String getH5SpecialDeclareUrl() {
		return h5SpecialDeclareUrl;
	}

	public void setH5SpecialDeclareUrl(String h5SpecialDeclareUrl) {
		this.h5SpecialDeclareUrl = h5SpecialDeclareUrl;
	}

	public String getH5AboutUsUrl() {
		return h5AboutUsUrl;
	}

	public void setH5AboutUsUrl(String h5AboutUsUrl) {
		this.h5AboutUsUrl = h5AboutUsUrl;
	}

	public String getH5StoryUrl() {
		return h5StoryUrl;
	}

	public void setH5StoryUrl(String h5StoryUrl) {
		this.h5StoryUrl = h5StoryUrl;
	}

	public String getH5Subordinates() {
		return h5Subordinates;
	}

	public void setH5Subordinates(String h5Subordinates) {
		this.h5Subordinates = h5Subordinates;
	}

	public String getH5Integral() {
		return h5Integral;
	}

	public void setH5Integral(String h5Integral) {
		this.h5Integral = h5Integral;
	}

	public String getH5Finance() {
		return h5Finance;
	}

	public void setH5Finance(String h5Finance) {
		this.h5Finance = h5Finance;
	}

	public String getH5ShareAwardUrl() {
		return h5ShareAwardUrl;
	}

	public void setH5ShareAwardUrl(String h5ShareAwardUrl) {
		this.h5ShareAwardUrl = h5ShareAwardUrl;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public ArrayList<domain> getDomain() {
		return domain;
	}

	public void setDomain(ArrayList<domain> domain) {
		this.domain = domain;
	}

}
