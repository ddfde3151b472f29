/*
 * Body for unbinding sub-accounts from a household, built either empty and filled through setters
 * or in one step through the three-argument constructor.
 */
package com.ralmenix.lxj.biz.http.request;

import java.util.List;

/**
 * 解除住户绑定请求
 */
public class RoomUnbindRequest {
	//{"manageAccount":"","subAccount":[""],"householdSerial":""}
	String manageAccount;
	List<String> subAccount;
	String householdSerial;

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public RoomUnbindRequest() {
	}

	/**
	 * Keeps the given list reference, not a copy.
	 */
	public RoomUnbindRequest(String manageAccount, List<String> subAccount, String householdSerial) {
		this.manageAccount = manageAccount;
		this.subAccount = subAccount;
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

	public void setSubAccount(List<String> subAccount) {
		this.subAccount = subAccount;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}
}
