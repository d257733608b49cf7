// Stand-in for the Aliyun AliVC player SDK (com.alivc.player); not the vendor's code.
package com.alivc.player;

public class AccessKey {
	final String accessId;
	final String accessKey;

	public AccessKey(String accessId, String accessKey) {
		this.accessId = accessId;
		this.accessKey = accessKey;
	}
}
