/*
 * Stand-in for the app store's binder client library: the kind of request sent to the store.
 */
package com.remote.client.binder;

public enum RemoteRequestType {
	COMMAND
}
