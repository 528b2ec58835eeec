/*
 * Stand-in for the QuickGame SDK's signed-in account.
 */
package com.quickgame.android.sdk.bean;

public class QGUserData {
	private final String mUid;
	private final String mUserName;
	private final String mToken;

	public QGUserData(String uid, String userName, String token) {
		mUid = uid;
		mUserName = userName;
		mToken = token;
	}

	public String getUid() {
		return mUid;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getToken() {
		return mToken;
	}
}
