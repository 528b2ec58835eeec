package com.galrodex.youme;

import android.content.Context;
import android.content.Intent;

import com.youme.voiceengine.VoiceEngineService;
import com.youme.voiceengine.mgr.YouMeManager;

/**
 * Starts the YouMe voice engine; DodUnityPlayerNativeActivity loads it by name.
 */
public class DodInitYoume {
	public static void initYouMeVoiceEngine(Context context) {
		YouMeManager.Init(context);
		context.startService(new Intent(context, VoiceEngineService.class));
	}
}
