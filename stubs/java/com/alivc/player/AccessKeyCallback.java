// Stand-in for the Aliyun AliVC player SDK (com.alivc.player); not the vendor's code.
package com.alivc.player;

public interface AccessKeyCallback {
	AccessKey getAccessToken();
}
