/*
 * Stand-in for the QK customer-service plug-in's bean: it keeps what it is given.
 */
package com.qk.plugin.customservice;

public class CustomServiceBean {
	private String mUid;
	private String mUsername;
	private String mRoleBalance;
	private String mRoleId;
	private String mRoleName;
	private String mRolePartyName;
	private String mRoleServerName;
	private String mProductCode;

	public void setUid(String uid) {
		mUid = uid;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	public void setRoleBalance(String roleBalance) {
		mRoleBalance = roleBalance;
	}

	public void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	public void setRolePartyName(String rolePartyName) {
		mRolePartyName = rolePartyName;
	}

	public void setRoleServerName(String roleServerName) {
		mRoleServerName = roleServerName;
	}

	public void setProductCode(String productCode) {
		mProductCode = productCode;
	}

	@Override
	public String toString() {
		return "customService{uid=" + mUid + ", username=" + mUsername + ", roleId=" + mRoleId
				+ ", roleName=" + mRoleName + ", balance=" + mRoleBalance + ", party=" + mRolePartyName
				+ ", server=" + mRoleServerName + ", productCode=" + mProductCode + "}";
	}
}
