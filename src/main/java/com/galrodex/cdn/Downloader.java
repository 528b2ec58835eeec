/*
 * Wraps the Android DownloadManager for one download at a time. It keeps that download's id and
 * URL in the default shared preferences, so the state is still there after the process restarts.
 * StartDownload stops the previous download, deletes any old file at the target, enqueues the
 * request and only then stores the id. StopDownload removes an unfinished system download and
 * resets the stored id to 0. The state queries read the stored id and ask DownloadManager for the
 * row's status and byte counts.
 */
package com.galrodex.cdn;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public class Downloader {

	public Downloader(Context context, String progDownKey) {
		Init(context, progDownKey);
	}

	private void Init(Context context, String progDownKey) {
		mContext = context;
		mProgDownIdKey = progDownKey;
		// The URL key is derived by suffix. For example, "com.dod.cdn.down" gives
		// "com.dod.cdn.down_url".
		mProgDownUrlKey = mProgDownIdKey + "_url";
	}

	public boolean IsDownloading() {
		DownloadStateData stateData = GetCurrStateData();
		if (stateData != null) {
			return IsDownloadingStatus(stateData.status);
		}
		return false;
	}

	/**
	 * True only when the stored URL equals uri and the status is pending, paused or running. A
	 * different stored URL gives false, so the caller starts a new download.
	 */
	public boolean IsDownloading(String uri) {
		long existDownId = GetExistDownId();
		if (existDownId > 0) {
			DownloadStateData stateData = GetDownStateData(existDownId);
			if (stateData != null) {
				String existUri = GetExistDownUri();
				if (existUri.equals(uri)) {
					return IsDownloadingStatus(stateData.status);
				}
			}
		}
		return false;
	}

	private boolean IsDownloadingStatus(int status) {
		return (status == DownloadManager.STATUS_PENDING
				|| status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_RUNNING);
	}

	public boolean StartDownload(String title, String uri, String destDir) {
		// Stops the previous download first, because only one id is stored and it would be
		// overwritten.
		StopDownload();

		String fileName = CdnDownUtil.GetUrlFileName(uri);
		String fileFullPath = CdnDownUtil.GetCdnDownFullFilePath(mContext,
				destDir + "/" + fileName);
		File temp = new File(fileFullPath);
		// Deletes any earlier file at the target path, so CdnDownMgr's length check sees only the
		// new download.
		if (temp != null && temp.exists()) {
			temp.delete();
			Log.e("galrodex", "delete last down file: " + fileFullPath);
		} else {
			Log.e("galrodex", "file not downloaded, reload all: " + fileFullPath);
		}

		Uri downUrl = Uri.parse(uri);
		if (downUrl == null) {
			Log.e("galrodex", "invalid download uri:" + uri);
			return false;
		}

		DownloadManager.Request request = new DownloadManager.Request(downUrl);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// Targets externalFilesDir/destDir/fileName. This is the same path CdnDownUtil builds,
		// which is how CheckTaskDone finds the file.
		request.setDestinationInExternalFilesDir(mContext, destDir, fileName);
		request.setTitle(title);

		DownloadManager dm = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		long downId = dm.enqueue(request);
		if (downId <= 0) {
			Log.e("galrodex", "DownloadManager enqueue failed: " + uri);
			return false;
		}

		// The id and URL are saved only after a successful enqueue; on failure the previous reset
		// value of 0 remains.
		SetDownId(downId, uri);

		return true;
	}

	public void StopDownload() {
		// Does nothing when no id is stored.
		long currDownId = GetExistDownId();
		if (currDownId > 0) {
			DoStopDownload(currDownId);
			ResetDownId();
		}
	}

	public long GetExistDownId() {
		long lastDownId = 0;
		if (mProgDownIdKey != null) {
			SharedPreferences sharePrefer = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			if (sharePrefer == null) {
				Log.e("galrodex",
						"getDefaultSharedPreferences failed");
			} else {
				// 0 means no download is recorded. DownloadManager ids are positive, which is why
				// callers test for a value greater than 0.
				lastDownId = sharePrefer.getLong(mProgDownIdKey, 0);
			}
		}

		return lastDownId;
	}

	public String GetExistDownUri() {
		String lastDownUri = null;
		SharedPreferences sharePrefer = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		if (sharePrefer == null) {
			Log.e("galrodex", "getDefaultSharedPreferences failed");
		} else {
			lastDownUri = sharePrefer.getString(mProgDownUrlKey, null);
		}

		return lastDownUri;
	}

	public DownloadStateData GetCurrStateData() {
		long currDownId = GetExistDownId();
		if (currDownId > 0) {
			return GetDownStateData(currDownId);
		}
		return null;
	}

	/**
	 * Returns null when DownloadManager has no row for the id, for example after it was removed.
	 */
	private DownloadStateData GetDownStateData(long downId) {
		DownloadStateData retData = null;
		DownloadManager downManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downId);
		Cursor c = null;
		try {
			c = downManager.query(query);
			if (c != null && c.moveToFirst()) {
				retData = new DownloadStateData();
				int downloaded = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int totalSize = c
						.getInt(c
								.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// The reason column is read only for failed or paused downloads; for any other
				// status it stays 0.
				int reason = 0;
				if (status == DownloadManager.STATUS_FAILED
						|| status == DownloadManager.STATUS_PAUSED) {
					reason = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_REASON));
				} else if ( status == DownloadManager.STATUS_SUCCESSFUL ) {
					Uri uri = downManager.getUriForDownloadedFile(downId);
					if( uri == null ) {
						// finished but the file is not available
						status = 0;
					} else {
						retData.localFilePath = uri.getPath();
					}
				}
				
				retData.downloadedSize = downloaded;
				retData.totalSize = totalSize;
				retData.status = status;
				retData.reason = reason;
			}
		} finally {
			// The cursor is closed even if a column lookup throws.
			if (c != null)
				c.close();
		}

		return retData;
	}

	private void DoStopDownload(long downId) {

		DownloadStateData stateData = GetDownStateData(downId);
		// A completed download is kept, because DownloadManager.remove would also delete the
		// downloaded file.
		if (stateData != null
				&& stateData.status == DownloadManager.STATUS_SUCCESSFUL) {
			Log.e("galrodex",
					"file is downloaded success, dont remove: "
							+ (stateData.localFilePath != null ? stateData.localFilePath
					: "null"));
			return;
		}

		DownloadManager downManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downManager.remove(downId);
	}

	private void ResetDownId() {
		// Stores id 0 and an empty URL, so GetExistDownId reports that no download is recorded.
		SetDownId(0, "");
	}

	private void SetDownId(long downId, String uri) {
		if (mProgDownIdKey != null) {
			SharedPreferences sharePrefer = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			if (sharePrefer == null) {
				Log.e("galrodex",
						"getDefaultSharedPreferences failed");
			} else {
				SharedPreferences.Editor editor = sharePrefer.edit();
				editor.putLong(mProgDownIdKey, downId);
				editor.putString(mProgDownUrlKey, uri);
				// commit writes synchronously, so the id is stored before StartDownload returns.
				editor.commit();
			}
		}
	}

	Context mContext;
	String mProgDownIdKey = null;
	String mProgDownUrlKey = null;
}
