/*
 * Tests the app-update path through UnityPlayerActivity: opening the URL in a browser, downloading
 * only .apk URLs over Wi-Fi into the prog directory, and reporting status and reasons as JSON. It
 * also checks the hand-off to the installer once the completion broadcast for the remembered id
 * arrives. Host queues an earlier download first, so the app's download is request 1.
 */
package com.galrodex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.galrodex.Host;
import com.galrodex.dgame_test.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDownloadTest {
	private static final String URL = "http://updates.example/dgame/dgame-1.1.apk";
	private UnityPlayerActivity activity;
	private DownloadManager dm;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Without it the app's download would get id 0, which the app reads as none.
		dm = Host.downloadsAfterAnEarlierOne(activity);
	}

	private ShadowDownloadManager.ShadowRequest hostRequest() {
		return shadowOf(shadowOf(dm).getRequest(1));
	}

	/**
	 * GetDownloadStateData answers with a JSON string, or null for an unknown URL.
	 */
	private JSONObject state(String url) throws Exception {
		return new JSONObject(activity.GetDownloadStateData(url));
	}

	@Test
	public void downloadedApkGoesToTheInstaller() throws Exception {
		// ManualDownload only opens the URL with ACTION_VIEW; it queues no download.
		assertTrue(activity.ManualDownload(URL));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(URL, browser.getDataString());

		assertTrue(activity.StartDownloadProg(URL));
		ShadowDownloadManager.ShadowRequest request = hostRequest();
		assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
		assertEquals("DGame Test", request.getTitle().toString());
		File apk = new File(request.getDestination().getPath());
		// The file name is the last path segment of the URL, placed in the prog external files
		// directory.
		assertEquals(new File(activity.getExternalFilesDir("prog"), "dgame-1.1.apk"), apk);
		request.setStatus(DownloadManager.STATUS_RUNNING);
		assertEquals(DownloadManager.STATUS_RUNNING, state(URL).getInt("Status"));

		// the host finishes the download
		apk.getParentFile().mkdirs();
		// An empty file is enough; the file just has to exist.
		new FileOutputStream(apk).close();
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(DownloadManager.STATUS_SUCCESSFUL, state(URL).getInt("Status"));
		// The broadcast carries id 1, the remembered download, so DodDownCompleteReciver calls
		// InstallApk.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
		// Idling delivers the broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();

		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer gets the content URI that DownloadManager gives for the file, with the
		// package-archive type.
		assertEquals(dm.getUriForDownloadedFile(1), installer.getData());
		// NEW_TASK is set on the installer intent.
		assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void onlyApkUrlsAreDownloaded() {
		// A URL not ending in .apk is refused before anything is queued.
		assertFalse(activity.StartDownloadProg("http://updates.example/dgame/dgame-1.1.zip"));
		assertNull(shadowOf(dm).getRequest(1));
	}

	@Test
	public void anotherUrlHasNoState() {
		activity.StartDownloadProg(URL);
		// State is kept only for the URL that was started.
		assertNull(activity.GetDownloadStateData("http://updates.example/dgame/dgame-1.2.apk"));
	}

	@Test
	public void pausedAndFailedDownloadsGiveTheirReason() throws Exception {
		activity.StartDownloadProg(URL);
		hostRequest().setStatus(DownloadManager.STATUS_PAUSED);
		// With no reason set, paused and failed downloads each get their own fallback text.
		assertEquals("未知原因", state(URL).getString("StatusReason"));
		hostRequest().setStatus(DownloadManager.STATUS_FAILED);
		assertEquals("未知错误", state(URL).getString("StatusReason"));

		DodDownloader downloader = activity.GetDodLib().m_downloader;
		// Known reasons map to specific texts: waiting for Wi-Fi while paused, and too little
		// space when failed.
		assertEquals("请在WIFI环境下下载更新",
				downloader.ConvStatusReason(DownloadManager.STATUS_PAUSED, DownloadManager.PAUSED_QUEUED_FOR_WIFI));
		assertEquals("存储空间不够",
				downloader.ConvStatusReason(DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE));
	}

	@Test
	public void completedDownloadWithNoFileIsNotInstalled() throws Exception {
		activity.StartDownloadProg(URL);
		hostRequest().setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Success with no file on disk is reported as Status 0, and the APK is not handed to the
		// installer.
		assertEquals(0, state(URL).getInt("Status"));
		assertFalse(activity.InstallApk(URL));
	}
}
