/*
 * Holds one set meal's six text fields as public Strings with getter and setter pairs, plus a
 * toString that joins all six into a single bracketed line.
 */
package com.zalbetia.linmenuser.model;

public class SetMeal {
	/**
	 * The fields are public, so callers can bypass the accessors. setmealAmount and suitableNum
	 * are text, so any arithmetic on them needs a parse.
	 */
	public String setmealId;
	public String setmealAmount;
	public String setmealName;
	public String setmealCover;
	public String detailH5Url;
	public String suitableNum;
	public String getSetmealId() {
		return setmealId;
	}
	public void setSetmealId(String setmealId) {
		this.setmealId = setmealId;
	}
	public String getSetmealAmount() {
		return setmealAmount;
	}
	public void setSetmealAmount(String setmealAmount) {
		this.setmealAmount = setmealAmount;
	}
	public String getSetmealName() {
		return setmealName;
	}
	public void setSetmealName(String setmealName) {
		this.setmealName = setmealName;
	}
	public String getSetmealCover() {
		return setmealCover;
	}
	public void setSetmealCover(String setmealCover) {
		this.setmealCover = setmealCover;
	}
	public String getDetailH5Url() {
		return detailH5Url;
	}
	public void setDetailH5Url(String detailH5Url) {
		this.detailH5Url = detailH5Url;
	}
	public String getSuitableNum() {
		return suitableNum;
	}
	public void setSuitableNum(String suitableNum) {
		this.suitableNum = suitableNum;
	}
	@Override
	public String toString() {
		// Unlike the other models, values are not quoted, so a null name prints as
		// setmealName=null and cannot be told apart from a name that is literally the text null.
		return "SetMeal [setmealId=" + setmealId + ", setmealAmount=" + setmealAmount + ", setmealName=" + setmealName
				+ ", setmealCover=" + setmealCover + ", detailH5Url=" + detailH5Url + ", suitableNum=" + suitableNum
				+ "]";
	}

}
