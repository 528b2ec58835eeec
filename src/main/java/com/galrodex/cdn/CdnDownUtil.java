/*
 * Builds local paths for downloads: the last segment of the URL becomes the file name, placed
 * under the app's external files directory.
 */
package com.galrodex.cdn;

import android.content.Context;

import java.io.File;

public class CdnDownUtil {
	public static String GetUrlFileName(String urlPath) {
		int findIndex = urlPath.lastIndexOf("/");
		// Returns null when there is no slash, or only a leading one. For example, "/a" gives null
		// and "x/a.zip" gives "a.zip".
		if (findIndex <= 0) {
			return null;
		}
		return urlPath.substring(findIndex + 1);
	}

	public static String GetCdnDownFullFilePath(Context context,
			String localRelatePath) {
		String fullPath = null;
		File dir = context.getExternalFilesDir(null);
		if (dir != null) {
			fullPath = dir.getAbsolutePath();
			if (fullPath != null) {
				fullPath += "/" + localRelatePath;
			}
		}
		return fullPath;
	}
}
