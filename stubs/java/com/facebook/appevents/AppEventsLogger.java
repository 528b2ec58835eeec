/*
 * Stand-in for Facebook's app event logger. Facebook is not reached: it only logs.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context) {
		Log.i("Facebook", "activateApp");
	}
}
