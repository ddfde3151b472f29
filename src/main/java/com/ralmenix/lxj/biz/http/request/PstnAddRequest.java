/*
 * Mutable body for adding an alias entry: alias name, manager account, pstn, type and household
 * serial as package-private strings, each null until its setter runs.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 增加别名请求
 */
public class PstnAddRequest {
	//{"pstn":"","type":"","manageAccount":"","aliasName":"","householdSerial":""}
	String aliasName;
	String manageAccount;
	String pstn;
	/**
	 * type is passed through as an arbitrary string; no allowed values are enforced here.
	 */
	String type;
	String householdSerial;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getPstn() {
		return pstn;
	}

	public void setPstn(String pstn) {
		this.pstn = pstn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
