/*
 * Reads two optional values, the platform name and the TD ID, from the application's manifest
 * metadata once at start-up. It keeps them in static fields for later lookups, and the TD ID is
 * used when PlatformInterface sets up statistics.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PlatformConfig 
{
	public static void Init( Activity context )
	{
		try 
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
			
			// metaData is null when the manifest declares no metadata; the resulting exception is
			// caught below, leaving both values empty.
			Bundle bundle = appInfo.metaData;
			
			// A missing key leaves that value as it was, which is the empty string if Init has not
			// found it before.
			if ( bundle.containsKey("DOD_PLATFORM_NAME") )
			{
				mPlatformName = bundle.getString("DOD_PLATFORM_NAME");
			}
			if ( bundle.containsKey("DOD_TD_ID") )
			{
				mTDID = bundle.getString("DOD_TD_ID");
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public static String GetTDID()
	{
		return mTDID;
	}
	
	public static String GetPlatformName()
	{
		return mPlatformName;
	}
	
	
	/**
	 * Empty until Init finds the key, so Init must run before PlatformInterface.init for
	 * statistics to receive an ID.
	 */
	private static String mTDID = "";
	
	private static String mPlatformName = "";
}
