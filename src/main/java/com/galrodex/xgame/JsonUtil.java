/*
 * Reads one JSONObject field without throwing: a null object or a missing or mistyped key gives ""
 * for strings, 0 for longs and null for arrays.
 */
package com.galrodex.xgame;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil
{
	static public String GetString(JSONObject obj, String name )
	{
		String str = "";
		try {
			str = obj.getString(name);
		}catch(Exception e){
		}
		return str;
	}

	static public long GetLong(JSONObject obj, String name )
	{
		long val = 0;
		try {
			val = obj.getLong(name);
		}catch(Exception e){
		}
		return val;
	}

	static public JSONArray GetArray(JSONObject obj, String name )
	{
		JSONArray arr = null;
		try {
			arr = obj.getJSONArray(name);
		}catch(Exception e){
		}
		return arr;
	}
}
