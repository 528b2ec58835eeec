/*
 * Stand-in for TalkingData's mission events: each event is logged.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * The stub keeps no state, so it measures no time between onBegin and the end of a mission, as
 * TalkingData does.
 */
public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.i(TalkingDataGA.TAG, "onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i(TalkingDataGA.TAG, "onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.i(TalkingDataGA.TAG, "onFailed " + missionId + " " + cause);
	}
}
