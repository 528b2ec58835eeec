/*
 * Forwards game analytics (account, payments, virtual currency, items, missions and custom events)
 * to the TalkingData game SDK through static methods. Everything shares two static fields: a flag
 * set once by init and the account handle created by tdgaSetAccount. Calls must go init, then
 * tdgaSetAccount, then the reporting methods, because most reporting methods send nothing until
 * both are in place. Most methods still write their arguments to logcat when the SDK call is
 * skipped.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TDGAAccount.Gender;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ThirdStatistics {

	/**
	 * Stays null until tdgaSetAccount runs while need is true. Nearly every reporting method
	 * checks it, so reports made before an account is set are dropped.
	 */
	private static TDGAAccount tdgaAccount = null;
	/**
	 * Defaults to true, so onResume or onPause called before init still reach the SDK. init sets
	 * it to false when appID is empty, which turns off every SDK call in this class.
	 */
	private static boolean need = true;

	public static void init(Activity ctx, String appID, String channelID) {
		// appID must be non-null because isEmpty is called on it. An empty ID disables the SDK
		// rather than initialising it.
		need = !appID.isEmpty();
		
		if (need)
			TalkingDataGA.init(ctx, appID, channelID);
	}

	public static void tdgaSetAccount(String accountID) {
		if (need)
			tdgaAccount = TDGAAccount.setAccount(accountID);
		// Logged even when need is false and no account object was created.
		Log.i("TAKINGDATALOG", "tgda tdgaSetAccount(" + accountID + ")");
	}

	/**
	 * Set account type
	 * 
	 * @param iType
	 */
	public static void tdgaSetAccountType(int iType) {
		// Maps the caller's integer code onto the SDK enum. For example, 3 gives QQ and 15 gives
		// TYPE10.
		if (need && tdgaAccount != null) {
			AccountType curAccountType;
			switch (iType) {
			case 0:
				curAccountType = AccountType.REGISTERED;
				break;
			case 1:
				curAccountType = AccountType.ANONYMOUS;
				break;
			case 2:
				curAccountType = AccountType.ND91;
				break;
			case 3:
				curAccountType = AccountType.QQ;
				break;
			case 4:
				curAccountType = AccountType.QQ_WEIBO;
				break;
			case 5:
				curAccountType = AccountType.SINA_WEIBO;
				break;
			case 6:
				curAccountType = AccountType.TYPE1;
				break;
			case 7:
				curAccountType = AccountType.TYPE2;
				break;
			case 8:
				curAccountType = AccountType.TYPE3;
				break;
			case 9:
				curAccountType = AccountType.TYPE4;
				break;
			case 10:
				curAccountType = AccountType.TYPE5;
				break;
			case 11:
				curAccountType = AccountType.TYPE6;
				break;
			case 12:
				curAccountType = AccountType.TYPE7;
				break;
			case 13:
				curAccountType = AccountType.TYPE8;
				break;
			case 14:
				curAccountType = AccountType.TYPE9;
				break;
			case 15:
				curAccountType = AccountType.TYPE10;
				break;
			// Any code outside 0..15, including negatives, falls back to TYPE10, the same as 15.
			default:
				curAccountType = AccountType.TYPE10;
				break;
			}
			tdgaAccount.setAccountType(curAccountType);
			Log.i("TAKINGDATALOG", "tgda tdgaSetAccountType(" + iType + ")");
		}
	}

	public static void tdgaSetAccountName(String strUserName) {
		if (need && tdgaAccount != null) {
			tdgaAccount.setAccountName(strUserName);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaSetAccountName(" + strUserName + ")");
	}

	public static void tdgaSetLevel(int iLevel) {
		if (need && tdgaAccount != null) {
			tdgaAccount.setLevel(iLevel);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaSetLevel(" + iLevel + ")");
	}

	/**
	 * Set Gender
	 * 
	 * @param iSex
	 */
	public static void tdgaSetGender(int iSex) {
		// 1 maps to MALE and 2 to FEMALE. 0 and every other value become UNKNOW.
		if (need && tdgaAccount != null) {
			Gender curGender;
			switch (iSex) {
			case 0:
				curGender = Gender.UNKNOW;
				break;
			case 1:
				curGender = Gender.MALE;
				break;
			case 2:
				curGender = Gender.FEMALE;
				break;
			default:
				curGender = Gender.UNKNOW;
				break;
			}
			tdgaAccount.setGender(curGender);
			Log.i("TAKINGDATALOG", "tgda tdgaSetGender(" + iSex + ")");
		}
	}

	public static void tdgaSetAge(int iAge) {
		if (need && tdgaAccount != null) {
			tdgaAccount.setAge(iAge);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaSetAge(" + iAge + ")");
	}

	public static void tdgaSetGameServer(String strGameZone) {
		if (need && tdgaAccount != null)
			tdgaAccount.setGameServer(strGameZone);
		Log.i("TAKINGDATALOG", "tgda tdgaSetGameServer(" + strGameZone + ")");
	}

	public static void tdgaOnChargeRequest(String orderID, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		if (need && tdgaAccount != null) {
			// The orderID given here is the key that a later tdgaOnChargeSuccess call with the
			// same ID reports as paid.
			TDGAVirtualCurrency.onChargeRequest(orderID, iapId, currencyAmount,
					currencyType, virtualCurrencyAmount, paymentType);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnChargeRequest(" + orderID + "," + iapId
				+ "," + currencyAmount + "," + currencyType + ","
				+ virtualCurrencyAmount + "," + paymentType + ")");
	}

	public static void tdgaOnChargeSuccess(String orderID) {
		if (need && tdgaAccount != null) {
			TDGAVirtualCurrency.onChargeSuccess(orderID);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnChargeSuccess(" + orderID + ")");
	}

	public static void tdgaOnReward(double virtualCurrencyAmount, String reason) {
		if (need && tdgaAccount != null) {
			TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnReward(" + virtualCurrencyAmount + ","
				+ reason + ")");
	}

	public static void tdgaOnPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
		if (need && tdgaAccount != null) {
			TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnPurchase(" + item + "," + itemNumber + ","
				+ priceInVirtualCurrency + ")");
	}

	public static void tdgaOnUse(String item, int itemNumber) {
		if (need && tdgaAccount != null) {
			TDGAItem.onUse(item, itemNumber);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnUse(" + item + "," + itemNumber + ")");
	}

	public static void tdgaOnBegin(String missionId) {
		if (need && tdgaAccount != null) {
			// tdgaOnBegin, tdgaOnCompleted and tdgaOnFailed are linked only by the missionId
			// string, so callers must pass identical IDs.
			TDGAMission.onBegin(missionId);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnBegin(" + missionId + ")");
	}

	public static void tdgaOnCompleted(String missionId) {
		if (need && tdgaAccount != null) {
			TDGAMission.onCompleted(missionId);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnCompleted(" + missionId + ")");
	}

	public static void tdgaOnFailed(String missionId, String cause) {
		if (need && tdgaAccount != null) {
			TDGAMission.onFailed(missionId, cause);
		}
		Log.i("TAKINGDATALOG", "tgda tdgaOnFailed(" + missionId + "," + cause + ")");
	}

	/**
	 * 自定义事件
	 * 
	 * @param eventId
	 * @param jsonEventData
	 */
	public static void tdgaOnEvent(String eventId, String jsonEventData) {
		// Unlike most other reporters, this one logs only when the event is actually sent.
		if (need && tdgaAccount != null) {
			// If jsonEventData cannot be parsed, getMapForJson returns null and that null is
			// passed on as the event data.
			TalkingDataGA.onEvent(eventId, getMapForJson(jsonEventData));
			Log.i("TAKINGDATALOG", "tgda tdgaOnEvent(" + eventId + ","
					+ jsonEventData + ")");
		}
	}

	/**
	 * 
	 * 这里将json格式的字符串，将值取出来存到map里
	 * 
	 */
	public static Map<String, Object> getMapForJson(String jsonStr) {
		JSONObject jsonObject;
		try {
			// Throws for text that is not a JSON object. The catch below turns that into a null
			// result.
			jsonObject = new JSONObject(jsonStr);

			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				// Only top-level keys are copied. Nested objects or arrays stay as JSONObject or
				// JSONArray values, so {"a":1,"b":{"c":2}} yields a=1 and b={"c":2}.
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so callers get null instead of an empty map.
		return null;
	}

	public static void onResume(Activity ctx) {
		// Gated only by need, not by the account, so session tracking works before tdgaSetAccount.
		if (need)
			TalkingDataGA.onResume(ctx);
	}

	public static void onPause(Activity ctx) {
		if (need)
			TalkingDataGA.onPause(ctx);
	}

}
