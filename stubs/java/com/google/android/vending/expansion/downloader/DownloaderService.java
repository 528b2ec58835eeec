/*
 * Stand-in for the Google Play expansion downloader library's download service. Before fetching
 * it asks Google Play's licence server; that server's stand-in here always refuses, so the service
 * reports the unlicensed failure to its client and no file is fetched.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderService extends Service {
	private static final String TAG = "ObbDownloader";
	private Messenger mClient;
	private int mState;
	private int mFlags;

	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
		switch (msg.what) {
			case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE:
				reportState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE:
				checkLicenseAndDownload();
				break;
			case DownloaderServiceMarshaller.MSG_SET_FLAGS:
				mFlags = msg.arg1;
				Log.i(TAG, "download flags " + mFlags);
				break;
			case DownloaderServiceMarshaller.MSG_CLIENT_UPDATED:
				mClient = msg.replyTo;
				if (mState != 0) {
					reportState(mState);
				}
				break;
		}
		return true;
	}));

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkLicenseAndDownload();
		return START_NOT_STICKY;
	}

	/** Google Play's licence server, which this stand-in cannot reach, always refuses. */
	private void checkLicenseAndDownload() {
		Log.i(TAG, "licence check refused, nothing is fetched");
		reportState(IDownloaderClient.STATE_FAILED_UNLICENSED);
	}

	private void reportState(int state) {
		mState = state;
		Log.i(TAG, "state " + state);
		if (mClient != null) {
			try {
				mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_STATE_CHANGED, state, 0));
			} catch (RemoteException e) {
				Log.e(TAG, "client is gone: " + e);
			}
		}
	}
}
