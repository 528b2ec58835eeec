/*
 * Stand-in for the XG push SDK's register result: the account, token and access id of a binding.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String mAccount;
	private final String mToken;
	private final long mAccessId;

	XGPushRegisterResult(String account, String token, long accessId) {
		mAccount = account;
		mToken = token;
		mAccessId = accessId;
	}

	public String getAccount() {
		return mAccount;
	}

	public String getToken() {
		return mToken;
	}

	public long getAccessId() {
		return mAccessId;
	}

	@Override
	public String toString() {
		return "account: " + mAccount + ", token: " + mToken + ", accessId: " + mAccessId;
	}
}
