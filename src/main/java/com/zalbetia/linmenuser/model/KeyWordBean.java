package com.zalbetia.linmenuser.model;

import java.util.List;

/**
 * Search words: resultData of User.KeyWord.Hot and User.KeyWord.MyHistory.
 */
public class KeyWordBean {

	public static class HotWord {
		/**
		 * The words in server order; null if the reply omits keyword.
		 */
		private List<String> keyword;

		public List<String> getKeyword() {
			return keyword;
		}
	}
}
