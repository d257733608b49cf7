/*
 * Holds one page of a shop's evaluations: paging values, totals split into good, medium and bad,
 * and the list of individual evaluation entries. Every value is kept as a String, so callers parse
 * numbers themselves before doing arithmetic, and a null or non-numeric value fails at that parse,
 * not here. The class keeps no link between the counts and the list, and setting one never updates
 * the other.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class ShopEvaluationBean {
	private String pageNo;
	private String pageCount;
	private String count;
	private String totalEvaluationCount;
	private String goodEvaluationCount;
	private String mediumEvaluationCount;
	private String badEvaluationCount;

	/**
	 * Null until setEvaluationList is called; the getter hands back this same list object, so
	 * changes a caller makes to it show up here.
	 */
	private ArrayList<evaluationBean> evaluationList;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Reads totalEvaluationCount. Under JavaBeans naming, this accessor pair exposes the property
	 * as otalEvaluationCount, so reflection-based tools see that name and not the field's name.
	 */
	public String getOtalEvaluationCount() {
		return totalEvaluationCount;
	}

	public void setOtalEvaluationCount(String otalEvaluationCount) {
		this.totalEvaluationCount = otalEvaluationCount;
	}
	
	
	public String getGoodEvaluationCount() {
		return goodEvaluationCount;
	}

	public void setGoodEvaluationCount(String goodEvaluationCount) {
		this.goodEvaluationCount = goodEvaluationCount;
	}

	public String getMediumEvaluationCount() {
		return mediumEvaluationCount;
	}

	public void setMediumEvaluationCount(String mediumEvaluationCount) {
		this.mediumEvaluationCount = mediumEvaluationCount;
	}

	public String getBadEvaluationCount() {
		return badEvaluationCount;
	}

	public void setBadEvaluationCount(String badEvaluationCount) {
		this.badEvaluationCount = badEvaluationCount;
	}

	public ArrayList<evaluationBean> getEvaluationList() {
		return evaluationList;
	}

	public void setEvaluationList(ArrayList<evaluationBean> evaluationList) {
		this.evaluationList = evaluationList;
	}

	/**
	 * Non-static inner class, so each entry needs an enclosing ShopEvaluationBean and is created
	 * as outer.new evaluationBean(). Its star level and date are plain strings, and no format is
	 * enforced here.
	 */
	public class evaluationBean {
		private String  evaluationId;
		private String  userMobile; 
		private String userNick;
		private String userAvatar;
		private String evaluationStarLevel;
		private String evaluationDate;
		private String evaluationContent;

		
		public String getEvaluationId() {
			return evaluationId;
		}

		public void setEvaluationId(String evaluationId) {
			this.evaluationId = evaluationId;
		}

		public String getUserMobile() {
			return userMobile;
		}

		public void setUserMobile(String userMobile) {
			this.userMobile = userMobile;
		}

		public evaluationBean() {
		}

		public String getUserNick() {
			return userNick;
		}

		public void setUserNick(String userNick) {
			this.userNick = userNick;
		}

		public String getUserAvatar() {
			return userAvatar;
		}

		public void setUserAvatar(String userAvatar) {
			this.userAvatar = userAvatar;
		}

		public String getEvaluationStarLevel() {
			return evaluationStarLevel;
		}

		public void setEvaluationStarLevel(String evaluationStarLevel) {
			this.evaluationStarLevel = evaluationStarLevel;
		}

		public String getEvaluationDate() {
			return evaluationDate;
		}

		public void setEvaluationDate(String evaluationDate) {
			this.evaluationDate = evaluationDate;
		}

		public String getEvaluationContent() {
			return evaluationContent;
		}

		public void setEvaluationContent(String evaluationContent) {
			this.evaluationContent = evaluationContent;
		}

	}
}
