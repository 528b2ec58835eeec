/*
 * Keeps an ordered list of file download tasks and runs them one at a time through a single
 * Downloader. StartDonwload and CheckNextDownTask scan the list, skip any task already done, and
 * start the first unfinished one unless the Downloader is already fetching that URL. A task counts
 * as done when its file exists under the external files directory with exactly the expected size.
 * GetDownloadState sums the sizes; when the current download reports success, it marks that task
 * done, starts the next one and recomputes. OnCreate must run first, because it sets the context
 * and the Downloader that every other method uses.
 */
package com.galrodex.cdn;

import android.app.DownloadManager;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CdnDownMgr {

	/**
	 * Creates the single instance on the first call; later calls return that same object.
	 */
	public static CdnDownMgr Instance() {
		if (s_instance == null) {
			s_instance = new CdnDownMgr();
		}
		return s_instance;
	}

	public void OnCreate(Context context) {
		// The application context is kept rather than the caller's. Downloader uses it for
		// DownloadManager and shared preferences.
		mContext = context.getApplicationContext();
		mDownloader = new Downloader(mContext, "com.dod.cdn.down");
	}

	/**
	 * Tasks run in the order they are added; fileSize is the exact byte length CheckTaskDone
	 * expects.
	 */
	public void EnqueueDownTask(String destDir, String urlPath, int fileSize) {
		mTaskList.add(new CdnDownTaskData(destDir, urlPath, fileSize));
	}

	public void StartDonwload(String title) {
		// The title is stored so that tasks started later from GetDownloadState use the same
		// notification title.
		mTitle = title;
		for (int i = 0; i < mTaskList.size(); i++) {
			CdnDownTaskData taskData = mTaskList.get(i);
			boolean isDown = CheckTaskDone(taskData);
			if (isDown) {
				continue;
			}
			if (mDownloader.IsDownloading(taskData.urlPath) == false) {
				mDownloader.StartDownload(mTitle, taskData.urlPath,
						taskData.destDir);
			}
			// At most one download is started: the loop stops at the first unfinished task, even
			// if that task is already running.
			break;
		}
	}

	private void CheckNextDownTask() {
		for (int i = 0; i < mTaskList.size(); i++) {
			CdnDownTaskData taskData = mTaskList.get(i);
			boolean isDown = CheckTaskDone(taskData);
			if (isDown) {
				continue;
			}
			if (mDownloader.IsDownloading(taskData.urlPath) == false) {
				// Uses the title stored by StartDonwload, so StartDonwload must have run before
				// for the title to be set.
				mDownloader.StartDownload(mTitle, taskData.urlPath,
						taskData.destDir);
			}
			break;
		}
	}

	public void StopDownload() {
		if (mDownloader.IsDownloading()) {
			mDownloader.StopDownload();
		}
	}

	public DownloadStateData GetDownloadState() {
		int totalSize = 0;
		int downloadedSize = 0;
		DownloadStateData retData = new DownloadStateData();

		// The total covers every task, finished or not. For example, tasks of 100, 200 and 300
		// bytes give 600.
		for (int i = 0; i < mTaskList.size(); i++) {
			CdnDownTaskData taskData = mTaskList.get(i);
			totalSize += taskData.fileSize;
		}

		retData.status = DownloadManager.STATUS_SUCCESSFUL;
		for (int i = 0; i < mTaskList.size(); i++) {
			CdnDownTaskData taskData = mTaskList.get(i);
			if (taskData.isDone) {
				downloadedSize += taskData.fileSize;
			} else {
				// Only the first unfinished task is queried, because the Downloader tracks a
				// single download. Continuing the example, with the first task done and the second
				// at 50 bytes, the result is 150 of 600 with the running status.
				DownloadStateData currState = mDownloader
						.GetCurrStateData();
				// Null when no download id is stored, for example when nothing was started.
				// Reports FAILED with reason -1, and the totals below are still filled in.
				if( currState == null ) {
					retData.status = DownloadManager.STATUS_FAILED;
					retData.reason = -1;
					break;
				}
				retData.status = currState.status;
				retData.reason = currState.reason;
				downloadedSize += currState.downloadedSize;
				if( retData.status ==  DownloadManager.STATUS_SUCCESSFUL ) {
					taskData.isDone = true;
					CheckNextDownTask();
					// Recomputes after advancing. Each recursion marks one more task done, so the
					// depth is at most the number of tasks.
					retData = GetDownloadState();
					return retData;
				}
				break;
			}
		}

		retData.totalSize = totalSize;
		retData.downloadedSize = downloadedSize;

		return retData;
	}

	/**
	 * isDone stays true once set. Otherwise the file is checked by length: if 1024 bytes are
	 * expected but only 1000 are present, the task is not done and will be downloaded again.
	 */
	private boolean CheckTaskDone(CdnDownTaskData taskData) {
		boolean retValue = true;
		if (!taskData.isDone) {
			String fileName = CdnDownUtil.GetUrlFileName(taskData.urlPath);
			String fileFullPath = CdnDownUtil.GetCdnDownFullFilePath(mContext,
					taskData.destDir + "/" + fileName);
			File file = new File(fileFullPath);
			if (file != null && file.exists() && file.isFile()) {
				retValue = file.length() == taskData.fileSize;
				taskData.isDone = retValue;
			} else {
				retValue = false;
			}
		}
		return retValue;

	}

	private static CdnDownMgr s_instance = null;
	private Context mContext;
	private Downloader mDownloader;
	private List<CdnDownTaskData> mTaskList = new ArrayList<CdnDownTaskData>();
	private String mTitle = null;
}
