/*
 * Stand-in for the Google Play expansion downloader library: the proxy through which a client
 * sends the download service its requests.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {
	static final int MSG_REQUEST_PAUSE = 1;
	static final int MSG_REQUEST_CONTINUE = 2;
	static final int MSG_SET_FLAGS = 3;
	static final int MSG_CLIENT_UPDATED = 4;

	public static IDownloaderService CreateProxy(final Messenger service) {
		return new IDownloaderService() {
			// In this stub the flags go in arg1 and the client messenger in replyTo; the library's
			// proxy sends both in the message's Bundle data.
			private void send(int what, int arg, Messenger replyTo) {
				Message msg = Message.obtain(null, what, arg, 0);
				msg.replyTo = replyTo;
				try {
					service.send(msg);
				} catch (RemoteException e) {
					Log.e("ObbDownloader", "download service is gone: " + e);
				}
			}

			@Override
			public void requestPauseDownload() {
				send(MSG_REQUEST_PAUSE, 0, null);
			}

			@Override
			public void requestContinueDownload() {
				send(MSG_REQUEST_CONTINUE, 0, null);
			}

			@Override
			public void setDownloadFlags(int flags) {
				send(MSG_SET_FLAGS, flags, null);
			}

			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				send(MSG_CLIENT_UPDATED, 0, clientMessenger);
			}
		};
	}
}
