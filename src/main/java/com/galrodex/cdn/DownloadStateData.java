/*
 * Plain holder for a download's status, reason code, byte counts and local file path.
 */
package com.galrodex.cdn;

public class DownloadStateData {
	public int status;
	public int reason;
	public int totalSize;
	public int downloadedSize;
	public String localFilePath = null;
}
