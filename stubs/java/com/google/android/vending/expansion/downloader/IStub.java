/*
 * Stand-in for the Google Play expansion downloader library: the client's connection to the
 * download service.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	Messenger getMessenger();

	void connect(Context context);

	void disconnect(Context context);
}
