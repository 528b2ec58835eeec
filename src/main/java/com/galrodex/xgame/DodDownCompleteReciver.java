package com.galrodex.xgame;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hands the app update to the installer once DownloadManager reports the remembered download
 * complete; other completed downloads are ignored.
 */
public class DodDownCompleteReciver extends BroadcastReceiver {
	DodDownloader mDownloader;
	public DodDownCompleteReciver(DodDownloader downloader)
	{
		mDownloader = downloader;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (downId == mDownloader.GetExistDownID())
		{
			Log.e("galrodex", "app update downloaded, install: " + mDownloader.InstallApk());
		}
	}
}
