/*
 * Holds push-service binding data and converts it to and from a JSON string with the keys
 * channelId, accessId and token.
 */
package com.galrodex.xgame;

import android.util.Log;

import org.json.JSONObject;

// 用于记录推送的绑定信息
public class PushBindData{
	public String mChannelId;
	public long mAccessId;
	public String mToken;
	
	/**
	 * Returns "" if building the JSON fails.
	 */
	public String Pack(){
		String jsonStr = "";
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("channelId", mChannelId);
			obj.put("accessId", mAccessId);
			obj.put("token", mToken);
			jsonStr = obj.toString();
		}catch(Exception e){
			Log.e("Unity", "pack push bind data failed: " + e.toString());
		}
		return jsonStr;
	}
	
	/**
	 * Fields are reset first, so a failed parse leaves the defaults, or keeps only the fields read
	 * before the failing key.
	 */
	public void UnPack( String str ){
		mChannelId = "";
		mAccessId = 0;
		mToken = "";
		
		try{		
			JSONObject obj = new JSONObject(str);
			if( obj != null ){
				mChannelId = obj.getString("channelId");
				mAccessId = obj.getLong("accessId");
				mToken = obj.getString("token");
			}
		}catch(Exception e){
			Log.e("Unity", "unpack push bind data failed: " + e.toString() + ", jsonText: " + str);
		}
	}
}
