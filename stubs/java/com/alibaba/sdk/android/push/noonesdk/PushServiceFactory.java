// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push); not the vendor's code.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
	private static CloudPushService service;

	public static synchronized void init(Context context) {
		if (service == null) {
			service = new CloudPushService(context.getApplicationContext());
		}
	}

	public static CloudPushService getCloudPushService() {
		return service;
	}
}
