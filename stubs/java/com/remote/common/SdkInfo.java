/*
 * Stand-in for the app store's binder client library: what the store is told of the client SDK.
 * The stand-in store needs nothing from it.
 */
package com.remote.common;

public class SdkInfo {
}
