/*
 * Adapts the game's IThirdPlatform calls to the QuickGame SDK, and also starts Facebook app
 * events, an AdWords conversion report and the QK customer-service plugin. init must run first: it
 * stores the Activity that every other method uses, reads product IDs from the manifest meta-data
 * and registers the QuickGame callbacks. Those callbacks send login and logout results back to
 * PlatformInterface. Calls that open SDK UI are posted to the UI thread. Lifecycle and permission
 * events are passed straight to the QuickGame manager. Role data for payments, role updates and
 * customer service is read fresh from PlatformInterface getters on each call.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.obb.ObbMgr;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.platform.PlatformInterface.PlatformDealType;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {

	/**
	 * Static, so it is shared by all instances and the last init wins. It is null until init runs,
	 * and every method below dereferences it.
	 */
	private static Activity mContext;
	
	/**
	 * These defaults of "" remain when reading the meta-data throws. Fields read before the
	 * exception keep the values they got.
	 */
	private String m_awardsConversionId = "";
	private String m_awardConversionTag = "";
	private String m_qkProductId = "";  //QuickGame product id
	private String m_customServiceCode = ""; //custom service product code
	private String m_adProductCode = "";  //ad tracking
	
	private QuickGameManager m_sdkInstance = QuickGameManager.getInstance();

	/**
	 * Created and launched in init, then filled in again each time ShowCustomService runs.
	 */
	private CustomServiceBean m_customServiceBean;

	/**
	 * Used by DealMessage to ignore only the first level-set message of this instance. It is never
	 * reset, not even on logout.
	 */
	private Boolean m_isFirstSetLv = true;

	@Override
	public void init(Activity context) {
		Log.e("ThirdPlatform", "Begin Init third sdk");
		mContext = context;
		ObbMgr.Instance().OnCreate(context);
		FacebookSdk.sdkInitialize(context);
		AppEventsLogger.activateApp(context);

		m_customServiceBean = new CustomServiceBean();
		QKCustomService.getInstance().launch(context, m_customServiceBean);

		   // Load Awards Conversion Id
        try
        {
            // A missing metaData bundle or package lookup failure is caught here. The AdWords
            // report and the QuickGame init below still run, using whatever values were loaded.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            m_awardsConversionId = metaData.getString("AwardsConversionId");
            m_awardConversionTag = metaData.getString("AwardsConversionTag");
            m_qkProductId = metaData.getString("QkProductId");
            m_customServiceCode = metaData.getString("CustomServiceCode");
            m_adProductCode = metaData.getString("AdProductCode");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        //Start Report Ad Tracking
		AdWordsConversionReporter.reportWithConversionId(context, m_awardsConversionId,
				m_awardConversionTag, "0.00", false);
		
		//Init Quick Game Sdk
		m_sdkInstance = QuickGameManager.getInstance();
		// onCreate is called before init, matching the order in which the Activity lifecycle would
		// deliver it.
		m_sdkInstance.onCreate(mContext);
		// The callbacks in this anonymous object are the only path by which login and logout
		// outcomes reach the game.
		m_sdkInstance.init(mContext, m_qkProductId,	m_adProductCode, new QuickGameManager.SDKCallback() {
					@Override
					public void onInitFinished(boolean bFlag) {
						if (bFlag) {
							Log.e("ThirdPlatform", "on init third sdk Success");
						} else
							Log.e("ThirdPlatform", "on init third sdk Failed");
					}

					@Override
					public void onLoginFinished(QGUserData user, QGUserHolder state) {
						// Only state code 1 counts as success. Every other code is reported to the
						// game as a cancel.
						if (state.getStateCode() == 1) {
							JSONObject jdata = new JSONObject();
							try {
								jdata.put("token", user.getToken());
								jdata.put("userID", user.getUid());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Called even if filling in the JSON failed, in which case the game
							// gets a partial or empty object.
							PlatformInterface.onLoginSuccess(jdata);
							Log.e("ThirdPlatform", "sdk login Success");
						} else {
							PlatformInterface.onLoginCancel(0);
							Log.e("ThirdPlatform", "sdk login Failed");
						}
					}

					@Override
					public void onLogout() {
						PlatformInterface.PlatformToGameLogout();
						Log.e("ThirdPlatform", "Logout Success");
					}

				});

	}

	@Override
	public void initThirdSdk() {
		Log.e("ThirdPlatform", "on init third sdk");
	}

	@Override
	public int login() {
		Log.e("ThirdPlatform", "SDK Login");
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// Posted to the UI thread because the SDK shows its login UI.
				m_sdkInstance.login(mContext);
			}
		});
		// Returns 1 right away. The real result comes later through onLoginFinished.
		return 1;
	}

	@Override
	public void GameToPlatformLogout() {
		Log.e("ThirdPlatform", "SDK Logout");
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// Completion is reported asynchronously through the onLogout callback registered
				// in init.
				m_sdkInstance.logout(mContext);
			}
		});
	}

	@Override
	public void pay(String serverId, String roleId, String productId,
			String productName, String extData) {

	}

	@Override
	public void pay(String payType, String goodId, String goodName, int quantity,
			float unitPrice, String extData) {
		// Complete customer information as much as possible
		QGOrderInfo orderInfo = new QGOrderInfo();
		orderInfo.setOrderSubject(goodName);
		// payType is used as the game's product order ID.
		orderInfo.setProductOrderId(payType);
		orderInfo.setExtrasParams(extData);
		orderInfo.setGoodsId(goodId);
		//The game role information as much as possible
		QGRoleInfo roleInfo = new QGRoleInfo();
		roleInfo.setRoleId(PlatformInterface.getRoleID());
		roleInfo.setRoleName(PlatformInterface.getRoleName());
		// An empty level or VIP level is sent as "0". For example, a role with no VIP data gets
		// VIP level "0".
		String level = PlatformInterface.getLevel();
		if (level.isEmpty()) {
			level = "0";
		}
		roleInfo.setRoleLevel(level);
		roleInfo.setServerName(PlatformInterface.getAreaName());
		String vipLv = PlatformInterface.getVipLv();
		if (vipLv.isEmpty()) {
			vipLv = "0";
		}
		roleInfo.setVipLevel(vipLv);
		// The payment outcome is only logged. Nothing is forwarded to PlatformInterface from these
		// callbacks.
		m_sdkInstance.pay(mContext, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {

			@Override
			public void onPaySuccess(String orderId, String extrasParams) {
				 Log.e("ThirdPlatform", "sdk onPaySuccess");
			}

			@Override
			public void onPayFailed(String orderId, String errorMessage) {
				Log.e("ThirdPlatform", "sdk onPayFailed Msg::"+errorMessage);
			}

			@Override
			public void onPayCancel(String orderId, String errorMessage) {
				Log.e("ThirdPlatform", "sdk onPayCancel Msg:"+errorMessage);
			}
		});
	}

	@Override
	public String getPayList(boolean isStrange, String productId) {
		return null;
	}

	@Override
	public void getOrderList(String serverID, String roleID) {

	}

	@Override
	public void payFeedback() {

	}

	@Override
	public String getChannelName() {
		// The name comes from PlatformInterface, not from the SDK's channel ID.
		return PlatformInterface.getPlatformName();
	}

	@Override
	public void share(String type, String caption,
			String description, String pictureURL) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// The share is identified by the current area and role IDs that PlatformInterface
				// provides.
				m_sdkInstance.callFacebookShare(mContext, PlatformInterface.getAreaID(), PlatformInterface.getRoleID());
			}
		});
	}

	@Override
	public void invite() {
	}

	@Override
	public void onStart() {
		// The lifecycle forwarders rely on mContext, so they must not run before init.
		m_sdkInstance.onStart(mContext);
	}

	@Override
	public void onStop() {
		m_sdkInstance.onStop(mContext);
	}

	@Override
	public void onDestroy() {
		m_sdkInstance.onDestroy(mContext);
	}

	@Override
	public void onResume() {
		m_sdkInstance.onResume(mContext);
	}

	@Override
	public void onPause() {
		m_sdkInstance.onPause(mContext);
	}

	@Override
	public void onResart() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Passed on so the SDK can finish flows it started, such as login or payment screens.
		m_sdkInstance.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
		// Passed on so the SDK receives the results of permission requests it made.
		m_sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void DealMessage(int type, String msg) {
		// Besides the PlatformDealType codes below, 1001 opens the customer service; all other
		// codes are ignored.
		switch (type) {
			case PlatformDealType.PDTEnterGame: {
				Log.e("ThirdPlatform", "sdk PDTEnterGame");
				UpdateRoleInfo(false);
			}
			break;
			case PlatformDealType.PDTCreateRole: {
				UpdateRoleInfo(true);
			}
			break;
			case PlatformDealType.PDTSetRoleLevel: {
				// For example, the first level message after startup is ignored, and the second
				// and later ones send updated role info with isCreateRole false.
				if (m_isFirstSetLv) {
					m_isFirstSetLv = false;
				} else {
					Log.e("ThirdPlatform", "sdk PDTSetRoleLevel:"+PlatformInterface.getLevel());
					UpdateRoleInfo(false);
				}

			}
			break;
			case PlatformDealType.PDTUserCenter:
				// Unlike login and share, this call is not posted to the UI thread.
				m_sdkInstance.enterUserCenter(mContext);
				break;
			case 1001: // custom service
				ShowCustomService();
				break;
			default:
				break;
		}
	}

	@Override
	public int exitGame() {
		return 0;
	}

	@Override
	public void onAuthResult(String str) {

	}

	@Override
	public void preventIndulge() {

	}

	@Override
	public boolean quickLogin() {
		return false;
	}

	// Update RoleInfo
	private void UpdateRoleInfo(Boolean isCreateRole) {
		// Empty balance and VIP values become "0", while the level is sent exactly as
		// PlatformInterface returns it. isCreateRole is true only for the PDTCreateRole message.
		QGRoleInfo roleData = new QGRoleInfo();
		String roleBalance = PlatformInterface.getRMBVal();
		if (roleBalance.isEmpty()) {
			roleBalance = "0";
		}
		roleData.setRoleBalance(roleBalance);
		roleData.setRoleId(PlatformInterface.getRoleID());
		roleData.setRoleLevel(PlatformInterface.getLevel());
		roleData.setRoleName(PlatformInterface.getRoleName());
		roleData.setRolePartyName(PlatformInterface.getGameUnionName());
		roleData.setServerId(PlatformInterface.getAreaID());
		roleData.setServerName(PlatformInterface.getAreaName());
		String vipLv = PlatformInterface.getVipLv();
		if (vipLv.isEmpty()) {
			vipLv = "0";
		}
		roleData.setVipLevel(vipLv);
		m_sdkInstance.updateRoleInfo(isCreateRole, roleData);

	}

	private String GetChannelId() {
		return m_sdkInstance.getChannelId();
	}

	private void ShowCustomService() {
		// Runs on the UI thread because it opens the customer-service screen. It refreshes the
		// shared bean with the current SDK user and role data just before showing it.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				QGUserData qgUserData = m_sdkInstance.getUser(); 
				m_customServiceBean.setUid(qgUserData.getUid());
				m_customServiceBean.setUsername(qgUserData.getUserName());
				String roleBalance = PlatformInterface.getRMBVal();
				if (roleBalance.isEmpty()) {
					roleBalance = "0";
				}
				m_customServiceBean.setRoleBalance(roleBalance);
				m_customServiceBean.setRoleId(PlatformInterface.getRoleID());
				m_customServiceBean.setRoleName(PlatformInterface.getRoleName());
				m_customServiceBean.setRolePartyName(PlatformInterface
						.getGameUnionName());
				m_customServiceBean.setRoleServerName(PlatformInterface
						.getAreaName());
				// Comes from the CustomServiceCode meta-data, or "" if that read failed in init.
				m_customServiceBean.setProductCode(m_customServiceCode);
				QKCustomService.getInstance().showCustomService(mContext,
						m_customServiceBean);
			}
		});
	}
}
