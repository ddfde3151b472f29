/*
 * Mutable body for adding an invitation, carrying phone, manager account, alias name, household
 * serial and user type as private strings that start null and are filled only through the setters.
 */
package com.ralmenix.lxj.biz.http.request;

public class InvitationAddRequest {
	// {"phone":"","manageAccount":"","aliasName":"","householdSerial":"","userType":""}
	private String phone;
	private String manageAccount;
	private String aliasName;
	private String householdSerial;
	/**
	 * userType is a free string; no values are checked here.
	 */
	private String userType;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getManageAccount() {
		return manageAccount;
	}

	public void setManageAccount(String manageAccount) {
		this.manageAccount = manageAccount;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}
}
