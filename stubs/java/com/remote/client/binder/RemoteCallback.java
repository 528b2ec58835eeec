/*
 * Stand-in for the app store's binder client library: brings the store's answer back.
 */
package com.remote.client.binder;

public interface RemoteCallback {
	void onResponse(String response);
}
