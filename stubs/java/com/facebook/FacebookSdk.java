/*
 * Stand-in for the Facebook SDK's start-up. Facebook is not reached: it only logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
		Log.i("Facebook", "sdkInitialize");
	}
}
