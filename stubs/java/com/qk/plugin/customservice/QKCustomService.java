/*
 * Stand-in for the QK customer-service plug-in. The customer-service server is not reached: it
 * logs the bean it is launched with and the bean it is shown.
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.util.Log;

public class QKCustomService {
	private static QKCustomService sInstance;

	public static QKCustomService getInstance() {
		if (sInstance == null) {
			sInstance = new QKCustomService();
		}
		return sInstance;
	}

	public void launch(Activity activity, CustomServiceBean bean) {
		Log.i("QKCustomService", "launch " + bean);
	}

	public void showCustomService(Activity activity, CustomServiceBean bean) {
		Log.i("QKCustomService", "showCustomService " + bean);
	}
}
