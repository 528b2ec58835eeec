/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). No engine runs
 * and nothing is rendered: it is a plain view that takes the screen, and UnitySendMessage logs
 * what the named game object would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private final Bundle mSettings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Log.i("Unity", "UnityPlayer created");
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}

	public Bundle getSettings() {
		return mSettings;
	}

	public void quit() {
		Log.i("Unity", "UnityPlayer quit");
	}

	public void pause() {
		Log.i("Unity", "UnityPlayer pause");
	}

	public void resume() {
		Log.i("Unity", "UnityPlayer resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i("Unity", "UnityPlayer configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i("Unity", "UnityPlayer windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i("Unity", "UnityPlayer injectEvent " + event);
		return true;
	}
}
