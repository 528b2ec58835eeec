/*
 * Stand-in for the Google Play expansion downloader library: starts the download service and
 * makes the client stub, which binds to the service and turns its state reports into
 * IDownloaderClient calls.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int LVL_CHECK_REQUIRED = 1;
	static final int MSG_STATE_CHANGED = 1;

	/** Starts the named service, which checks the licence before anything is fetched. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
				if (msg.what == MSG_STATE_CHANGED) {
					client.onDownloadStateChanged(msg.arg1);
				}
				return true;
			}));
			private final ServiceConnection mConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					client.onServiceConnected(new Messenger(service));
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};
			private boolean mBound;

			@Override
			public Messenger getMessenger() {
				return mMessenger;
			}

			@Override
			public void connect(Context context) {
				mBound = context.bindService(new Intent(context, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
			}

			@Override
			public void disconnect(Context context) {
				if (mBound) {
					context.unbindService(mConnection);
					mBound = false;
				}
			}
		};
	}
}
