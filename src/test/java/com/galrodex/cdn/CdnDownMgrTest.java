/*
 * Tests CdnDownMgr against Robolectric's DownloadManager. The tests cover tasks fetched one at a
 * time, progress summed over all tasks, tasks already complete on disk being skipped, and a stop
 * removing the running download. Host queues an earlier download first, so the manager's requests
 * get ids 1 and 2. Each test writes files and sets request statuses itself to play the host's
 * side.
 */
package com.galrodex.cdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import com.galrodex.Host;
import com.galrodex.dgame_test.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class CdnDownMgrTest {
	private static final String URL_A = "http://cdn.example/res/a.ab";
	private static final String URL_B = "http://cdn.example/res/b.ab";
	private UnityPlayerActivity activity;
	private DownloadManager dm;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Without the earlier download the app's first request would get id 0, which the app reads
		// as no download.
		dm = Host.downloadsAfterAnEarlierOne(activity);
	}

	/**
	 * Both tasks go under the "res" directory. Their sizes, 100 and 50, give the total of 150 that
	 * every test expects.
	 */
	private CdnDownMgr twoTasks(CdnDownMgr mgr) {
		mgr.EnqueueDownTask("res", URL_A, 100);
		mgr.EnqueueDownTask("res", URL_B, 50);
		return mgr;
	}

	/** A manager of the app's own, apart from the game's singleton. */
	private CdnDownMgr newMgr() {
		// OnCreate must run before tasks are queued, because it hands the manager its activity.
		CdnDownMgr mgr = new CdnDownMgr();
		mgr.OnCreate(activity);
		return twoTasks(mgr);
	}

	/**
	 * Writes size zero bytes, so only the length is meaningful; the parent directory is created
	 * first.
	 */
	private static void write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
	}

	/** The host writes the download's file and reports it successful. */
	private void finish(long id, int size) throws Exception {
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		write(new File(request.getDestination().getPath()), size);
		// The file is written before the status is set, so the manager never sees success without
		// the file on disk.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
	}

	private static void assertState(int status, int total, int done, DownloadStateData state) {
		assertEquals(status, state.status);
		assertEquals(total, state.totalSize);
		assertEquals(done, state.downloadedSize);
	}

	@Test
	public void twoTasksAreFetchedInTurn() throws Exception {
		// Uses the shared instance; the other tests use newMgr so they start from a fresh task
		// list.
		CdnDownMgr mgr = twoTasks(CdnDownMgr.Instance());
		mgr.StartDonwload("Resources");
		// Only the first task is enqueued at start, as request 1, titled with the name given to
		// StartDonwload.
		assertEquals(URL_A, shadowOf(shadowOf(dm).getRequest(1)).getUri().toString());
		assertEquals("Resources", shadowOf(shadowOf(dm).getRequest(1)).getTitle().toString());
		shadowOf(shadowOf(dm).getRequest(1)).setStatus(DownloadManager.STATUS_RUNNING);
		assertState(DownloadManager.STATUS_RUNNING, 150, 0, mgr.GetDownloadState());

		// Polling GetDownloadState after request 1 succeeds enqueues the next task. Downloaded
		// size is 100 of 150, counting the finished task.
		finish(1, 100);
		DownloadStateData state = mgr.GetDownloadState();
		assertEquals(URL_B, shadowOf(shadowOf(dm).getRequest(2)).getUri().toString());
		assertEquals(150, state.totalSize);
		assertEquals(100, state.downloadedSize);

		finish(2, 50);
		// 100 + 50 = 150 bytes done, and the overall status becomes successful only after the last
		// task.
		assertState(DownloadManager.STATUS_SUCCESSFUL, 150, 150, mgr.GetDownloadState());
	}

	@Test
	public void taskCompleteOnDiskIsNotFetchedAgain() throws Exception {
		// A file at res/a.ab whose length matches the expected 100 counts as complete, so request
		// 1 is already URL_B.
		write(new File(activity.getExternalFilesDir(null), "res/a.ab"), 100);
		newMgr().StartDonwload("Resources");
		assertEquals(URL_B, shadowOf(shadowOf(dm).getRequest(1)).getUri().toString());
	}

	@Test
	public void nothingRunningIsReportedAsFailed() {
		// Without StartDonwload no request exists, and the state is FAILED with reason -1 while
		// the total still sums to 150.
		DownloadStateData state = newMgr().GetDownloadState();
		assertState(DownloadManager.STATUS_FAILED, 150, 0, state);
		assertEquals(-1, state.reason);
	}

	@Test
	public void stopRemovesTheRunningDownload() {
		CdnDownMgr mgr = newMgr();
		mgr.StartDonwload("Resources");
		shadowOf(shadowOf(dm).getRequest(1)).setStatus(DownloadManager.STATUS_RUNNING);
		mgr.StopDownload();
		assertNull(shadowOf(dm).getRequest(1));
		// A new Downloader for the same name also reports no download running after the stop.
		assertFalse(new Downloader(activity, "com.dod.cdn.down").IsDownloading());
	}
}
