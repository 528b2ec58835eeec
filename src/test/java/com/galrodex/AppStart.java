/*
 * Launches each game activity in turn under Robolectric and prints a marker line before and after
 * each phase. The markers sit between the app's own log lines, which go to stdout too. Nothing is
 * asserted; the printed boolean shows whether setup produced a UnityPlayer.
 */
package com.galrodex;

import android.app.Activity;
import android.view.ViewGroup;

import com.galrodex.dgame_test.UnityPlayerActivity;
import com.galrodex.unity.unityplayer.DodUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches both activities in the Android host through their lifecycle with the
 * Android log on stdout. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		// Must be set before any activity is built, or the log lines from their onCreate would not
		// be printed.
		ShadowLog.stream = System.out;
		run(UnityPlayerActivity.class);
		run(DodUnityPlayerNativeActivity.class);
	}

	private void run(Class<? extends Activity> activityClass) {
		System.out.println("==== " + activityClass.getName() + ": create, start, resume");
		// setup() runs create, start, postCreate, resume and makes the window visible, all in one
		// call.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
		// android.R.id.content holds what the activity set as its content view; a UnityPlayer as
		// its first child is read as DodLib.Init having succeeded.
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		System.out.println("==== DodLib.Init succeeded, Unity player on screen: "
				+ (content.getChildAt(0) instanceof UnityPlayer));
		System.out.println("==== " + activityClass.getName() + ": pause, stop, destroy");
		// The teardown runs in the reverse order of setup, so onDestroy code paths also run.
		controller.pause().stop().destroy();
	}
}
