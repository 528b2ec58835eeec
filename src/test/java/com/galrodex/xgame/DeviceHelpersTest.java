/*
 * Robolectric tests that start the game activity and check what its DodLib object reports about
 * the device. Each test plants values in Robolectric's shadows first: telephony, wifi, display,
 * storage, permissions and alarms. It then compares DodLib's answers with those values or with
 * lines found through Logs.has. startGame builds a fresh, fully set-up activity before every test,
 * so no planted state carries over between tests.
 */
package com.galrodex.xgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galrodex.Logs;
import com.galrodex.dgame_test.UnityPlayerActivity;
import com.galrodex.platform.DodLog;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
	/**
	 * Kept so that tests can drive the activity's later lifecycle steps (pause, stop, destroy)
	 * after setup.
	 */
	private ActivityController<UnityPlayerActivity> controller;
	private DodLib lib;
	private Application app;

	@Before
	public void startGame() {
		// setup() runs create, start and resume, so whatever the activity logs while starting is
		// already logged when a test begins.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		lib = controller.get().GetDodLib();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void initStartsCrashReportingAndIm() {
		// Checked before any call, so this line must have been logged during setup; once
		// mDisableBugly is set, SetUserID is expected to skip the crash reporter and log nothing
		// for u2.
		assertTrue(Logs.has("Bugly", "initCrashReport appId: bugly_dgame_test, debug: false, channel: quickgame, version: 1.0.0.100.1"));
		lib.SetUserID("u1");
		assertTrue(Logs.has("Bugly", "setUserId u1"));
		lib.mDisableBugly = true;
		lib.SetUserID("u2");
		assertFalse(Logs.has("Bugly", "setUserId u2"));

		assertTrue(Logs.has("Yunva", "initApplicationOnCreate appId: 1001"));
		assertTrue(lib.HaveYunValSDK());
		assertEquals("1001", lib.GetYunValID());
	}

	@Test
	public void deviceFacts() throws Exception {
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("imei-1");
		shadowOf(tm).setSimOperatorName("Operator One");
		// The grant must come before the reads, since the expected device id and operator name
		// depend on it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("imei-1", lib.GetDeviceID());
		assertEquals("imei-1", lib.GetImei());
		assertEquals("Operator One", lib.GetOperatorName());
		// the host's package manager grants the app's own requested permissions: it drops READ_PHONE_STATE
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// indexOf finds the permission's slot, and nulling it in place keeps the array's length;
		// if the manifest did not request the permission, indexOf gives -1 and this line throws
		// instead of testing anything.
		info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.READ_PHONE_STATE)] = null;
		// Without the permission both reads are expected to give the text unknown rather than
		// throw.
		assertEquals("unknown", lib.GetDeviceID());
		assertEquals("unknown", lib.GetOperatorName());

		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		// Width and height joined by an asterisk, so a 1080 by 1920 screen would read 1080*1920.
		assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, lib.GetPhoneResolution());
		assertEquals(Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL, lib.GetDeviceType());
		assertEquals("Android " + Build.VERSION.RELEASE, lib.GetOS());

		WifiInfo wifi = Shadow.newInstanceOf(WifiInfo.class);
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		assertEquals("02:11:22:33:44:55", lib.GetMac());

		// Only the three keys are checked, not their values.
		JSONObject memory = new JSONObject(lib.GetMemoryInfo());
		assertTrue(memory.has("total") && memory.has("free") && memory.has("threshold"));

		// The stats are registered on the data dir path, so the free-space call must query that
		// path. The expected 8 × BLOCK_SIZE (32768 with Robolectric's 4096-byte blocks) shows it
		// counts the 8 available blocks, not the 20 free ones.
		ShadowStatFs.registerStats(lib.GetDataDir(), 100, 20, 8);
		assertEquals(8L * ShadowStatFs.BLOCK_SIZE, lib.GetStorageFreeSpaceSize());
	}

	@Test
	public void microphoneIsAskedForWhenNotGranted() {
		ShadowActivity activity = shadowOf(controller.get());
		// Without RECORD_AUDIO the check fails and asks for exactly that one permission; after the
		// grant it passes.
		assertFalse(lib.CheckMicroPhone());
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO },
				activity.getLastRequestedPermission().requestedPermissions);

		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(lib.CheckMicroPhone());
	}

	@Test
	public void appFilesAndFlags() {
		assertEquals("1700000000", new String(lib.LoadStreamAssetFile("ab/asset_time.bytes")));
		assertEquals(controller.get().getExternalFilesDir(null).getAbsolutePath(), lib.GetDataDir());
		assertTrue(lib.isSDKVersion());
		assertTrue(controller.get().isSDKVersion());
	}

	@Test
	public void restartAppRelaunchesAfterDestroy() {
		// The alarm is read only after destroy; noRestartWithoutAsking shows destroy alone
		// schedules none, so this alarm comes from the RestartApp call.
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		lib.RestartApp();
		controller.pause().stop().destroy();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		// DodLib reads the host's clock
		assertEquals(ShadowSystem.currentTimeMillis() + 1000, alarm.triggerAtTime);
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noRestartWithoutAsking() {
		controller.pause().stop().destroy();
		assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
	}

	@Test
	public void dodLogWritesOnlyWhenEnabled() {
		// Logged while the switch is still off, which this test shows is where it starts; the
		// final enableLog(false) puts it back there.
		DodLog.Log("hidden line");
		DodLog.enableLog(true);
		DodLog.Log("shown line");
		DodLog.enableLog(false);
		assertFalse(Logs.has("Unity", "hidden line"));
		assertTrue(Logs.has("Unity", "shown line"));
	}
}
