/*
 * Stand-in for the YouMe voice engine's background service. It logs its start and keeps no
 * connection to the voice server.
 */
package com.youme.voiceengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class VoiceEngineService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("YouMe", "voice engine service started");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
