/*
 * Stand-in for the XG push SDK's configuration: it keeps and logs what the app sets.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * The context argument is ignored and each value lives only in a static field for this process,
 * while the SDK keeps its settings through the context.
 */
public class XGPushConfig {
	static long sAccessId;
	static String sAccessKey;
	static boolean sDebug;
	static String sGameServer;
	static String sInstallChannel;

	public static void setAccessId(Context context, long accessId) {
		sAccessId = accessId;
		Log.i(XGPushManager.TAG, "accessId " + accessId);
	}

	public static void setAccessKey(Context context, String accessKey) {
		sAccessKey = accessKey;
		Log.i(XGPushManager.TAG, "accessKey " + accessKey);
	}

	public static void enableDebug(Context context, boolean debug) {
		sDebug = debug;
		Log.i(XGPushManager.TAG, "debug " + debug);
	}

	public static void setGameServer(Context context, String gameServer) {
		sGameServer = gameServer;
		Log.i(XGPushManager.TAG, "gameServer " + gameServer);
	}

	public static void setInstallChannel(Context context, String channel) {
		sInstallChannel = channel;
		Log.i(XGPushManager.TAG, "installChannel " + channel);
	}
}
