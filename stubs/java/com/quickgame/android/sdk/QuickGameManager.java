/*
 * Stand-in for the QuickGame SDK, a sign-in and billing service. No server is reached: login signs
 * in a local guest account kept on this device, pay always answers unpaid, and the other calls log
 * what they were given.
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.UUID;

public class QuickGameManager {
	private static final String TAG = "QuickGame";
	private static QuickGameManager sInstance;
	private SDKCallback mCallback;
	private QGUserData mUser;

	public interface SDKCallback {
		void onInitFinished(boolean success);

		void onLoginFinished(QGUserData user, QGUserHolder state);

		void onLogout();
	}

	public interface QGPaymentCallback {
		void onPaySuccess(String orderId, String extrasParams);

		void onPayFailed(String orderId, String errorMessage);

		void onPayCancel(String orderId, String errorMessage);
	}

	public static QuickGameManager getInstance() {
		if (sInstance == null) {
			sInstance = new QuickGameManager();
		}
		return sInstance;
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	/**
	 * In this stub init reports success at once and never false, unlike the SDK, whose callback
	 * reports whether initialisation succeeded.
	 */
	public void init(Activity activity, String productId, String adProductCode, SDKCallback callback) {
		Log.i(TAG, "init productId: " + productId + ", adProductCode: " + adProductCode);
		mCallback = callback;
		callback.onInitFinished(true);
	}

	/** Signs in this device's guest account, made on the first login, with a new token. */
	public void login(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("quickgame_guest", Activity.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).commit();
		}
		mUser = new QGUserData(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
		Log.i(TAG, "login guest " + uid);
		mCallback.onLoginFinished(mUser, new QGUserHolder(QGUserHolder.LOGIN_SUCCESS));
	}

	public void logout(Activity activity) {
		Log.i(TAG, "logout");
		mUser = null;
		mCallback.onLogout();
	}

	public QGUserData getUser() {
		return mUser;
	}

	public String getChannelId() {
		// a local guest account comes through no distribution channel
		return "";
	}

	public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
		Log.i(TAG, "pay " + order + " for " + role);
		callback.onPayFailed(order.getProductOrderId(), "billing is not available");
	}

	public void updateRoleInfo(boolean isCreateRole, QGRoleInfo role) {
		Log.i(TAG, "updateRoleInfo create: " + isCreateRole + " " + role);
	}

	public void enterUserCenter(Activity activity) {
		Log.i(TAG, "enterUserCenter");
	}

	public void callFacebookShare(Activity activity, String serverId, String roleId) {
		Log.i(TAG, "callFacebookShare serverId: " + serverId + ", roleId: " + roleId);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
	}
}
