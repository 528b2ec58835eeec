package com.galrodex;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the app and the stand-ins logged under one tag in this test. */
public class Logs {
	public static List<String> of(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The last message the game object SDK_Object received for method, null when none. */
	public static String sentToGame(String method) {
		String prefix = "UnitySendMessage SDK_Object." + method + "(";
		String sent = null;
		for (String message : of("Unity")) {
			if (message.startsWith(prefix)) {
				sent = message.substring(prefix.length(), message.length() - 1);
			}
		}
		return sent;
	}

	public static boolean has(String tag, String text) {
		for (String message : of(tag)) {
			if (message.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
