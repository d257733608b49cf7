// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push); not the vendor's code.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
	private static CloudPushService service;
	private static Context app;

	/** One service per application: a new application (a new process) gets a new, unregistered one. */
	public static synchronized void init(Context context) {
		if (service == null || app != context.getApplicationContext()) {
			app = context.getApplicationContext();
			service = new CloudPushService(app);
		}
	}

	public static CloudPushService getCloudPushService() {
		return service;
	}
}
