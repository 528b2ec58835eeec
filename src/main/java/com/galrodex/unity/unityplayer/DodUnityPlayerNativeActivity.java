/*
 * Hosts the Unity game in a native activity and wires two helper libraries into its lifecycle.
 * onCreate runs the superclass setup, then tries to start a voice engine found by reflection, then
 * initializes DodLib with the app-specific external storage path and the app's label.
 * PlatformPlugin is initialized only when DodLib reports success. Each later lifecycle callback is
 * passed on to PlatformPlugin after the superclass handles it, except onDestroy, which tears the
 * helpers down before the superclass. Whenever the window regains focus, the activity reapplies
 * immersive fullscreen.
 */
package com.galrodex.unity.unityplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galrodex.platform.PlatformPlugin;
import com.galrodex.xgame.DodLib;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DodUnityPlayerNativeActivity extends UnityPlayerNativeActivity
{

	/**
	 * Returns the app-specific directory on external storage, or null when getExternalFilesDir has
	 * none (for example, when storage is not mounted); DodLib.Init receives whichever value
	 * results.
	 */
	protected String GetAbDir() {
		File dir = this.getExternalFilesDir(null);
		if (dir != null)
			return dir.getAbsolutePath();
		return null;
	}

	/**
	 * One DodLib per activity, created with the instance; GetDodLib hands this same object to
	 * other code.
	 */
	protected DodLib mDodLib = new DodLib();
	public DodLib GetDodLib() {return mDodLib;}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		// The label lookup needs ApplicationInfo from the package manager; a lookup failure is
		// swallowed here.
		try{
			packageManager = this.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), 0);
		}catch (PackageManager.NameNotFoundException notFound){

		}

		// The class is found by name at run time, so this activity has no compile-time dependency
		// on it; the static method is called with this activity as its Context. Any lookup or
		// invocation failure is only printed and startup continues.
		try {
			Class<?> c = Class.forName("com.galrodex.youme.DodInitYoume");
			Method initYouMeVoiceEngine = c.getDeclaredMethod("initYouMeVoiceEngine", Context.class);
			initYouMeVoiceEngine.invoke(null, this);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		String appTitle = (String)packageManager.getApplicationLabel(applicationInfo);
		// PlatformPlugin.init runs only when DodLib.Init returns true, so a failed Init leaves the
		// plugin uninitialized while its lifecycle forwards below still run.
		if (mDodLib.Init(this, GetAbDir(), appTitle))
			PlatformPlugin.init(this, "");
	}

	/**
	 * Teardown mirrors onCreate in reverse: DodLib first, then PlatformPlugin, and the superclass
	 * last.
	 */
	@Override
	protected void onDestroy() {
		// Call Dod destroy
		mDodLib.Destroy();
		PlatformPlugin.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformPlugin.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformPlugin.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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

	//按下back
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive flags can be lost while the window is unfocused, so they are set again on
		// every focus gain.
		if(hasFocus)
		{
			HideNaviBar();
		}
	}

	//实现全屏显示与隐藏虚拟按键
	@TargetApi(Build.VERSION_CODES.KITKAT)
  	private void HideNaviBar(){
		// These flags need API 19 (KITKAT). With STICKY, a swipe shows the bars only for a moment
		// before they hide again. mUnityPlayer is the view the superclass owns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
    }
}
