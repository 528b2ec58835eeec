/*
 * Starts DodUnityPlayerNativeActivity under Robolectric and checks that it brings up the voice
 * engine, reads base info and initialises the third-party platform. It also checks that a
 * UnityPlayer fills the content view and is quit on destroy.
 */
package com.galrodex.unity.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.galrodex.Logs;
import com.unity3d.player.UnityPlayer;
import com.youme.voiceengine.VoiceEngineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DodUnityPlayerNativeActivityTest {
	@Test
	public void startsTheVoiceEngineAndThePlatform() {
		// setup() runs the whole start-up sequence, through resume.
		ActivityController<DodUnityPlayerNativeActivity> controller =
				Robolectric.buildActivity(DodUnityPlayerNativeActivity.class).setup();
		DodUnityPlayerNativeActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);

		assertTrue(Logs.has("YouMe", "voice engine init"));
		// The voice engine's service is the first service the activity starts, as started by
		// DodInitYoume.
		assertEquals(VoiceEngineService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(Logs.has("Unity", "read appver: 1.0.0.100.1, channel: quickgame"));
		// Shows that the channel adapter's init began during start-up.
		assertTrue(Logs.has("ThirdPlatform", "Begin Init third sdk"));

		controller.pause().stop().destroy();
		assertTrue(Logs.has("Unity", "UnityPlayer quit"));
	}
}
