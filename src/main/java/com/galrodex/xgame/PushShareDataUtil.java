/*
 * Static helpers keep push state as strings in the app's default SharedPreferences, so the
 * activity side (PushLib) and the broadcast receiver share it through one store. Stored items are
 * the bind result JSON, a tag JSON string, one value per filter id, and the end of the
 * notification ignore window in epoch seconds. Reads through GetShareData return an empty string
 * for an absent key, and callers treat that empty string as nothing stored.
 */
package com.galrodex.xgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class PushShareDataUtil
{
    public static final String IntentPushData = "com.galrodex.xgame.push.PushData";
    public static final String BindResult = "com.galrodex.xgame.push.BindResult";
    public static final String TagResult = "com.galrodex.xgame.push.TagResult";
    public static final String IgnorNotifyEndUtc = "com.galrodex.xgame.push.IgnorNotifyEndUtc";
    public static final String FilterPrefix = "com.galrodex.xgame.push.Filter_";
    public static final String NotifyResult = "com.galrodex.xgame.push.NotifyResult";

    /**
     * True for null or zero length.
     */
    private static boolean IsStringEmpty(String str)
    {
        return null == str || str.length() <= 0 ;
    }

    public static Intent GetLaunchIntent(Context context)
    {
        final PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        return intent;
    }

    /**
     * An empty pack result is not written, so any previous binding stays in place.
     */
    public static void SetBindData(Context context,PushBindData data)
    {
        String json = data.Pack();
        if(IsStringEmpty(json))
        {
            return;
        }

        SetShareData(context,BindResult,json);
    }

    /**
     * Returns null for an absent or empty entry; ClearBindData writes an empty string, which is
     * how a cleared binding reads as not ready.
     */
    public static PushBindData GetBindData(Context context)
    {
        String strData = GetShareData(context,BindResult);
        if(IsStringEmpty(strData))
        {
            return null;
        }
        PushBindData data = new PushBindData();
        data.UnPack(strData);
        return data;
    }

    public static void ClearBindData(Context context)
    {
        SetShareData(context,BindResult,"");
    }

    /**
     * Uses null as the default so that only an absent key counts as invalid; a stored empty string
     * still returns true.
     */
    public static boolean IsTagDataValid(Context context)
    {
        SharedPreferences sharedData = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String tagJsonData = sharedData.getString(TagResult, null);
        if(null != tagJsonData)
        {
            return true;
        }
        return false;
    }

    public static String GetTagJsonData(Context context)
    {
        SharedPreferences sharedData = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String tagJsonData = sharedData.getString(TagResult, "");
        return tagJsonData;
    }

    public static void SetTagJsonData(Context context,String tagJsonData)
    {
        Log.i("Unity","tag json: " + tagJsonData);
        SetShareData(context,TagResult,tagJsonData);
    }

    /**
     * The key is FilterPrefix followed by the id, so id a is stored under
     * com.galrodex.xgame.push.Filter_a. A null value becomes the text null through String.valueOf.
     */
    public static void SetFilterValue(Context context,String filterId,String value)
    {
        String shareValue = String.valueOf(value);
        SetShareData(context,FilterPrefix + filterId,shareValue);
    }

    public static String GetFilterValue(Context context,String filterId)
    {
        return GetShareData(context,FilterPrefix + filterId);
    }

    public static void SetIgnorNotifyEndTime(Context context, long utcTime)
    {
        String strVal = String.valueOf(utcTime);
        SetShareData(context,IgnorNotifyEndUtc,strVal);
    }

    /**
     * Whole seconds since the epoch, with milliseconds truncated, so 1500 ms gives 1.
     */
    public static long GetCurrentUtcTime()
    {
        long nowTime = System.currentTimeMillis();
        return nowTime / 1000;
    }

    /**
     * Returns false only while the current second is before the stored end. An empty entry, or one
     * that does not parse as a number, allows notifying. An end of 1600 blocks at second 1599 and
     * allows at 1600.
     */
    public static boolean CanNotifyNowTime(Context context)
    {
        long curTime = GetCurrentUtcTime();
        String setTime = GetShareData(context,IgnorNotifyEndUtc);
        if(setTime.length() > 0)
        {
            long time = 0;
            try
            {
                time = Long.parseLong(setTime);
            }
            catch (Exception e)
            {
                time = 0;
            }
            if(curTime < time)
            {
                return false;
            }
        }
        return true;
    }

    private static void SetShareData(Context context,String key,String value)
    {
        SharedPreferences shareData = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = shareData.edit();
        edit.putString(key, value);
        // commit writes synchronously before returning, so a value set here is in place when the
        // receiver or activity next reads it; its success result is ignored.
        edit.commit();
    }

    private static String GetShareData(Context context,String key)
    {
        SharedPreferences shareData = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String saveValue = shareData.getString(key,"");
        return saveValue;
    }
}
