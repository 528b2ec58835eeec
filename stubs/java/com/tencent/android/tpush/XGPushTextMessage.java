/*
 * Stand-in for the XG push SDK's pushed text message.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String mContent;

	XGPushTextMessage(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}
}
