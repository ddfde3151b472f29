/*
 * Body naming the manager account and household serial to fetch aliases for; the constructor sets
 * both and the setters can replace them.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 获取别名请求
 */
public class PstnGetRequest {
	String manageAccount;
	String householdSerial;

	/**
	 * Manager account comes first; both are Strings, so a swap still compiles.
	 */
	public PstnGetRequest(String manageAccount, String householdSerial) {
		this.manageAccount = manageAccount;
		this.householdSerial = householdSerial;
	}

	public String getManageAccount() {
		return manageAccount;
	}

	public void setManageAccount(String manageAccount) {
		this.manageAccount = manageAccount;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}
}
