// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push); not the vendor's code.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
	private final String content;

	public CPushMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
