/*
 * Mutable body for binding a terminal to a household: household serial, manager account, terminal
 * serial, alias name and sub-account password, each a string with its own getter and setter.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 绑定机器请求
 */
public class MachineBindRequest {
	// {"householdSerial":"","manageAccount":"","terminalSerial":"","aliasName":"","subAccountPwd":""}
	String householdSerial;
	/**
	 * Fields are package-private, so code in this package can set them without going through the
	 * setters.
	 */
	String manageAccount;
	String aliasName;
	String terminalSerial;
	String subAccountPwd;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getTerminalSerial() {
		return terminalSerial;
	}

	public void setTerminalSerial(String terminalSerial) {
		this.terminalSerial = terminalSerial;
	}

	public String getSubAccountPwd() {
		return subAccountPwd;
	}

	public void setSubAccountPwd(String subAccountPwd) {
		this.subAccountPwd = subAccountPwd;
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
