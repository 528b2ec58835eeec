/*
 * Wraps the push SDK and the shared preference store behind one object for the game side. Init
 * must run first, because it captures the application context that every other method passes on.
 * It also clears any stored binding and picks up a packed message from the launch intent that
 * PushReceiver attached to a tapped notification. StartPushService registers only while no binding
 * is stored, and PushReceiver writes that binding when registration succeeds; IsBindReady,
 * GetChannelId and GetBindData then read it. Notification gating state (ignore end time, filter
 * values) is written here and checked by PushReceiver.
 */
package com.galrodex.xgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class PushLib
{
    final String    LogTag      = "Unity";
    private Context mContext    = null;
    private String  mTitle;
    /**
     * Set only by Init, and only when the launch intent carries the packed message extra.
     */
    private PushMsgData mLatestMsgData = null;


    public boolean Init(Activity activity,String title)
    {
        mContext = activity.getApplicationContext();
        mTitle = title;

        // Clearing here makes IsBindReady false after every Init, so StartPushService registers
        // again and the registration callback rewrites the stored binding.
        PushShareDataUtil.ClearBindData(mContext);
        Intent intent = activity.getIntent();
        if(null != intent)
        {
            String jsonPushMsg = intent.getStringExtra(PushShareDataUtil.IntentPushData);
            if(null != jsonPushMsg)
            {
                mLatestMsgData = new PushMsgData();
                mLatestMsgData.UnPack(jsonPushMsg);
            }
        }
        return true;
    }

    public void SetApiConfig(long accessId,String accessKey)
    {
        XGPushConfig.setAccessId(mContext,accessId);
        XGPushConfig.setAccessKey(mContext,accessKey);

        Log.d(LogTag,"set api config, accessId: " + accessId);
    }

    public void SetDebugMode(boolean bDebug)
    {
        XGPushConfig.enableDebug(mContext, bDebug);
        Log.d(LogTag,"set push debug mode:  " + bDebug);
    }

    public PushMsgData GetPushMsg()
    {
        return mLatestMsgData;
    }

    public String GetChannelId()
    {
        PushBindData data = PushShareDataUtil.GetBindData(mContext);
        // Returns an empty string rather than null when nothing is bound; the channel id is the
        // account returned by registration.
        return data != null ? data.mChannelId : "";
    }

    public PushBindData GetBindData()
    { return PushShareDataUtil.GetBindData(mContext); }

    public void SetGameWorld(String worldID)
    { XGPushConfig.setGameServer(mContext, worldID); }

    public void SetChannel(String channelId)
    { XGPushConfig.setInstallChannel(mContext,channelId); }

    public void SetTag(String tag)
    { XGPushManager.setTag(mContext,tag); }

    public void DeleteTag(String tag)
    { XGPushManager.deleteTag(mContext,tag);}

    public boolean IsBindReady()
    {
        PushBindData bindData = PushShareDataUtil.GetBindData(mContext);
        return null != bindData;
    }

    /**
     * Does nothing while a binding is stored; otherwise the SDK registers and
     * PushReceiver.onRegisterResult stores the binding asynchronously.
     */
    public void StartPushService(String openID)
    {
        if(!IsBindReady())
        {
            XGPushManager.registerPush(mContext,openID);
        }
    }

    public void StopPushService()
    {
        if(IsBindReady())
        {
            Log.e(LogTag,"stop push service");
            XGPushManager.unregisterPush(mContext);
            PushShareDataUtil.ClearBindData(mContext);
        }
    }

    /**
     * The argument is relative: with the clock at 1000 seconds and relativeSecond 600 the stored
     * end is 1600, and PushReceiver drops text messages until the clock reaches 1600.
     */
    public void SetIgnorNotifyEndTime(int relativeSecond)
    {
        long curTime = PushShareDataUtil.GetCurrentUtcTime();
        PushShareDataUtil.SetIgnorNotifyEndTime(mContext,curTime+relativeSecond);
    }

    public void SetFilterValue(String filterId,String value)
    {
        PushShareDataUtil.SetFilterValue(mContext,filterId,value);
    }

    public String GetFilterValue(String filterId)
    {
        return PushShareDataUtil.GetFilterValue(mContext,filterId);
    }

    public void AddLocalNotification(int type,String content,int delaySec,boolean repeat)
    {
        // Uses the title given to Init; the type, content, delay and repeat flag pass straight
        // through.
        LocalNotificationReceiver.pushNotification(mContext,type,mTitle,content,delaySec,repeat);
    }

    public void ClearLocalNotification()
    {
        LocalNotificationReceiver.clearAllNotification(mContext);
    }
}
