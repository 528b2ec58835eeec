/*
 * Receives callbacks from the push SDK as a broadcast receiver. A successful registration stores
 * the account, token and access id through PushShareDataUtil, which is what PushLib treats as
 * being bound. An incoming text message is parsed as PushMsgData and dropped while the stored
 * ignore window is open or when any filter value differs from the one saved on the device.
 * Otherwise it is posted as a system notification whose launch intent carries the packed message
 * for PushLib.Init. The remaining callbacks only log or do nothing.
 */
package com.galrodex.xgame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class PushReceiver extends XGPushBaseReceiver
{
    public static final String LogTag = "Unity";

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult)
    {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode)
    {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode,String tagName)
    {
        Log.e(LogTag,"set tag return, tagName:" + tagName + ", error: " + errorCode);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName)
    {
        Log.e(LogTag,"delete tag return, tagName:" + tagName + ", error: " + errorCode);
    }

    @Override
    public void onNotifactionClickedResult(Context context,
	    XGPushClickedResult message)
    {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
	    XGPushRegisterResult message)
    {
        // Returns without storing anything when either argument is null, so the binding stays
        // absent and PushLib keeps treating the device as unbound.
        if (context == null || message == null)
            return;
        Log.e(LogTag, "OnRegist result: " + message.toString());
        // An error code of 0 is taken as success; the account becomes the channel id that
        // PushLib.GetChannelId returns.
        if (errorCode == 0)
        {
            String account = message.getAccount();
            String token = message.getToken();
            long accessId = message.getAccessId();

            PushBindData data = new PushBindData();
            data.mAccessId = accessId;
            data.mChannelId = account;
            data.mToken = token;

            PushShareDataUtil.SetBindData(context,data);
        }
        else
        {
            Log.e(LogTag, message + "注册失败，错误码：" + errorCode);
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message)
    {
        String text = "OnTextMessage:" + message.getContent();
        Log.d(LogTag, text);
        // The result of UnPack is not checked. On a parse failure the title, content and filter
        // list are all empty, so the filter step passes and only the time check can stop the
        // notification.
        String content = message.getContent();
        PushMsgData msgData = new PushMsgData();
        msgData.UnPack(content);

        // notifications are suppressed until the stored ignore end time has passed
        if(!PushShareDataUtil.CanNotifyNowTime(context))
        {
            Log.e(LogTag,"activity is running now, no need notify");
            return;
        }
        //判断是否需要filter
        boolean bFilter = false;
        // Every filter must match, and the first id whose saved value differs stops the loop and
        // suppresses the notification. An id never saved reads as an empty string, so a message
        // filter with value 3 stays suppressed until SetFilterValue stores 3 for that id.
        for(int i = 0; i < msgData.mListFilter.size(); i++)
        {
            PushMsgData.PushFilter filter = msgData.mListFilter.get(i);

            String saveFilterValue = PushShareDataUtil.GetFilterValue(context,filter.mFilterId);
            if(!filter.mFilterValue.equals(saveFilterValue))
            {
                bFilter = true;
                Log.e(LogTag,"notify is filter for filterId:" + filter.mFilterId
                        + ", checkVal: " + filter.mFilterValue +
                        ",save val:" + saveFilterValue);
                break;
            }
        }

        if(!bFilter)
        {
            ShowNotify(context,msgData);
        }
        return;
    }

    /**
     * Builds a notification that reopens the app's launch activity with the packed message
     * attached; if the package info cannot be read, nothing is shown.
     */
    protected void ShowNotify(Context context,PushMsgData msgData)
    {
        String title = msgData.mTitle;
        String notifyContent = msgData.mContent;

        final PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo appInfo = null;
        try
        {
            appInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        //store data
        String strData = msgData.Pack();
        intent.putExtra(PushShareDataUtil.IntentPushData,strData);


        // Math.random() is in [0,1), so this yields 1 to 10000. The same number serves as the
        // PendingIntent request code and the notification id, so differing values keep earlier
        // notifications and their intents from being replaced.
        int requestCode = (int) (Math.random() * 10000d) + 1;
        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode,
                intent, 0);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(notifyContent);
        builder.setContentIntent(pIntent);
        builder.setSmallIcon(appInfo.icon);
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights; FLAG_AUTO_CANCEL removes
        // the notification once it is tapped.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(requestCode, notification);
    }
}
