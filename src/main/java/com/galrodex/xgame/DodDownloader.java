/*
 * Downloads an update APK through the system DownloadManager and later reports on it or installs
 * it. Init must run first, because every other method uses the stored context. StartDownload
 * enqueues a Wi-Fi-only download into the app's external "prog" folder and saves the download id
 * and URI in default SharedPreferences, so one download is tracked across restarts. It also
 * registers one completion receiver, which Destroy unregisters. GetDownloadStateData and
 * InstallApk read those saved values back. They apply the same test (the system has a URI and the
 * file exists) before reporting success or launching the installer.
 */
package com.galrodex.xgame;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public class DodDownloader {
	/**
	 * Preference keys: StartDownload writes both, and GetExistDownID and GetExistDownUri read
	 * them. Each new download overwrites the saved pair, so only the latest one is tracked.
	 */
	static String mProgDownID = "com.galrodex.xgame.down_prog_id";
	static String mProgDownUri = "com.galrodex.xgame.down_prog_uri";
	public Context mContext;
	/**
	 * Stores the context and the notification title used by StartDownload. It always returns true.
	 */
	public boolean Init(Context ctx, String title)
	{
		mContext = ctx;
		mTitle = title;
		return true;
	}
	/**
	 * Unregisters only a receiver that StartDownload registered, then clears it, so a second
	 * Destroy call does nothing.
	 */
	public void Destroy()
	{
		if (mReceiver != null)
		{
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	BroadcastReceiver mReceiver = null;
	private String GetAPkFileName(String uri)
	{
		int pos = uri.lastIndexOf("/");
		if (pos <= 0)
			return null;
		String fileName = uri.substring(pos + 1);
		if (!fileName.endsWith(".apk"))
			return null;
		return fileName;
	}
	/**
	 * Hands the URI to any activity that handles ACTION_VIEW. Nothing is enqueued or recorded, so
	 * the status and install methods know nothing of this download.
	 */
	public boolean ManualDownload(String downloadUri)
	{
		Uri targetUri = Uri.parse(downloadUri);
		Intent downFileUrl = new Intent(Intent.ACTION_VIEW, targetUri);
		mContext.startActivity(downFileUrl);
		return true;
	}
	String mTitle = null;
	/**
	 * The previously saved download is removed before the new URI is checked, so a call that then
	 * fails validation still drops the old download.
	 */
	public boolean StartDownload(String downloadUri)
	{
		DownloadManager downloadManager=(DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		if(downloadManager == null){
			Log.e("galrodex", "getSystemService(DOWNLOAD_SERVICE) failed");
			return false;
		}
		Log.e("galrodex", "downloadUrl:"+downloadUri);
		long exist_down_id = GetExistDownID();
		downloadManager.remove(exist_down_id);

		Uri targetUri = Uri.parse(downloadUri);
		if(targetUri == null){
			Log.e("galrodex", "invalid download uri:"+downloadUri);
			return false;
		}
		String fileName = GetAPkFileName(downloadUri);
		if (fileName == null)
		{
			Log.e("galrodex","invalid apk download url: " + downloadUri);
			return false;
		}
		
		// Wi-Fi only: on mobile data the download pauses with PAUSED_QUEUED_FOR_WIFI, which
		// ConvStatusReason turns into a message to switch to Wi-Fi.
		DownloadManager.Request request=new DownloadManager.Request(targetUri);
		//设置用于下载时的网络状态
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		//设置在下载界面是否可见
		request.setVisibleInDownloadsUi(true);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// Saves into the app's external files dir under "prog", using the name taken from the URL.
		request.setDestinationInExternalFilesDir(mContext, "prog", fileName);
		
		request.setTitle(mTitle);
		// The returned id is the only handle to this download; it is saved below so later calls
		// can query it.
		long reference = downloadManager.enqueue(request);

		SharedPreferences sharePrefer = PreferenceManager.getDefaultSharedPreferences(mContext);
		// If preferences are unavailable here, the download is already enqueued but goes
		// unrecorded, and false is returned.
		if (sharePrefer  == null)
		{
			Log.e("galrodex", "getDefaultSharedPreferences failed");
			return false;
		}
		SharedPreferences.Editor editor = sharePrefer.edit();
		editor.putLong(mProgDownID, reference);
		editor.putString(mProgDownUri, downloadUri);
		// commit writes synchronously, so a status query made right after this call sees the new
		// id.
		editor.commit();
		
		// The receiver is registered only on the first successful StartDownload and receives every
		// completion broadcast from the system.
		if (mReceiver == null)
		{
			mReceiver = new DodDownCompleteReciver(this);
            mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
		}
		return true;
	}


	/**
	 * 0 means no download is recorded; callers treat only ids greater than 0 as existing.
	 */
	public long GetExistDownID()
	{
		long exist_id = 0;
		SharedPreferences sharePrefer = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (sharePrefer  == null)
		{
			Log.e("galrodex", "getDefaultSharedPreferences failed");
			return exist_id;
		}
		exist_id = sharePrefer.getLong(mProgDownID, 0);
		return exist_id;
	}
	
	public String GetExistDownUri()
	{
		String exist_uri = null;
		SharedPreferences sharePrefer = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (sharePrefer  == null)
		{
			Log.e("galrodex", "getDefaultSharedPreferences failed");
			return exist_uri;
		}
		exist_uri = sharePrefer.getString(mProgDownUri, null);
		return exist_uri;
	}
	
	private void RmvExistDownID()
	{
		
	}
	
	/**
	 * Checks only that the file exists. An empty path, as GetDownloadedFilePath returns on
	 * failure, gives false.
	 */
	public boolean IsApkFileValid(String full_path)
	{
		File f = new File(full_path);
		return f.exists();
	}
	// The file the download was written to: the uri from getUriForDownloadedFile may be a
	// content:// uri, whose path is no file.
	private String GetDownloadedFilePath(DownloadManager downloadManager, long downloadId)
	{
		// Stays "" when there is no matching row or no local URI, which makes IsApkFileValid fail.
		String path = "";
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (c != null)
		{
			if (c.moveToFirst())
			{
				String localUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null)
					path = Uri.parse(localUri).getPath();
			}
			c.close();
		}
		return path;
	}
	/**
	 * Launches the installer only when a saved id exists, the system still has its URI and the
	 * file is on disk. NEW_TASK is added because mContext need not be an activity.
	 */
	public boolean InstallApk()
	{
		boolean ret = false;
		long exist_down_id = GetExistDownID();
		if (exist_down_id > 0)
		{
			DownloadManager downloadManager=(DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = downloadManager.getUriForDownloadedFile(exist_down_id);
			if (uri != null)
			{
				String full_path = GetDownloadedFilePath(downloadManager, exist_down_id);
				if (IsApkFileValid(full_path))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);					
					mContext.startActivity(intent); 
					
					RmvExistDownID();
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null when the saved URI differs from lastDownData, so a caller gets status only for
	 * the download it started. For example, saved ".../a.apk" with lastDownData ".../b.apk" gives
	 * null. With no saved URI, the saved id is queried anyway.
	 */
	public String GetDownloadStateData(String lastDownData)
	{
		String downData = null;
		String uri = GetExistDownUri();
		if (uri != null && uri.compareTo(lastDownData) != 0)
			return downData;
		DownloadManager downloadManager= (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		long downld_id = GetExistDownID();
		if (downld_id > 0)
			downData = getBytesAndStatus(downloadManager, downld_id);
		return downData;
	}
	
	/**
	 * Builds a JSON string. For example, a running download gives
	 * {"DownloadedSize":1024,"TotalSize":4096,"Status":2,"StatusReason":""}. Paused (4) and failed
	 * (16) downloads carry a reason text; other states carry "".
	 */
	private String getBytesAndStatus(DownloadManager downloadManager, long downloadId){
		int[] bytesAndStatus = new int[] { 0,0,0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c= downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				int downloadedIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				bytesAndStatus[0] = c.getInt(downloadedIndex);
				int totalIndex  = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				bytesAndStatus[1] = c.getInt(totalIndex);
				int statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				bytesAndStatus[2] = c.getInt(statusIndex);
					
			    if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED || bytesAndStatus[2] == DownloadManager.STATUS_PAUSED)
			    {
			    	int reasonIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
					int reason = c.getInt(reasonIndex);
					String status_reason = ConvStatusReason(bytesAndStatus[2], reason);
					return String.format("{\"DownloadedSize\":%d,\"TotalSize\":%d,\"Status\":%d,\"StatusReason\":\"%s\"}", 
							bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2], status_reason);
			    }
			    else if (bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL)
			    {
			    	// A successful download is reported as status 0 when InstallApk's own checks
			    	// would fail, so "successful" always means installable.
			    	Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
			    	if (uri == null )
			    		bytesAndStatus[2] = 0;
			    	else if (!IsApkFileValid(GetDownloadedFilePath(downloadManager, downloadId)))
			    		bytesAndStatus[2] = 0;
			    }
			    return String.format("{\"DownloadedSize\":%d,\"TotalSize\":%d,\"Status\":%d,\"StatusReason\":\"%s\"}", 
						bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2], "");
			}
		} finally {
			// Runs on every path, including both early returns, so the cursor is always closed.
			if (c != null) c.close();
		}
		// Reached when the query has no row for the id, for example after the download was
		// removed.
		return null;
	}
	
	/**
	 * Turns a status and reason into a user-facing Chinese message. Paused: use Wi-Fi, no network,
	 * waiting to retry, or unknown reason. Failed: not enough storage (FILE_ERROR also maps here),
	 * no storage card, already downloaded, network failure, or unknown error. Any other status
	 * gives "".
	 */
	protected String ConvStatusReason(int status, int reason){

        String statusText = "";
        switch(status){
        case DownloadManager.STATUS_PAUSED:
            switch(reason){
	            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
	                statusText = "请在WIFI环境下下载更新";
	                break;
	            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
	            	statusText = "网络无法连接";
	            	break;
	            case DownloadManager.PAUSED_WAITING_TO_RETRY:
	            	statusText = "等待重新下载";
	            	break;
	            default:
	            	statusText = "未知原因";
	            	break;
            }
            break;
        case DownloadManager.STATUS_FAILED:
            switch(reason){
            case DownloadManager.ERROR_FILE_ERROR://($reason == 1001)
            case DownloadManager.ERROR_INSUFFICIENT_SPACE://($reason == 1006)
                statusText = "存储空间不够";
            	break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND://($reason == 1007)
            	statusText = "找不到存储卡";
            	break;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS://($reason == 1009)
            	statusText = "文件已经下载成功";
            	break;
            case DownloadManager.ERROR_HTTP_DATA_ERROR://($reason == 1004
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS://($reason == 1005)
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
            	statusText = "网络下载失败，请稍后重试";
            	break;
            default:
            	statusText = "未知错误";
            	break;
            }
            break;
        }

        return statusText;
    }
}
