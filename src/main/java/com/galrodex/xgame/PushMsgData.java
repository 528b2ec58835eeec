/*
 * Holds one push message (title, content, filter conditions and a custom string) and converts it
 * to and from JSON text. PushReceiver unpacks the payload of an incoming text message and checks
 * its filters. It then packs the message again into the launch intent that PushLib.Init unpacks.
 */
package com.galrodex.xgame;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMsgData
{
    public String mTitle = "";
    public String mContent = "";
    public ArrayList<PushFilter> mListFilter = new ArrayList<PushFilter>();
    public String mCustom = "";


    /**
     * Title, content and custom are always written; the filter array is added only when the list
     * is non-empty, each entry as an object with keys id and val. Any JSON error is logged and
     * yields an empty string, which callers receive in place of the text.
     */
    public String Pack()
    {
        try
        {
            JSONObject json = new JSONObject();

            //"title"":""content"":""filter"":[]""custom"":""
            json.put("title", mTitle);
            json.put("content", mContent);
            json.put("custom", mCustom);

            if(mListFilter.size() > 0)
            {
                JSONArray jsonArray = new JSONArray();
                for (int idx = 0; idx < mListFilter.size(); ++idx)
                {
                    JSONObject jsonChild = new JSONObject();
                    PushFilter filterData = mListFilter.get(idx);

                    jsonChild.put("id", filterData.mFilterId);
                    jsonChild.put("val", filterData.mFilterValue);
                    jsonArray.put(jsonChild);
                }
                json.put("filter", jsonArray);
            }
            String strJson = json.toString();
            return strJson;
        }
        catch (Exception e)
        {
            Log.e("Unity","pack push msg data failed: " + e.toString());
            return "";
        }
    }

    /**
     * Title and content are reset before parsing, so text that is not JSON leaves them empty and
     * returns false. Filters are appended to the existing list, and a missing filter array adds
     * none.
     */
    public boolean UnPack(String data)
    {
        mTitle = "";
        mContent = "";
        try
        {
            JSONObject json = new JSONObject(data);

            mTitle = JsonUtil.GetString(json, "title");
            mContent = JsonUtil.GetString(json,"content");
            //parse filter data
            JSONArray filterArray = JsonUtil.GetArray(json, "filter");
            if (filterArray != null)
            {
                for (int idx = 0; idx < filterArray.length(); ++idx)
                {
                    JSONObject filterJsonData = filterArray.getJSONObject(idx);
                    PushFilter filterData = new PushFilter();
                    filterData.mFilterId = JsonUtil.GetString(filterJsonData, "id");
                    filterData.mFilterValue = JsonUtil.GetString(filterJsonData, "val");
                    mListFilter.add(filterData);
                }
            }
            mCustom = JsonUtil.GetString(json, "custom");
            return true;
        }
        catch (Exception e)
        {
            Log.e("Unity","unpack push message data failed: " + e.toString() + ", jsonText: " + data);
            return false;
        }
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing PushMsgData; UnPack creates
     * them through its own instance.
     */
    public class PushFilter
    {
        public String mFilterId;
        public String mFilterValue;
    }
}
