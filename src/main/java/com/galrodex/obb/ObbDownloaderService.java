package com.galrodex.obb;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The expansion downloader's service for this app, as ObbMgr names it.
 */
public class ObbDownloaderService extends DownloaderService
{
}
