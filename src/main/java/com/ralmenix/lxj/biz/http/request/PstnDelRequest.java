/*
 * Mutable body for deleting alias entries: household serial, manager account and a list of pstn
 * values, so several can go in one request.
 */
package com.ralmenix.lxj.biz.http.request;

import java.util.List;

/**
 * 删除别名请求
 */
public class PstnDelRequest {
	// {"pstn":[],"manageAccount":"","householdSerial":""}
	String householdSerial;
	String manageAccount;
	List<String> pstn;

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

	public List<String> getPstn() {
		return pstn;
	}

	/**
	 * Stores the given list reference itself.
	 */
	public void setPstn(List<String> pstn) {
		this.pstn = pstn;
	}
}
