/*
 * Schedules and shows local notifications. pushNotification sets an alarm that carries a title and
 * content, and when the alarm fires, onReceive shows a notification that opens the app. Each type
 * maps to request code 1000 + type, so clearAllNotification can rebuild the same PendingIntents,
 * cancel them, and also clear every notification already shown.
 */
package com.galrodex.xgame;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {
	
	private static int NOTIFY_START_ID = 1000;
	private static int MAX_NOTIFY_CNT = 50;
	
	
	public static void pushNotification(Context context, int type,String title,String content, int delaySec, boolean repeat) {
		AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context,LocalNotificationReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);

		// Type 3 gives request code 1003; types above 50 are dropped silently. With
		// FLAG_UPDATE_CURRENT, scheduling the same type again reuses its PendingIntent with the
		// new text, and the new alarm replaces the old one for that type.
		int requestCode = NOTIFY_START_ID + type;
		if( requestCode <= NOTIFY_START_ID + MAX_NOTIFY_CNT ){
			// ELAPSED_REALTIME counts from boot and does not wake the device; a delay of 60 puts
			// the alarm 60000 ms from now.
			long startTime =  SystemClock.elapsedRealtime() + delaySec * 1000;        //开始闹铃时间
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
			if( repeat ){
				// Repeats every 24 hours after the first firing.
				am.setRepeating(AlarmManager.ELAPSED_REALTIME, startTime, AlarmManager.INTERVAL_DAY, pendingIntent); 
			}else{
				am.set(AlarmManager.ELAPSED_REALTIME, startTime, pendingIntent);   
			}
		}

	}
	
	public static void clearAllNotification(Context context){
		AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,LocalNotificationReceiver.class);
		//取消所有闹铃
		for(int i = 0; i <= MAX_NOTIFY_CNT; ++i){
			// PendingIntent matching ignores extras, so this bare intent finds the alarms set with
			// title and content. Codes 1000 to 1050 are cancelled here.
			PendingIntent pendIntent = PendingIntent.getBroadcast(context, NOTIFY_START_ID + i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if( pendIntent != null ){
				am.cancel(pendIntent);
			}
		}
		//取消所有通知
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		nm.cancelAll();
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("Unity","Receve local notification");

		// Shows nothing when PushShareDataUtil reports that now is not a time to notify.
		if (!PushShareDataUtil.CanNotifyNowTime(context)) {
			Log.e("Unity", "activity is running now, no need notify local notification");
			return;
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		Bundle bundle = intent.getExtras();
		PackageManager localPackageManager = context.getPackageManager();  
		String packageName = context.getPackageName();  
		ApplicationInfo localApplicationInfo;  
        
		try {  
			localApplicationInfo = localPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);  
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {  
			localNameNotFoundException.printStackTrace();  
			return;  
		}  
		
		// The random id runs from 1 to 10000 and serves as both the notification id and the
		// request code. So separate firings normally show as separate notifications instead of
		// replacing one another.
		int id = (int) (Math.random() * 10000) + 1;   

		Intent localIntent = localPackageManager.getLaunchIntentForPackage(packageName);  
		PendingIntent localpi =
				PendingIntent.getActivity(context, id, localIntent, 0); 
		String title = (String) bundle.get("title");
		String content = (String) bundle.get("content");
	    
		Notification.Builder builder = new Notification.Builder(context);  
		builder.setContentTitle(title);  
		builder.setContentText(content);  
		builder.setContentIntent(localpi);  
		builder.setSmallIcon(localApplicationInfo.icon);  
		builder.setWhen(System.currentTimeMillis()); 
		Notification notification = builder.build();  

		// DEFAULT_ALL turns on the default sound, vibration and lights.
		notification.defaults = Notification.DEFAULT_ALL;  

		nm.notify(id, notification);  
	}

}
