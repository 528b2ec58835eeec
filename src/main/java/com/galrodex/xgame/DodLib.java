/*
 * Connects native game code with Android. Init loads the native libraries, reads the packaged
 * config and the asset-bundle version files, and picks the read-from-data-directory flag that the
 * native Setup call takes. It then starts the downloader, PushLib and CrashReport. Later calls
 * read device facts (IDs, operator, memory, display, battery) or pass download work to
 * DodDownloader. Most methods use state that Init sets, chiefly mContext, mActivity, mAppVer and
 * mAbTimestamp, so Init must run first and Destroy last.
 */
package com.galrodex.xgame;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.galrodex.cdn.CdnDownMgr;
import com.galrodex.platform.PlatformConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class DodLib{
	
	/**
	 * Holds the config "version" joined with the asset-bundle version by ReadBaseInfo, e.g.
	 * "1.2.0" and "3.12" give "1.2.0.3.12". It is reported to CrashReport as the app version.
	 */
	String mAppVer = "";
	String mChannel = "";
	/**
	 * Holds the raw text of the APK asset ab/asset_time.bytes. ReadBaseInfo counts an empty value
	 * as failure.
	 */
	String mAbTimestamp = "";
	String mDataDir = "";
	String mUserID = "";
	String mBuglyID = "";
	/**
	 * Empty when the metadata has no YvImSdkAppId; in that case YvLoginInit is skipped.
	 */
	String mYunValID = "";
	Bundle mApplicationMetaData;
	/**
	 * Percent from 0 to 100 set by the battery receiver, -1 when the broadcast lacks usable
	 * extras, and 0 before the first broadcast arrives.
	 */
	int mBatteryLevel = 0;
	boolean mDisableBugly = false;
	//-------------------------------------- 数据 --------------------------------------
	Activity mActivity;
	Context mContext;
	BroadcastReceiver mBroadcastReceiver;
	/**
	 * Stays true until ReadBaseInfo reads bugly_debug from the config.
	 */
	boolean mBuglyDebug = true;

	/**
	 * Set by GetRootText and passed to Setup as 1 or 0. It is true when the data-directory asset
	 * version is newer than the APK's, or when either version is not in two-part form.
	 */
	boolean mReadMonoFromSdcard = false;
	//-------------------------------------- 实例 --------------------------------------
	DodDownloader m_downloader = new DodDownloader();
	PushLib mPushLib = new PushLib();
	//-------------------------------------- 基础函数 --------------------------------------
	public boolean Init(Activity activity, String dataDir,String appTitle)
	{
		// Order matters here. The native libraries load before the native Setup call. ReadBaseInfo
		// fills mAbTimestamp and the read flag that Setup takes. InitBugly needs mChannel and
		// mAppVer from ReadBaseInfo. The battery receiver is registered even when ReadBaseInfo
		// fails, and the result is true only when the config and the timestamp were both read.
		Log.v("Unity","-------------------abdir:"+dataDir);
		boolean ret = false;
		mDataDir = dataDir;
		mContext = activity.getApplicationContext();
		mActivity = activity;


		CdnDownMgr.Instance().OnCreate(activity);

		System.loadLibrary("mono");
		System.loadLibrary("unity");
		System.loadLibrary("main");
		System.loadLibrary("xzlib");
		System.loadLibrary("galrodex");
		// This is the same folder GetRootText reads the data-directory root.bytes from.
		String abPath = dataDir + "/StreamingAssets/ab/";
		//添加各平台渠道标识
		PlatformConfig.Init(activity);

		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);                
			mApplicationMetaData = ai.metaData;
			// Without the key, or with no metadata bundle at all, mYunValID stays "".
			if (mApplicationMetaData.containsKey("YvImSdkAppId")) {
				mYunValID = String.valueOf(mApplicationMetaData.getInt("YvImSdkAppId"));
			}
		} catch (Exception e) {
		   e.printStackTrace();
		}
		// Relies on mYunValID having just been read from the metadata above.
		if(HaveYunValSDK()) {
			YvLoginInit.initApplicationOnCreate(activity.getApplication(), mYunValID);
		}

		InitBatteryLevelRecv();
		if(!ReadBaseInfo(activity, dataDir)){
			Log.e("Unity","ReadBaseInfo failed, dataDir: " + dataDir);
		}else{
			ret = true;

			Log.e("Unity","Setup is from sdcard "+mReadMonoFromSdcard);
			Setup(abPath, mAbTimestamp, (mReadMonoFromSdcard ? 1 : 0));

			m_downloader.Init(activity,appTitle);

			// A PushLib failure is only logged; Init still returns true.
			if(!mPushLib.Init(activity,appTitle)){
				Log.e("Unity","PushLib init failed");
			}

			if(!mDisableBugly){
				InitBugly(activity, dataDir);
			}

			Log.v("Unity","init bugly"+dataDir);

		}
		return ret;
	}

	/**
	 * Get available space at the given path
	 */
	private long GetAvailSpaceSize(String sdPath){
		// StatFs gives both values as int, but they are stored as long before multiplying. So
		// 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes without overflow.
		StatFs stateFs = new StatFs(sdPath);
		long blockSize = stateFs.getBlockSize();
		long availBlock = stateFs.getAvailableBlocks();
		return blockSize * availBlock;
	}
	public long GetStorageFreeSpaceSize(){
		long ret = 0;
		// Returns 0 before Init or GetRootText has set mDataDir.
		if( mDataDir != null && mDataDir.length() > 0 ){
			ret = GetAvailSpaceSize(mDataDir);
		}else{
			Log.e("Unity", "Java GetStorageFreeSpaceSize dataDir is null");
		}

		return ret;
	}
	

	/**
	 * Reads byte by byte until end of stream and decodes with the platform default charset. On
	 * error it returns the "读写失败" text, which then fails JSON parsing in the callers. The callers
	 * close the stream.
	 */
	private String ReadText(InputStream inputStream ){
		String result = "读写失败";
		try {			
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int n = 0;
			
			while((n=inputStream.read())!=-1){
				outStream.write(n);
			}
			result = outStream.toString();
		} catch (Exception e) {
		}
		return result;
	}



	/**
	 * Reads "ver" from the APK's ab/root.bytes and from the data directory's copy; a missing file
	 * or key leaves that side "". The data-directory value wins whenever it is non-empty. Example:
	 * APK "3.10" and data "3.12" make CompareAbVersion false, so the flag becomes true and "3.12"
	 * is returned. Equal versions leave the flag false. If both reads fail, "" is returned. This
	 * method also overwrites mDataDir.
	 */
	protected String GetRootText(Context context, String dataDir){
		mDataDir = dataDir;
		String progAssetVer = "";
		String sdcardAssetVer = "";

		try {
			InputStream in = context.getResources().getAssets().open("ab/root.bytes");
			String str = ReadText(in);
			in.close();
			JSONObject obj = new JSONObject(str);
			progAssetVer = obj.getString("ver");

		}catch (Exception e) {
			Log.e("galrodex", "Read app inner root failed:" + e.toString());
		}

		try {
			File f  = new File(dataDir + "/StreamingAssets/ab/root.bytes");
			FileInputStream in = new FileInputStream(f);
			String str = ReadText(in);
			in.close();
			JSONObject obj = new JSONObject(str);
			sdcardAssetVer = obj.getString("ver");

		}catch (Exception e) {
			Log.e("galrodex", "Read asset root failed:" + e.toString());
		}

		if (!sdcardAssetVer.isEmpty()){
			Log.e("Unity","CompareAbVersion "+progAssetVer+" sd "+sdcardAssetVer);
			mReadMonoFromSdcard = !CompareAbVersion(progAssetVer,sdcardAssetVer);
			return sdcardAssetVer;
		}else{
			mReadMonoFromSdcard = false;
			return progAssetVer;
		}
	}

	/**
	 * Uses Config.bytes, or Config_<platform>.bytes when PlatformConfig names a platform. A
	 * missing file or key throws before any field is assigned, so those fields keep their prior
	 * values and false is returned. GetRootText and ReadProgTimeStamp still update their own
	 * fields when they are reached. Success also needs a non-empty timestamp.
	 */
	protected boolean ReadBaseInfo(Context context, String dataDir) {
		boolean ret = false;
		try {
			String fileStr = "Config.bytes";
			if(PlatformConfig.GetPlatformName().isEmpty()){
				fileStr = "Config.bytes";
			}else{
				fileStr = String.format("Config_%s.bytes", PlatformConfig.GetPlatformName());
			}
			InputStream in = context.getResources().getAssets().open(fileStr);
			String str = ReadText(in);
			in.close();
			JSONObject obj = new JSONObject(str);
			String appver = obj.getString("version"); 
			String channel_id = obj.getString("channel");
			String buglyID = obj.getString("bugly_appid");
			int disable_bugly = obj.getInt("disable_bugly");
			int buglyDebug = obj.getInt("bugly_debug");

			// read abbin version
			String abbinver = GetRootText(context,dataDir);

			// An empty asset version leaves a trailing dot, e.g. "1.2.0.".
			appver += "." + abbinver;
			
			
			mAppVer = appver;
			mChannel = channel_id;
			mBuglyID = buglyID;
			mDisableBugly = disable_bugly != 0;
			mBuglyDebug = buglyDebug != 0;


			// read abbin timestamp
			ReadProgTimeStamp();
			
			Log.e("Unity","read appver: " + mAppVer + ", channel: " + mChannel + ", timestamp: "+mAbTimestamp);

			if( mAbTimestamp != null && mAbTimestamp.length() > 0 ){
				ret = true;
			}else{
				Log.e("Unity","read assets/ab/asset_time.bytes failed");
			}
		}catch(Exception e){ 
			Log.e("xzlib","read asset failed: " + e.toString());
			Log.e("Unity","read asset failed: " + e.toString());
			return false;
		} 

		return ret;	
	}
	
	// 格式如 221.123：rhs 比 lhs 新时返回 false；格式不对返回 false；解析失败返回 true
	private boolean CompareAbVersion(String lhs,String rhs){
		// Epochs are compared first, and only a tie looks at the second number. For example,
		// "3.20" against "4.1" gives false, "4.1" against "3.20" gives true, and equal versions
		// give true.
		boolean  isnewerver=false;
		String[] strLeft =	 lhs.split("\\.");
		if(strLeft.length==2){
			String[] strRight =	 rhs.split("\\.");
			if(strRight.length==2){
				try {
					int leftEpoch = Integer.parseInt(strLeft[0]);
					int rightEpoch = Integer.parseInt(strRight[0]);
					if(leftEpoch==rightEpoch){
						int leftver = Integer.parseInt(strLeft[1]);
						int rightver = Integer.parseInt(strRight[1]);
						if(leftver<rightver){
							isnewerver=false;
						}else{
							isnewerver=true;
						}
					}else{
						if( leftEpoch < rightEpoch ){
							isnewerver = false;
						}else{
							isnewerver = true;
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					isnewerver=true;
				}
			}else{
				isnewerver=false;
			}
		}else{
			isnewerver=false;
		}

		return isnewerver;

	}
	/**
	 * Needs mContext, so it works only after Init has set it. It resets mAbTimestamp to "" first,
	 * so a failed read cannot leave an older value behind.
	 */
	protected void ReadProgTimeStamp(){
		mAbTimestamp = "";
		try {
			InputStream in = mContext.getResources().getAssets().open("ab/asset_time.bytes");
			String str = ReadText(in);
			in.close();
			mAbTimestamp = str;
		}catch (Exception e) {
			Log.e("Unity","read asset failed: " + e.toString());
		}
	}

	/**
	 * Must run after ReadBaseInfo, because the channel, version, app id and debug flag all come
	 * from the config.
	 */
	protected void InitBugly(Context context, String dataDir) {
		String buglyID = mBuglyID;
		boolean buglyDebug = mBuglyDebug;
		Log.e("Unity","bugly debug mode: " + buglyDebug + ", bugly appid: " + buglyID);

		CrashReport.UserStrategy  strategy=new CrashReport.UserStrategy(context);

		//设置渠道
		strategy.setAppChannel(mChannel);
		strategy.setAppVersion(mAppVer);

		CrashReport.initCrashReport(context,buglyID,buglyDebug,strategy);
	     
		Log.i("Unity", "BuglyAppID: " + buglyID);
	}
	
	public String GetDataDir(){
		return mDataDir;
	}
	
	/**
	 * Expects Init to have run, since it uses mContext, mActivity and the receiver Init
	 * registered. A restart requested through RestartApp happens here: the saved launch intent is
	 * scheduled on the wall clock 1000 ms ahead, so the app launches again after this shutdown.
	 */
	public void Destroy(){

		m_downloader.Destroy();
		
		if( mRestartPending != null ){
			AlarmManager mgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, mRestartPending); 
			Log.e("Unity","Game exist, restart after 1 sec.....");
		}
		mActivity.unregisterReceiver(mBroadcastReceiver);
	}
	
	public boolean ManualDownload( String url ){
		return m_downloader.ManualDownload(url);
	}
	
	public boolean StartDownloadProg(String url){
		return m_downloader.StartDownload(url);
	}
	
	public String GetDownloadStateData(String url){
		return m_downloader.GetDownloadStateData(url);
	}
	
	public boolean InstallApk(String url){
		return m_downloader.InstallApk();
	}
	
	/**
	 * Reaches CrashReport only when Bugly is enabled, because InitBugly is skipped otherwise.
	 */
	public void SetUserID( String userid ){
		mUserID = userid;
		if(!mDisableBugly){
			SetBuglyUserID(userid);
		}
		
		Log.e("Unity","-------------------DodLib.SetUserID:"+userid);
	}
	//-------------------------------------- BUGLY --------------------------------------
	private void SetBuglyUserID(String userid){
		CrashReport.setUserId(userid);
	}
	//-------------------------------------- 电量 --------------------------------------
	public void SeBatteryLevel(int level){
		mBatteryLevel = level;
	}
	
	public int GetBatteryLevel(){
		return mBatteryLevel;
	}
	
	//-------------------------------------- TalkingSDK --------------------------------------
	public void OnTDADTrackingRegister(String accountID){
	}
	
	public void OnTDADTrackingLogin(String roleID){
	}
	
	public void OnTDADTrackingCreateRole(String roleName){
	}
	
	public void OnTDADTrackingPay(String roleID, String orderID, String name, String type, int amount){
	}
	
	public String GetAid(){
		return "";
	}

	//-------------------------------------- PUSH --------------------------------------
	public PushLib GetPushLib(){
		return mPushLib;
	}

	//-------------------------------------- 进程重启 --------------------------------------
	PendingIntent mRestartPending = null;
	/**
	 * Does not restart anything by itself. It only stores a launch intent for this package, with
	 * request code 0, and FLAG_CANCEL_CURRENT replaces any earlier one; Destroy later schedules
	 * it. It returns early, storing nothing, when Init has not run or the package has no launch
	 * intent.
	 */
	public void RestartApp(){
		if( mContext == null ){
			Log.e("Unity", "Dodlib restart failed, mContext is null");
			return;
		}
			
		PackageManager localPackageManager = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		
		Intent localIntent = localPackageManager.getLaunchIntentForPackage(packageName);
		if( localIntent == null ){
			Log.e("Unity", "Dodlib restart failed, getLaunchIntentForPackage " +packageName+ " failed");
			return;
		}
		
		mRestartPending = PendingIntent.getActivity(mContext.getApplicationContext(), 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		Log.e("Unity","Restart app now....");
	}
	
	/**
	 * Bundle.getBoolean gives false when the key is absent. A null bundle, from missing metadata
	 * or from Init not having run, also gives false.
	 */
	public boolean isSDKVersion(){
		if( mApplicationMetaData != null ) {
			return mApplicationMetaData.getBoolean("isSDKVersion");
		}else{
			return false;
		}
	}
	//-------------------------------------- yunva -------------------------------------
	public boolean HaveYunValSDK(){
		return !mYunValID.isEmpty();
	}
	public String GetYunValID(){
		return mYunValID;
	}
	//-------------------------------------- 权限检测 --------------------------------------
	public boolean CheckMicroPhone() {
		// Reports only the current grant state. When permission is not granted, it asks the
		// activity to request RECORD_AUDIO with request code 0. The answer arrives later through
		// the activity, so this call still returns false and the caller must check again.
		boolean complete = (ContextCompat.checkSelfPermission(mContext,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);

		if (!complete) {
			ActivityCompat.shouldShowRequestPermissionRationale(mActivity,Manifest.permission.RECORD_AUDIO);

			ActivityCompat.requestPermissions(mActivity,new String[]{Manifest.permission.RECORD_AUDIO},0);
		}
		return complete;
	}
	//-------------------------------------- 辅助函数 --------------------------------------	
	public native int Setup(String abPath,  String abTimestamp, int read_from_sdcard);

	/**
	 * Copies an APK asset into memory in 1024-byte chunks. If the asset cannot be opened, the
	 * wrapped stream is null, the first read throws IOException and an empty array is returned. A
	 * read error partway through returns the bytes read so far.
	 */
	public byte[] LoadStreamAssetFile(String path) {
		InputStream localInputStream = null;
		
		try {
			localInputStream = this.mContext.getResources().getAssets().open(path);
		} catch (IOException e) {
			Log.v("unity", e.getMessage());
		}

		BufferedInputStream bufin = new BufferedInputStream(localInputStream);
		ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

		byte[] temp = new byte[1024];
		int size = 0;
        
		try {
			while(true){
				size = bufin.read(temp);
				if( size == -1 ){
					bufin.close();
					localInputStream.close();
					break;
				}
				out.write(temp, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
		return out.toByteArray();
	}

	//-------------------------电量监听----------------------------
	private void InitBatteryLevelRecv(){
		// The receiver is registered on the activity, so Destroy must unregister it.
		mBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context paramAnonymousContext, Intent cintent)
			{
				int level = -1;
				int rawlevel = cintent.getIntExtra("level", -1);
				int scale = cintent.getIntExtra("scale", -1);

				// Converts the broadcast to a percent: level 45 of scale 50 gives 45 * 100 / 50 =
				// 90. A missing level, or a scale of 0 or less, stores -1.
				if ((rawlevel >= 0) && (scale > 0)) {
					level = rawlevel * 100 / scale;
				}
				SeBatteryLevel(level);
			}

		};

		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mActivity.registerReceiver(mBroadcastReceiver, iFilter);
	}


	private boolean checkPhoneState() {
		return checkPermission(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Asks PackageManager whether this package holds the permission; any exception counts as not
	 * granted.
	 */
	private boolean checkPermission(String permissionName) {
		boolean flag=false;
		try {
			PackageManager pm = mContext.getPackageManager();
			int nret = pm.checkPermission(permissionName,
					mContext.getPackageName());
			flag = nret == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}


	/**
	 * Returns "unknown" without READ_PHONE_STATE. With it, a null device ID falls back to
	 * ANDROID_ID. An empty device ID does not fall back and also ends as "unknown".
	 */
	public String GetDeviceID() {
		String strDeviceID="";
		if(checkPhoneState())
		{
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			strDeviceID=tm.getDeviceId();

			if( strDeviceID == null){
				strDeviceID = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID );
			}
		}
		if (strDeviceID == null || strDeviceID.isEmpty()) {
			strDeviceID = "unknown";
		}


		return strDeviceID;
	}


	//获取运营商名称
	public String GetOperatorName()
	{
		// No READ_PHONE_STATE, a null name or an empty name all give "unknown".
		String operatorName="";

		boolean check = checkPermission(Manifest.permission.READ_PHONE_STATE);

		if (check)
		{
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			operatorName = tm.getSimOperatorName();

			if(null == operatorName)
			{
				operatorName = "unknown";
			}
			else if (operatorName.equals(""))
			{
				operatorName = "unknown";
			}

		}
		else
		{
			operatorName = "unknown";
		}

		return operatorName;
	}

	/* 获取手机分辨率*/
	public String GetPhoneResolution()
	{
		WindowManager manager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaysMetrics=new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(displaysMetrics);
		int width =displaysMetrics.widthPixels ;
		int height  = displaysMetrics.heightPixels ;
		// Width comes first, e.g. "1080*1920".
		return width +"*"+height;
	}
	/* 获取手机号型*/
	public String GetDeviceType()
	{
		// Joins manufacturer, brand and model with "|" in that order.
		return Build.MANUFACTURER+"|"+Build.BRAND+"|"+ Build.MODEL;
	}

	/* 系统版本*/
	public String GetOS()
	{
		String OS = Build.VERSION.RELEASE;

		if (OS == null)
		{
			OS = "unknown";
		}
		else
		{
			// For example, release "9" gives "Android 9".
			OS = "Android " + Build.VERSION.RELEASE;
		}
		return OS;
	}
	/* IMEI*/
	public String GetImei()
	{
		// Returns the same value as GetDeviceID, including its ANDROID_ID and "unknown" fallbacks.
		return GetDeviceID();
	}

	//获取mac地址
	public String GetMac()
	{

		// Returns "NO MAC ADDRESS" when the Wi-Fi service, its connection info or the address is
		// null.
		WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if ( wifiMan != null )
		{
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			if ( wifiInf != null && wifiInf.getMacAddress() != null )
			{
				return wifiInf.getMacAddress();
			}
		}

		return "NO MAC ADDRESS";
	}

	//获取内存内存信息
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public String GetMemoryInfo()
	{
		// Builds a JSON object by hand, e.g.
		// {"pss":157286400,"total":...,"free":...,"threshold":...}. The prefix adds a comma only
		// between entries, so the optional pss and total keys can be left out without a stray
		// comma. Returns "" rather than "{}" when the activity service is missing.
		String result = "";
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return result;
		}

		int pid = android.os.Process.myPid();
		int pids[] = new int[1];
		pids[0] = pid;
		long totalMem = 0;
		long pss = 0;
		result += "{";
		String prefix = "";
		Debug.MemoryInfo[] memories = activityManager.getProcessMemoryInfo(pids);
		if (memories != null && memories[0] != null) {
			Debug.MemoryInfo myMemory = memories[0];
			pss = myMemory.getTotalPss();
			// getTotalPss is in kilobytes, and times 1024 gives bytes like the other fields, e.g.
			// 153600 KB becomes 157286400.
			pss *= 1024;


			result += prefix;
			result += "\"pss\":";
			result += pss;
			prefix = ",";
		}

		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		// totalMem exists only from API 16, so older systems leave out "total".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			totalMem = memInfo.totalMem;

			result += prefix;
			result += "\"total\":";
			result += totalMem;
			prefix = ",";
		}
		result += prefix;
		result += "\"free\":";
		result += memInfo.availMem;
		prefix = ",";
		result += prefix;
		result += "\"threshold\":";
		result += memInfo.threshold;
		result += "}";
		return result;
	}
}
