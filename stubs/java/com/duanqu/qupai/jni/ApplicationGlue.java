// Stand-in for the Qupai short-video SDK's JNI glue (com.duanqu.qupai.jni); not the vendor's code.
// The SDK's native libraries are empty here, so there is nothing to hand the Application to.
package com.duanqu.qupai.jni;

import android.app.Application;

public class ApplicationGlue {
	public static void initialize(Application application) {
	}
}
