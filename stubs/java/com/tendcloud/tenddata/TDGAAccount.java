/*
 * Stand-in for TalkingData's account: each setting it is given is logged.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		REGISTERED, ANONYMOUS, ND91, QQ, QQ_WEIBO, SINA_WEIBO,
		TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
	}

	public enum Gender {
		UNKNOW, MALE, FEMALE
	}

	private final String mAccountId;

	/**
	 * Nothing is kept on the account: the id only prefixes log lines, while TalkingData reports
	 * each value for that account.
	 */
	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	private void log(String what) {
		Log.i(TalkingDataGA.TAG, "account " + mAccountId + " " + what);
	}

	public void setAccountType(AccountType type) {
		log("type " + type);
	}

	public void setAccountName(String name) {
		log("name " + name);
	}

	public void setLevel(int level) {
		log("level " + level);
	}

	public void setGender(Gender gender) {
		log("gender " + gender);
	}

	public void setAge(int age) {
		log("age " + age);
	}

	public void setGameServer(String gameServer) {
		log("gameServer " + gameServer);
	}
}
