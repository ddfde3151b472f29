/*
 * Mutable body for deleting terminals from a household: household serial, manager account and the
 * list of sub-accounts to remove.
 */
package com.ralmenix.lxj.biz.http.request;

import java.util.List;

/**
 * 删除机器请求
 */
public class MachineDelRequest {
	// {"householdSerial":"","manageAccount":"","subAccount":[]}
	String householdSerial;
	String manageAccount;
	List<String> subAccount;

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}

	public String getManageAccount() {
		return manageAccount;
	}

	public void setManageAccount(String manageAccount) {
		this.manageAccount = manageAccount;
	}

	public List<String> getSubAccount() {
		return subAccount;
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy.
	 */
	public void setSubAccount(List<String> subAccount) {
		this.subAccount = subAccount;
	}
}
