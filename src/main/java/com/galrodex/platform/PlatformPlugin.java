/*
 * Calls PlatformInterface only through reflection, so callers need no compile-time reference to
 * it. Each public method looks up the static method with the same name and parameter types and
 * invokes it with a null target. The class is loaded by name on first use and cached; if loading
 * fails, the calls do nothing. Exceptions from the lookup or the invocation are caught and printed
 * in each public method, so they do not reach the calling activity.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlatformPlugin 
{
	
	private static Class<?> GetPlatformClass()
	{
		// On failure the field stays null, so the lookup is tried again on the next call.
		if ( mPlatformClass == null )
		{
			try {
				mPlatformClass = Class.forName("com.galrodex.platform.PlatformInterface");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mPlatformClass;
	}
	
	/**
	 * Null params and paramsTypes select a no-argument method; getDeclaredMethod treats null types
	 * as none, and invoke accepts null arguments for a method with no parameters.
	 */
	private static void invokeMethod( String methodName, Object[] params, Class[] paramsTypes ) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException 
	{
		Class<?> c = GetPlatformClass();
		if ( c != null )
		{
			// getDeclaredMethod finds methods declared on that class itself, and both the name and
			// the parameter types must match exactly, such as int, int, Intent for
			// onActivityResult.
			Method method = c.getDeclaredMethod(methodName, paramsTypes);
			// The target is null because all the methods invoked are static.
			method.invoke( null, params );
		}
	}
	
	public static void init( Activity context, String param )
	{
		try{
			// The Activity and String types must match PlatformInterface.init's declared
			// parameters for the lookup to succeed.
			invokeMethod( "init", new Object[] {context, param}, new Class[] { Activity.class, String.class } );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onStart()
	{
		try{
			invokeMethod( "onStart", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onRestart()
	{
		try{
			// Reaches PlatformInterface.onRestart, which passes the call on to the adapter.
			invokeMethod( "onRestart", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onResume()
	{
		try{
			invokeMethod( "onResume", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onPause()
	{
		try{
			invokeMethod( "onPause", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onStop()
	{
		try{
			invokeMethod( "onStop", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onBackPressed( )
	{
		try{
			invokeMethod( "onBackPressed", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onDestroy()
	{
		try{
			invokeMethod( "onDestroy", null, null );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		try{
			// The int arguments are boxed into Integer objects here, and Method.invoke unboxes
			// them to match the int parameters.
			invokeMethod( "onActivityResult", new Object[] {requestCode, resultCode, data}, new Class[] { int.class, int.class, Intent.class } );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onConfigurationChanged( Configuration newConfig )
	{
		try{
			invokeMethod( "onConfigurationChanged", new Object[] {newConfig}, new Class[] { Configuration.class } );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onSaveInstanceState( Bundle outState )
	{
		try{
			invokeMethod( "onSaveInstanceState", new Object[] {outState}, new Class[] { Bundle.class } );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onNewIntent(Intent intent)
	{
		try{
			invokeMethod( "onNewIntent", new Object[] {intent}, new Class[] { Intent.class } );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		try{
			// The array classes String[] and int[] must match the target's parameter types
			// exactly.
			invokeMethod( "onRequestPermissionsResult", new Object[] {requestCode, permissions, grantResults}, new Class[] { int.class, String[].class, int[].class } );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Null until the first successful lookup, after which the cached class is reused.
	 */
	private static Class<?> mPlatformClass;
}
