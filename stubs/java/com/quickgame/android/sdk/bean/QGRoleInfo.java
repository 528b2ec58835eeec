/*
 * Stand-in for the QuickGame SDK's role bean: it keeps what it is given.
 */
package com.quickgame.android.sdk.bean;

public class QGRoleInfo {
	private String mRoleId;
	private String mRoleName;
	private String mRoleLevel;
	private String mVipLevel;
	private String mRoleBalance;
	private String mRolePartyName;
	private String mServerId;
	private String mServerName;

	public void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		mRoleLevel = roleLevel;
	}

	public void setVipLevel(String vipLevel) {
		mVipLevel = vipLevel;
	}

	public void setRoleBalance(String roleBalance) {
		mRoleBalance = roleBalance;
	}

	public void setRolePartyName(String rolePartyName) {
		mRolePartyName = rolePartyName;
	}

	public void setServerId(String serverId) {
		mServerId = serverId;
	}

	public void setServerName(String serverName) {
		mServerName = serverName;
	}

	@Override
	public String toString() {
		return "role{id=" + mRoleId + ", name=" + mRoleName + ", level=" + mRoleLevel + ", vip=" + mVipLevel
				+ ", balance=" + mRoleBalance + ", party=" + mRolePartyName + ", serverId=" + mServerId
				+ ", serverName=" + mServerName + "}";
	}
}
