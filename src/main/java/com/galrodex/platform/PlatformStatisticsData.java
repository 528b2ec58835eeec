/*
 * Holds the player and server details that PlatformInterface caches from DealMessage, all as
 * strings. The fields start null, and ClearData, called on init and on platform logout, sets every
 * one to the empty string.
 */
package com.galrodex.platform;

public class PlatformStatisticsData 
{
	public void ClearData()
	{
		// Uses empty strings rather than null, so getters return a non-null value after a clear.
		m_areaID = "";
		m_areaName = "";
		m_roleID = "";
		m_roleName = "";
		m_roleLevel = "";
		m_roleJob = "";
		m_gameUnionName = "";
		m_gameGoldBalance = "";
		m_rmbVal = "";
		m_fightVal = "";
		m_vipLv	 = "";
		m_roleCreateTime = "";
	}
	
	public String m_areaID;
	
	public String m_areaName;
	
	public String m_roleID;
	
	public String m_roleName;
	
	public String m_roleLevel;
	
	public String m_roleJob;
	
	public String m_gameUnionName;
	
	public String m_gameGoldBalance;
	
	public String m_rmbVal;
	
	public String m_fightVal;
	
	public String m_vipLv;
	
	public String m_roleCreateTime;
}
