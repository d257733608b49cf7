/*
 * Wraps the profile reply; UserDetailData holds every field as text exactly as sent, with getters
 * only, so nothing here changes a loaded profile.
 */
package com.zalbetia.linmenuser.model;

/**
 * The user's profile.
 */
public class UserInfo {

	/**
	 * resultData of User.UserInfo.Detail. geographyName is "province city district", userSex is
	 * "male" or "female", userBirth is "y-m-d".
	 */
	public class UserDetailData {
		/**
		 * Inner, non-static class: constructing one needs an enclosing UserInfo, e.g. new
		 * UserInfo().new UserDetailData().
		 */
		private String userAvatar, userNick, userId, userMobile, userEmail, userName, geographyName,
				userJob, userHobbies, userSex, userBirth, aboutUser;

		public String getUserAvatar() {
			return userAvatar;
		}

		public String getUserNick() {
			return userNick;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserMobile() {
			return userMobile;
		}

		public String getUserEmail() {
			return userEmail;
		}

		public String getUserName() {
			return userName;
		}

		public String getGeographyName() {
			return geographyName;
		}

		public String getUserJob() {
			return userJob;
		}

		public String getUserHobbies() {
			return userHobbies;
		}

		public String getUserSex() {
			return userSex;
		}

		public String getUserBirth() {
			return userBirth;
		}

		public String getAboutUser() {
			return aboutUser;
		}
	}
}
