/*
 * Holds one queued download: its URL, target subdirectory, expected byte size and completion flag.
 */
package com.galrodex.cdn;

class CdnDownTaskData {
	public CdnDownTaskData(String _destDir, String _urlPath, int _fileSize) {
		destDir = _destDir;
		urlPath = _urlPath;
		fileSize = _fileSize;
	}

	public String destDir;
	public String urlPath;
	public int fileSize = 0;
	public boolean isDone = false;
}
