/*
 * Stand-in for the QuickGame SDK's login state.
 */
package com.quickgame.android.sdk.model;

public class QGUserHolder {
	public static final int LOGIN_SUCCESS = 1;

	private final int mStateCode;

	public QGUserHolder(int stateCode) {
		mStateCode = stateCode;
	}

	public int getStateCode() {
		return mStateCode;
	}
}
