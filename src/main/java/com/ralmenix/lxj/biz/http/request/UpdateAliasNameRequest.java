/*
 * Mutable body for renaming an account: manager account, target account, new alias name, account
 * identity, household serial and type, each a package-private string with a getter and setter.
 */
package com.ralmenix.lxj.biz.http.request;

public class UpdateAliasNameRequest {
	//{"manageAccount":"","account":"","aliasName":"","accountIdentity":"","householdSerial":"","type":""}
	String manageAccount;
	String account;
	String aliasName;
	/**
	 * accountIdentity and type are free strings; nothing here limits or checks their values.
	 */
	String accountIdentity;
	String householdSerial;
	String type;

	public String getManageAccount() {
		return manageAccount;
	}

	public void setManageAccount(String manageAccount) {
		this.manageAccount = manageAccount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getAccountIdentity() {
		return accountIdentity;
	}

	public void setAccountIdentity(String accountIdentity) {
		this.accountIdentity = accountIdentity;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
