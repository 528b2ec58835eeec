package com.galrodex;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** The Android host's part, shared by the tests. */
public class Host {
	/**
	 * The host numbers downloads from 0, which the app reads as none, so one earlier download is
	 * queued before the app's own.
	 */
	public static DownloadManager downloadsAfterAnEarlierOne(Context context) {
		DownloadManager dm = context.getSystemService(DownloadManager.class);
		dm.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/earlier.bin")));
		return dm;
	}
}
