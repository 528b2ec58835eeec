/*
 * Writes debug messages to the Android error log under a fixed tag, but only after enableLog(true)
 * has been called.
 */
package com.galrodex.platform;

public class DodLog 
{
	public static void enableLog(boolean enable)
	{
		enableLog = enable;
	}
	public static void Log(String msg)
	{
		if ( enableLog )
			android.util.Log.e( Tag, msg );
	}


	/**
	 * Off by default, so Log prints nothing until it is switched on.
	 */
	private static boolean enableLog = false;

	private static String Tag = "Unity";
}
