/*
 * Stand-in for the XG push SDK's receiver base class: it turns each broadcast that the push
 * service (XGPushManager here) sends the app into the matching callback.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.tencent.android.tpush.action.CALLBACK";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_ACCESS_ID = "accessId";
	public static final String EXTRA_TAG = "tag";
	public static final String EXTRA_CONTENT = "content";
	public static final String TYPE_REGISTER = "register";
	public static final String TYPE_UNREGISTER = "unregister";
	public static final String TYPE_SET_TAG = "setTag";
	public static final String TYPE_DELETE_TAG = "deleteTag";
	public static final String TYPE_TEXT_MESSAGE = "textMessage";

	/**
	 * Unlike the XG push SDK, which calls onNotifactionClickedResult when a notification is
	 * clicked and onNotifactionShowedResult when one is shown, this stub's onReceive never calls
	 * either of them, and it drops a broadcast whose type is missing or unknown.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(EXTRA_TYPE);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		if (TYPE_REGISTER.equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_ACCOUNT),
					intent.getStringExtra(EXTRA_TOKEN), intent.getLongExtra(EXTRA_ACCESS_ID, 0)));
		} else if (TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if (TYPE_SET_TAG.equals(type)) {
			onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
		} else if (TYPE_DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
		} else if (TYPE_TEXT_MESSAGE.equals(type)) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT)));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
