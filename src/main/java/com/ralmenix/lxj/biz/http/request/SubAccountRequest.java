/*
 * Mutable body for querying the sub-accounts of a household by manager account and household
 * serial, plus a queryType string.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 查询子账户请求
 */
public class SubAccountRequest {
	// {"manageAccount":"","householdSerial":"","queryType":""}
	String manageAccount;
	String householdSerial;
	/**
	 * No default is set, so an unset queryType stays null.
	 */
	String queryType;

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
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
