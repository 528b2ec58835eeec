/*
 * Serves as the static bridge between the Unity game and one channel SDK adapter chosen by
 * ThirdPlatformFactory. The game calls in to log in, pay, share and report player data. The
 * adapter answers through the static event methods, which send JSON text to the Unity object
 * SDK_Object. Player details pushed through DealMessage are cached in one shared
 * PlatformStatisticsData, cleared on init and on platform logout, and read back by the getters.
 * Lifecycle calls reach the adapter, and resume and pause also reach ThirdStatistics. init must
 * run first: until then there is no adapter, so forwarding calls return their defaults, and the
 * context is null.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatformFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class PlatformInterface
{
	//global data
	static IThirdPlatform sPlatform;
	
	/**
	 * Every forwarding method checks for a null adapter and then returns its default (0, false or
	 * the empty string) or does nothing.
	 */
	public static void init( Activity context, String param )
	{
		// The context is stored first because getAppName, onResume and onPause rely on it.
		sContext = context;
		ClearData();
		// The factory may return null, in which case neither the adapter nor statistics is
		// initialized.
		sPlatform = ThirdPlatformFactory.create();
		if ( sPlatform != null )
		{
			sPlatform.init( context );
			// Statistics gets the TD ID from PlatformConfig and the channel name from the adapter
			// that has just been initialized.
			ThirdStatistics.init(context, PlatformConfig.GetTDID(), getChannelName() );
		}
	}
	
	public static void initThirdSdk()
	{
		DodLog.Log( "on init thrid sdk" );
		if ( sPlatform != null )
		{
			sPlatform.initThirdSdk( );
		}
	}
	
	//*************************************GameToPlatform Call**********************************
	public static void sendU3dMessage( String funcName, JSONObject jsonObject )
	{	
		if ( jsonObject != null )
		{
			// UnitySendMessage delivers a string to the named method on the Unity object
			// SDK_Object: the JSON text, or the empty string when there is no data.
			UnityPlayer.UnitySendMessage( "SDK_Object", funcName, jsonObject.toString() );
		}
		else
		{
			UnityPlayer.UnitySendMessage( "SDK_Object", funcName, "" );
		}
	}
	
	public static int doSdkLogin()
	{
		DodLog.Log( "on call sdk login" );
		if( sPlatform != null )
			return sPlatform.login();
		else 
			DodLog.Log( "splatform is null" );
		// 0 is the result when no adapter exists.
		return 0;
	}
	
	//-------------------------player info------------------------
		
	public class PlatformDealType
	{
		/**
		 * These codes are used by DealMessage: codes 1 to 10, 14 and 15 are cached locally, while
		 * the others are only passed on to the adapter.
		 */
		public static final int PDTSetAreaID = 1;
		
		public static final int PDTSetAreaName = 2;
		
		public static final int PDTSetRoleID = 3;
		
		public static final int PDTSetRoleName = 4;
		
		public static final int PDTSetRoleLevel = 5;
		
		public static final int PDTSetRoleJob = 6;
		
		public static final int PDTSetGold = 7;
		
		public static final int PDTSetYuan = 8;
		
		public static final int PDTSetCorpName = 9;
		
		public static final int PDTSetFightVal = 10;
		
		public static final int PDTCreateRole = 11;
		
		public static final int PDTEnterGame = 12;
		
		public static final int PDTUserCenter = 13;
		
		public static final int PDTSetVipLevel = 14;
	
		public static final int PDTSetRoleCreateTime = 15;
		
		public static final int PDTExitGame = 16;
		
		public static final int PDTSetPayUrl = 17;
		
		public static final int PDTChargeSuccess = 18;
	};
	
	private static void ClearData()
	{
		DodLog.Log( "on clear data"  );
		// Resets all twelve cached fields to the empty string.
		sStatisticsData.ClearData();
	}
	
	//-----------------------events-------------------
	
	public static void onLoginSuccess ( JSONObject jdata )
	{
		sendU3dMessage( "LoginSuccess", jdata );
	}
	
	//LoginCancel
	public static void onLoginCancel( int type )
	{
		// JSONObject.put can throw JSONException, which is caught here so the callback never
		// throws into the adapter.
		try
		{
			JSONObject jdata = new JSONObject();
			jdata.put( "type", type );
			sendU3dMessage( "LoginCancel", jdata );
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
	}
	
	public static void OnPlatformExit( boolean isShowGameExit )
	{
		try
		{
			JSONObject jdata = new JSONObject();
			// The flag is sent as the string "1" or "0" rather than as a JSON boolean.
			jdata.put( "showGameExit", isShowGameExit ? "1" : "0");
			sendU3dMessage( "OnPlatformExit", jdata );
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
	}
	
	//game logout
	public static void GameToPlatformLogout()
	{
		if ( sPlatform != null )
		{
			sPlatform.GameToPlatformLogout();
		}
	}
	
	//platform logout
	public static void PlatformToGameLogout()
	{
		// The cache is cleared before the game is told, so any getter it calls in response returns
		// empty strings.
		ClearData();
		sendU3dMessage( "PlatformToGameLogout", null );
	}
	
	//****************************用户登录信息***********************************
	
	//get role id
	public static String getRoleID()
	{
		// Before init's first clear, these getters return null because the fields start unset;
		// after that they return the empty string until DealMessage sets a value.
		return sStatisticsData.m_roleID;
	}
	
	//get area id
	public static String getAreaID()
	{
		return sStatisticsData.m_areaID;
	}
	
	//get area name
	public static String getAreaName()
	{
		return sStatisticsData.m_areaName;
	}
	
	//get role name
	public static String getRoleName()
	{
		return sStatisticsData.m_roleName;
	}
	
	//get player level
	public static String getLevel()
	{
		return sStatisticsData.m_roleLevel;
	}
	
	//get job
	public static String getRoleJob()
	{
		return sStatisticsData.m_roleJob;
	}
	
	//get gold balance
	public static String getGameGoldBalance()
	{
		return sStatisticsData.m_gameGoldBalance;
	}
	
	//get fight val
	public static String getFightVal()
	{
		return sStatisticsData.m_fightVal;
	}
	
	//get RMB amount
	public static String getRMBVal()
	{
		return sStatisticsData.m_rmbVal;
	}

	//get union name
	public static String getGameUnionName()
	{
		return sStatisticsData.m_gameUnionName;
	}

	//get vip level
	public static String getVipLv()
	{
		return sStatisticsData.m_vipLv;
	}

	//get role create time
	public static String getRoleCreateTime()
	{
		return sStatisticsData.m_roleCreateTime;
	}

	public static String getAppName()
	{
		// Stays empty when init has not stored a context.
		String appName = "";

		if ( sContext != null )
		{
			Resources r = sContext.getResources();
			// Looks up the app_name string by resource name in the app's own package at run time.
			appName = sContext.getString(r.getIdentifier("app_name", "string", sContext.getPackageName()));
		}
		return appName;
	}

	public static String getPlatformName()
	{
		return PlatformConfig.GetPlatformName();
	}

	public static String getChannelName()
	{
		if ( sPlatform != null )
			return sPlatform.getChannelName();
		else
			return "";
	}

	public static int ExitGame(  )
	{
		if ( sPlatform != null )
		{
			return sPlatform.exitGame();
		}
		else
			return 0;
	}
	
	public static void getOrderList( String serverId, String roleId )
	{
		if ( sPlatform != null )
		{
			sPlatform.getOrderList( serverId, roleId );
		}
	}

	//调用支付Feedback
	public static void payFeedback(  )
	{
		if ( sPlatform != null )
		{
			sPlatform.payFeedback();
		}
	}

	public static String getPayList( boolean isStrange, String category )
	{
		if ( sPlatform != null )
		{
			return sPlatform.getPayList( isStrange, category );
		}
		else
			return "";
	}

	// forwards the payment request to the channel SDK
	public static void doSdkPay( String payType, String itemID, String itemName, int itemCount, float moneyAmount, String extData )
	{
		if ( sPlatform != null )
		{
			sPlatform.pay( payType, itemID, itemName, itemCount, moneyAmount, extData );
		}
	}
	
	public static void share( String url, String title, String msg, String thumbUrl )
	{
		if ( sPlatform != null )
		{
			sPlatform.share( url, title, msg, thumbUrl );
		}
	}
	
	public static void invite()
	{
		if ( sPlatform != null )
		{
			sPlatform.invite();
		}
	}
	
	public static void OnAuthResult( String code )
	{
		if ( sPlatform != null )
		{
			sPlatform.onAuthResult(code);
		}
	}
	
	public static boolean quickLogin()
	{
		if ( sPlatform != null )
		{
			return sPlatform.quickLogin();
		}
		else 
			return false;
	}
	
	//-------------------statistics-----------------------
	public static void tdgaSetAccount( String accountId )
	{
		// These statistics calls go straight to ThirdStatistics, whether or not an adapter exists.
		ThirdStatistics.tdgaSetAccount( accountId );
	}
	public static void tdgaSetAccountType( int type )
	{
		ThirdStatistics.tdgaSetAccountType( type );
	}
	public static void tdgaSetAccountName( String name )
	{
		ThirdStatistics.tdgaSetAccountName( name );
	}
	public static void tdgaSetLevel( int lv )
	{
		ThirdStatistics.tdgaSetLevel( lv );
	}
	public static void tdgaSetGender( int gender )
	{
		ThirdStatistics.tdgaSetGender( gender );
	}
	public static void tdgaSetAge( int age )
	{
		ThirdStatistics.tdgaSetAge( age );
	}
	public static void tdgaSetGameServer( String gameServer )
	{
		ThirdStatistics.tdgaSetGameServer( gameServer );
	}
	public static void tdgaOnChargeRequest( String orderId, String iapId,double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType)
	{
		ThirdStatistics.tdgaOnChargeRequest( orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType );
	}
	public static void tdgaOnChargeSuccess( String orderID )
	{
		ThirdStatistics.tdgaOnChargeSuccess( orderID );
	}
	public static void tdgaOnReward(double virtualCurrencyAmount, String reason)
	{
		ThirdStatistics.tdgaOnReward( virtualCurrencyAmount, reason );
	}
	public static void tdgaOnPurchase( String item, int itemNumber, double priceInVirtualCurrency )
	{
		ThirdStatistics.tdgaOnPurchase( item, itemNumber, priceInVirtualCurrency );	
	}
	public static void tdgaOnUse( String item, int itemNumber )
	{
		ThirdStatistics.tdgaOnUse( item, itemNumber );	
	}
	public static void tdgaOnBegin( String missionId )
	{
		ThirdStatistics.tdgaOnBegin( missionId );	
	}
	public static void tdgaOnCompleted( String missionId )
	{
		ThirdStatistics.tdgaOnCompleted( missionId );	
	}
	public static void tdgaOnFailed( String missionId, String failedcause )
	{
		ThirdStatistics.tdgaOnFailed( missionId, failedcause );	
	}
	
	public static void tdgaOnEvent( String eventId, String data ) 
	{
		ThirdStatistics.tdgaOnEvent( eventId, data );
	}
	
	//**************************life circle************************
	
	public static void onStart()
	{
		if ( sPlatform != null )
		{
			sPlatform.onStart();
		}
	}
	
	public static void onStop()
	{
		if ( sPlatform != null )
		{
			sPlatform.onStop();
		}
	}
	
	public static void onDestroy()
	{
		if ( sPlatform != null )
		{
			sPlatform.onDestroy();
		}
	}
	
	public static void onResume()
	{
		if ( sPlatform != null )
		{
			sPlatform.onResume();
		}
		// Statistics is told even when there is no adapter; the cast expects sContext to be the
		// Activity given to init.
		ThirdStatistics.onResume( (Activity)sContext );
	}
	
	public static void onPause()
	{
		if ( sPlatform != null )
		{
			sPlatform.onPause();
		}
		// Mirrors onResume: the adapter is paused first, then statistics.
		ThirdStatistics.onPause( (Activity)sContext );
	}
	
	public static void onConfigurationChanged( Configuration newConfig )
	{
		if ( sPlatform != null )
		{
			sPlatform.onConfigurationChanged( newConfig );
		}
	}
	
	public static void onSaveInstanceState( Bundle outState )
	{
		if ( sPlatform != null )
		{
			sPlatform.onSaveInstanceState( outState );
		}
	}
	
	public static void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( sPlatform != null )
		{
			sPlatform.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void onBackPressed( )
	{
		if ( sPlatform != null )
		{
			sPlatform.onBackPressed( );
		}
	}
	
	public static void onNewIntent( Intent intent )
	{
		if ( sPlatform != null )
		{
			sPlatform.onNewIntent(intent);
		}
	}
	
	public static void onRestart()
	{
		if ( sPlatform != null )
		{
			// Forwards to the adapter's onResart method.
			sPlatform.onResart();
		}
	}
	
	public static void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		if ( sPlatform != null )
		{
			sPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	//通用方法
	public static void DealMessage( int type, String mess )
	{
		// Every call is logged, whatever its type.
		DodLog.Log( "type is " + type + " mess is " + mess );
		switch ( type ) 
		{
			case PlatformDealType.PDTSetAreaID:
				// Each caching case overwrites one field. For example, type 3 with "1001" makes
				// getRoleID() return "1001".
				sStatisticsData.m_areaID = mess;
				break;
			case PlatformDealType.PDTSetAreaName:
				sStatisticsData.m_areaName = mess;
				break;
			case PlatformDealType.PDTSetRoleID:
				sStatisticsData.m_roleID = mess;
				DodLog.Log( "on set role id " + mess + " get val " + getRoleID() );
				break;
			case PlatformDealType.PDTSetRoleName:
				sStatisticsData.m_roleName = mess;
				break;
			case PlatformDealType.PDTSetRoleLevel:
				sStatisticsData.m_roleLevel = mess;
				break;
			case PlatformDealType.PDTSetRoleJob:
				sStatisticsData.m_roleJob = mess;
				break;
			case PlatformDealType.PDTSetGold:
				sStatisticsData.m_gameGoldBalance = mess;
				break;
			case PlatformDealType.PDTSetYuan:
				sStatisticsData.m_rmbVal = mess;
				break;
			case PlatformDealType.PDTSetCorpName:
				sStatisticsData.m_gameUnionName = mess;
				break;
			case PlatformDealType.PDTSetFightVal:
				sStatisticsData.m_fightVal = mess;
				break;
			case PlatformDealType.PDTSetVipLevel:
				sStatisticsData.m_vipLv = mess;
				break;
			case PlatformDealType.PDTSetRoleCreateTime:
				sStatisticsData.m_roleCreateTime = mess;
				break;
		}
		
		// The adapter receives every code after the cache is updated, so it can read the new value
		// through the getters.
		if ( sPlatform != null )
		{
			sPlatform.DealMessage( type, mess );
		}
	}

	public static void PreventIndulge()
	{
		if ( sPlatform != null )
		{
			sPlatform.preventIndulge();
		}
	}
//**************************************************************************	
//--------------------------------platform data----------------------------------
	private static Context sContext;
	/**
	 * One shared instance, replaced by nothing and only cleared in place by ClearData.
	 */
	private static PlatformStatisticsData sStatisticsData = new PlatformStatisticsData();
}
