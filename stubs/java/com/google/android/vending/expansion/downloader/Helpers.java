/*
 * Stand-in for the Google Play expansion downloader library's helpers: where an expansion file is
 * kept and the text of each state this stand-in reports.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
	public static String generateSaveFileName(Context c, String fileName) {
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
		return new File(obbDir, fileName).getPath();
	}

	public static int getDownloaderStringResourceIDFromState(int state) {
		switch (state) {
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
				return R.string.state_paused_by_request;
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
				return R.string.state_failed_unlicensed;
			default:
				return R.string.state_unknown;
		}
	}
}
