/*
 * Holds the parsed replies of the life-circle screens. CiraleGood and Newest each add a resultData
 * to BaseModel's resultCode and resultMsg, so a reader checks getResultCode before reading the
 * data. The nested types are static, so a JSON parser can build them without an enclosing
 * CircleBean. Most fields stay text as sent, but NewestDataItem keeps praiseCount as an int and
 * isLike as a boolean, each with a setter, so a screen can change them in place.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * Replies of the life circle: User.LifeCircle.HomePage (CiraleGood), User.LifeCircle.Newest and
 * User.LifeCircle.MyPublished (Newest).
 */
public class CircleBean {

	public static class CiraleGood extends BaseModel {
		private CiraleGoodData resultData;

		public CiraleGoodData getResultData() {
			return resultData;
		}
	}

	public static class CiraleGoodData {
		/**
		 * Both lists share the GoodItem shape, and either stays null when the reply leaves it out.
		 */
		private ArrayList<GoodItem> boutiqueList, hotList;
		private ArrayList<CarouselItem> carouselList;
		private String h5EditorCircle;

		public ArrayList<GoodItem> getBoutiqueList() {
			return boutiqueList;
		}

		public ArrayList<GoodItem> getHotList() {
			return hotList;
		}

		public ArrayList<CarouselItem> getCarouselList() {
			return carouselList;
		}

		public String getH5EditorCircle() {
			return h5EditorCircle;
		}
	}

	public static class GoodItem {
		private String title, content, circleDate, praiseCount, commentCount, circleImage;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCircleDate() {
			return circleDate;
		}

		public String getPraiseCount() {
			return praiseCount;
		}

		public String getCommentCount() {
			return commentCount;
		}

		public String getCircleImage() {
			return circleImage;
		}
	}

	public static class CarouselItem {
		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}

	public static class Newest extends BaseModel {
		private NewestData resultData;

		public NewestData getResultData() {
			return resultData;
		}
	}

	public static class NewestData {
		private int pageNo, pageCount;
		private ArrayList<NewestDataItem> circleList;

		public int getPageNo() {
			return pageNo;
		}

		public int getPageCount() {
			return pageCount;
		}

		public ArrayList<NewestDataItem> getCircleList() {
			return circleList;
		}
	}

	/**
	 * One post (the same fields as IndexMsgBean.IndexHotBean); isLike tells whether the signed-in
	 * user likes it.
	 */
	public static class NewestDataItem {
		private String circleId, h5CircleUrl, userAvatar, levelSign, userNick, content, circleDate,
				viewCount, commentCount;
		/**
		 * The setter only changes this object's field; nothing here tells the server.
		 */
		private boolean isLike;
		/**
		 * An int, unlike the text counts beside it, so it can be stepped through setPraiseCount,
		 * e.g. from 12 to 13 after a like.
		 */
		private int praiseCount;
		private ArrayList<String> imageList;

		public String getCircleId() {
			return circleId;
		}

		public boolean isLike() {
			return isLike;
		}

		public void setLike(boolean like) {
			this.isLike = like;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}

		public String getH5CircleUrl() {
			return h5CircleUrl;
		}

		public ArrayList<String> getImageList() {
			return imageList;
		}

		public String getUserAvatar() {
			return userAvatar;
		}

		public String getLevelSign() {
			return levelSign;
		}

		public String getUserNick() {
			return userNick;
		}

		public String getContent() {
			return content;
		}

		public String getCircleDate() {
			return circleDate;
		}

		public String getViewCount() {
			return viewCount;
		}

		public String getCommentCount() {
			return commentCount;
		}
	}
}
