package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * resultData of User.UserMessage.GetInfo: one page of the user's messages.
 */
public class MsgBean {
	private int pageNo, pageCount;
	/**
	 * Null if the reply has no msglist.
	 */
	private ArrayList<message> msglist;

	public int getPageNo() {
		return pageNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public ArrayList<message> getMsglist() {
		return msglist;
	}

	/**
	 * One message; readDate stays null while it is unread. messageSign is an icon address.
	 */
	public class message {
		/**
		 * All dates are text as sent.
		 */
		private String messageTitle, messageContent, messageDate, readDate, messageSign, h5Url;

		public String getMessageTitle() {
			return messageTitle;
		}

		public String getMessageContent() {
			return messageContent;
		}

		public String getMessageDate() {
			return messageDate;
		}

		public String getReadDate() {
			return readDate;
		}

		/**
		 * Lets a message be marked read locally: any non-null readDate counts as read.
		 */
		public void setReadDate(String readDate) {
			this.readDate = readDate;
		}

		public String getMessageSign() {
			return messageSign;
		}

		public String getH5Url() {
			return h5Url;
		}
	}

	/**
	 * A message category tab.
	 */
	public class messageType {
	}
}
