/*
 * Stand-in for the Google Play expansion downloader library (not served by any registry): the
 * client side that the download service reports to.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
	int STATE_PAUSED_BY_REQUEST = 1;
	int STATE_FAILED_UNLICENSED = 2;

	void onServiceConnected(Messenger m);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(DownloadProgressInfo progress);
}
