/*
 * Stand-in for the XG push SDK's client. Tencent's push server is not reached: each request is
 * answered as the server would answer it, by a broadcast to the app's own XGPushBaseReceiver.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
	static final String TAG = "XGPush";

	public static void registerPush(Context context, String account) {
		Log.i(TAG, "registerPush " + account);
		context.sendBroadcast(result(context, XGPushBaseReceiver.TYPE_REGISTER)
				.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account)
				.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""))
				.putExtra(XGPushBaseReceiver.EXTRA_ACCESS_ID, XGPushConfig.sAccessId));
	}

	public static void unregisterPush(Context context) {
		Log.i(TAG, "unregisterPush");
		context.sendBroadcast(result(context, XGPushBaseReceiver.TYPE_UNREGISTER));
	}

	public static void setTag(Context context, String tag) {
		Log.i(TAG, "setTag " + tag);
		context.sendBroadcast(result(context, XGPushBaseReceiver.TYPE_SET_TAG)
				.putExtra(XGPushBaseReceiver.EXTRA_TAG, tag));
	}

	public static void deleteTag(Context context, String tag) {
		Log.i(TAG, "deleteTag " + tag);
		context.sendBroadcast(result(context, XGPushBaseReceiver.TYPE_DELETE_TAG)
				.putExtra(XGPushBaseReceiver.EXTRA_TAG, tag));
	}

	private static Intent result(Context context, String type) {
		return new Intent(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
				.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
	}
}
