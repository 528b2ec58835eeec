/*
 * Declares the contract for a channel SDK adapter. PlatformInterface forwards login, payment,
 * sharing, order, account and player-data calls to it, as well as the host activity's lifecycle
 * and result callbacks. PlatformInterface calls init with the activity right after creating the
 * adapter and before forwarding anything else. initThirdSdk is a separate step that the game
 * triggers later.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IThirdPlatform
{
	void init( Activity context );
	void initThirdSdk( );
	
	/**
	 * The returned value is passed back unchanged by PlatformInterface.doSdkLogin.
	 */
	int login();
	
	void pay( String payType, String areaID, String itemID,
			String itemName, String moneyAmount );
	
	void pay( String payType, String itemID, String itemName,
			  int itemCount, float moneyAmount, String extData );
	
	int exitGame();
	
	void GameToPlatformLogout();
	
	String getChannelName();
	
	void getOrderList( String serverId, String roleId );
	
	void payFeedback( );
	
	String getPayList( boolean isStrange, String category ); 
	
	void onAuthResult( String code );
	
	void share( String url, String title, String msg, String thumbUrl );
	
	boolean quickLogin( );
	
	void invite();
	
	/**
	 * Receives every PlatformDealType code after PlatformInterface has cached the value, including
	 * codes it does not cache.
	 */
	void DealMessage( int type, String mess );
	
	void preventIndulge();
	
	void onStart();
	
	void onStop();
	
	void onPause();
	
	void onDestroy();
	
	void onResume();
	
	void onConfigurationChanged(Configuration newConfig) ;
	
	void onSaveInstanceState( Bundle outState ) ;
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	void onBackPressed( );
	
	void onNewIntent(Intent paramIntent);
	
	/**
	 * Called from PlatformInterface.onRestart.
	 */
	void onResart() ;
	
	void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults );
}
