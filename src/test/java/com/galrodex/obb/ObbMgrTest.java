/*
 * Tests ObbMgr with the real downloader service bound and started inside Robolectric. Setup starts
 * the game, wires bindService to the service's binder, and connects the client. startDownload then
 * starts the service command, so state changes flow back to the client. With no license in the
 * host, each download ends unlicensed. The tests check file naming, the state text, pausing,
 * resuming with both flag values, and unbinding on stop.
 */
package com.galrodex.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galrodex.Logs;
import com.galrodex.dgame_test.UnityPlayerActivity;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ObbMgrTest {
	private ObbMgr obb;
	private Application app;
	private ServiceController<ObbDownloaderService> service;

	@Before
	public void startGameAndConnect() {
		// Starting the game activity first prepares the ObbMgr singleton that the tests use.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		app = RuntimeEnvironment.getApplication();
		// Clears services started during setup, so getNextStartedService later returns the
		// downloader's start.
		shadowOf(app).clearStartedServices();
		// the host binds the downloader service when the client asks
		service = Robolectric.buildService(ObbDownloaderService.class).create();
		// Any bindService to this component receives the service's own binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ObbDownloaderService.class),
				service.get().onBind(new Intent()));
		obb = ObbMgr.Instance();
		obb.OnStart();
		// Idling delivers the service connection to the client.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startDownload() {
		// LVL_CHECK_REQUIRED means a download is needed and the downloader service was asked to
		// start.
		assertEquals(DownloaderClientMarshaller.LVL_CHECK_REQUIRED, obb.StartDownLoadObb());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ObbDownloaderService.class.getName(), started.getComponent().getClassName());
		// Delivers the start intent to the service; idling afterwards passes its state messages
		// back to the client.
		service.withIntent(started).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unlicensedDownloadFails() {
		// Name pattern main.<versionCode>.<package>.obb, here with version 12.
		assertEquals("main.12.com.galrodex.dgame_test.obb", obb.GetMainObbFileName(12));
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				"Android/obb/com.galrodex.dgame_test/main.12.com.galrodex.dgame_test.obb").getPath(),
				obb.GetMainObbFilePath(12));

		startDownload();
		assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, obb.GetState());
		assertEquals("Download failed: this app is not licensed by Google Play", obb.GetStateString(obb.GetState()));
		// Failing before any bytes arrive leaves no progress to report.
		assertFalse(obb.IsHaveProgress());

		obb.OnStop();
		// OnStop unbinds the single connection made by OnStart.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void pauseAndContinueReachTheService() {
		startDownload();
		obb.PauseDownload();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IDownloaderClient.STATE_PAUSED_BY_REQUEST, obb.GetState());
		assertEquals("Download paused", obb.GetStateString(obb.GetState()));

		// The boolean reaches the service as download flag 1 for true and 0 for false, as the logs
		// show.
		obb.ContinueDownLoadObb(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Logs.has("ObbDownloader", "download flags 1"));
		// Resuming retries the download, which fails the license check again.
		assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, obb.GetState());

		obb.ContinueDownLoadObb(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Logs.has("ObbDownloader", "download flags 0"));
	}
}
