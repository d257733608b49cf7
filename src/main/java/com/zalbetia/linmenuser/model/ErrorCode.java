package com.zalbetia.linmenuser.model;

/**
 * Error codes with their hint texts, which util.ErrorCode keeps in its database.
 */
public class ErrorCode {

	public class ErrorCodeData {
	}

	/**
	 * The setters let rows be filled when read back from the database as well as from a reply.
	 */
	public class ErrorCodeDataItem {
		private int errorCode;
		private String hint;

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public String getHint() {
			return hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}
	}
}
