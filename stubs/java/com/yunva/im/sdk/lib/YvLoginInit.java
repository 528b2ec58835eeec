/*
 * Stand-in for the Yunva IM SDK's start-up. The IM server is not reached: it logs the app id.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
	public static void initApplicationOnCreate(Application application, String appId) {
		Log.i("Yunva", "initApplicationOnCreate appId: " + appId);
	}
}
