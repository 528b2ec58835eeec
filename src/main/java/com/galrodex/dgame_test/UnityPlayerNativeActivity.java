/*
 * Native activity that hosts the Unity player. On create it reads the app label and the external
 * files directory. Only when DodLib.Init succeeds does it create the UnityPlayer, go fullscreen,
 * start the voice engine service and initialize PlatformPlugin. Lifecycle callbacks go to the
 * player when it exists and to PlatformPlugin in every case, and input goes to the player when it
 * exists. The public download and install methods delegate to DodLib.
 */
package com.galrodex.dgame_test;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrodex.platform.PlatformPlugin;
import com.galrodex.xgame.DodLib;
import com.unity3d.player.UnityPlayer;
import com.youme.voiceengine.VoiceEngineService;
import com.youme.voiceengine.mgr.YouMeManager;

import java.io.File;


public class UnityPlayerNativeActivity extends NativeActivity {
	/**
	 * Created along with the activity, so onDestroy can call Destroy whatever Init returned.
	 */
	protected DodLib mDodLib = new DodLib();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		PackageManager packageManager = null; 
		ApplicationInfo applicationInfo = null; 
		try {
		    packageManager = getApplicationContext().getPackageManager();
		    applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (final NameNotFoundException e) {
		}
        // The app's label becomes the name passed to DodLib.Init.
        final String applicationName = (String)packageManager.getApplicationLabel(applicationInfo); 
		
		// The player, voice engine and platform plugin are only created when DodLib.Init succeeds;
		// otherwise mUnityPlayer stays null and the callbacks below skip it.
		if (mDodLib.Init(this, GetAbDir(),applicationName)) {
			// Stops the window from handing its surface to NativeActivity's native code, so the
			// UnityPlayer view can render instead.
			getWindow().takeSurface(null);
			getWindow().setFormat(PixelFormat.RGBX_8888);
			mUnityPlayer = new UnityPlayer(this);
			// If the player settings have no "hide_status_bar" value, the status bar is hidden by
			// default.
			if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			HideNaviBar();

			setContentView(mUnityPlayer);
			mUnityPlayer.requestFocus();

			// The voice engine is initialized before its service is started.
			YouMeManager.Init(this);
			Intent intent = new Intent(this, VoiceEngineService.class);
			startService(intent);
			
			PlatformPlugin.init(this,"");
		}

	}

	@Override
	protected void onDestroy() {
		// DodLib and PlatformPlugin are shut down first, and the player quits after
		// super.onDestroy.
		mDodLib.Destroy();
		
		PlatformPlugin.onDestroy();
		
		super.onDestroy();
		// mUnityPlayer is null when Init failed, so every use of it is guarded.
		if (mUnityPlayer != null)
			mUnityPlayer.quit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mUnityPlayer != null)
			mUnityPlayer.pause();
		
		PlatformPlugin.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUnityPlayer != null)
			mUnityPlayer.resume();
		
		PlatformPlugin.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mUnityPlayer != null)
			mUnityPlayer.configurationChanged(newConfig);
		
		PlatformPlugin.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    PlatformPlugin.onSaveInstanceState(outState);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        PlatformPlugin.onStart();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        PlatformPlugin.onStop();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    PlatformPlugin.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        PlatformPlugin.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformPlugin.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformPlugin.onRestart();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to PlatformPlugin.
        PlatformPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	public DodLib GetDodLib() {
		return mDodLib;	
	}
	
	/**
	 * These thin wrappers let code that holds the activity reach DodLib's download and install
	 * functions.
	 */
	public boolean ManualDownload(String aburl) {
		return mDodLib.ManualDownload(aburl);
	}

	public boolean StartDownloadProg(String aburl) {
		return mDodLib.StartDownloadProg(aburl);
	}

	public String GetDownloadStateData(String aburl) {
		return mDodLib.GetDownloadStateData(aburl);
	}
	
	public boolean InstallApk(String apkPath) {
		return mDodLib.InstallApk(apkPath);
	}
	
	public boolean isSDKVersion() {
		boolean isSDKVersion = false;
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads the boolean "isSDKVersion" from the manifest meta-data; if the key is absent,
			// Bundle.getBoolean returns false.
			isSDKVersion = applicationInfo.metaData.getBoolean("isSDKVersion");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return isSDKVersion;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mUnityPlayer == null)
			return;
		// Reapplies the immersive flags whenever focus returns, because the system can clear them
		// while another window has focus.
		if (hasFocus) {
			HideNaviBar();
		}
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events are injected here. All other key events go through normal
		// dispatch and reach onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void HideNaviBar() {
		// Immersive sticky mode needs API 19 or later; on older devices the bars are left as they
		// are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key and motion input goes to the player when it exists; otherwise the default activity
		// handling applies.
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onGenericMotionEvent(event);
	}
	
	/**
	 * Returns the absolute path of the external files directory, or null when getExternalFilesDir
	 * returns null. onCreate passes this value to DodLib.Init.
	 */
	protected String GetAbDir() {
		String abLoadDir = null;
		File dir = getExternalFilesDir(null);
		if (dir != null) {
			abLoadDir = dir.getAbsolutePath();
		}
		return abLoadDir;
	}
	
	
	/**
	 * Assigned only in onCreate, and only when DodLib.Init succeeds.
	 */
	protected UnityPlayer mUnityPlayer;
}
