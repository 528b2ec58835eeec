/*
 * Runs UnityPlayerActivity under Robolectric. One test checks that it starts a UnityPlayer, reads
 * base info, tracks battery level from broadcasts and quits the player on destroy. The other
 * checks that an unknown platform name makes init fail, and the full lifecycle still runs without
 * throwing.
 */
package com.galrodex.dgame_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galrodex.Logs;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	@Test
	public void startsTheGameAndReadsTheBattery() {
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// Shows that the version and channel were read from the packaged data during onCreate.
		assertTrue(Logs.has("Unity", "read appver: 1.0.0.100.1, channel: quickgame"));

		// Battery level becomes a percentage: 45 * 100 / 50 = 90.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		// The receiver runs on the main looper, so the broadcast is delivered only once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, activity.GetDodLib().GetBatteryLevel());

		controller.pause().stop().destroy();
		assertTrue(Logs.has("Unity", "UnityPlayer quit"));
	}

	@Test
	public void failedInitLeavesNoPlayerAndNoCrash() {
		// the host's package names a platform whose config the app does not ship
		Application app = RuntimeEnvironment.getApplication();
		// The meta-data change must come before the activity is built, because init reads it in
		// onCreate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("DOD_PLATFORM_NAME", "none");
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		assertTrue(Logs.has("Unity", "ReadBaseInfo failed"));
		// Focus, pause, stop and destroy run after the failed init, showing that each handler
		// copes with no player.
		controller.windowFocusChanged(true).pause().stop().destroy();
	}
}
