/*
 * Stand-in for the Google Play expansion downloader library's progress report. This stand-in
 * never downloads, so it reports no progress and the class holds nothing.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
}
