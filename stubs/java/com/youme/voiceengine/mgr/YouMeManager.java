/*
 * Stand-in for the YouMe voice engine's manager. The voice server is not reached: Init only logs
 * that the engine was started for the given context.
 */
package com.youme.voiceengine.mgr;

import android.content.Context;
import android.util.Log;

public class YouMeManager {
	public static void Init(Context context) {
		Log.i("YouMe", "voice engine init for " + context.getPackageName());
	}
}
