/*
 * Stand-in for Tencent Bugly's crash reporter. Nothing is sent to Bugly's server: it logs the app
 * id, channel, version and user id it is given.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
		Log.i("Bugly", "initCrashReport appId: " + appId + ", debug: " + debug
				+ ", channel: " + strategy.mChannel + ", version: " + strategy.mVersion);
	}

	public static void setUserId(String userId) {
		Log.i("Bugly", "setUserId " + userId);
	}

	public static class UserStrategy {
		String mChannel;
		String mVersion;

		public UserStrategy(Context context) {
		}

		public void setAppChannel(String channel) {
			mChannel = channel;
		}

		public void setAppVersion(String version) {
			mVersion = version;
		}
	}
}
