/*
 * Mutable body for a request to bind a sub-account, holding six string fields set one by one
 * through setters; nothing is checked or defaulted, so any field never set stays null.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 申请绑定子账户
 */
public class ApplySubAccountRequest {
	// {"userAccount":"","householdSerial":"","applyType":"","applyContent":"","userType":"","householdAccount":""}
	String userAccount;
	/**
	 * Like the other fields, package-private rather than private, so code in this package can read
	 * or write it directly, bypassing the accessors.
	 */
	String applyType;
	String userType;
	String applyContent;
	String householdAccount;
	String householdSerial;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getApplyContent() {
		return applyContent;
	}

	public void setApplyContent(String applyContent) {
		this.applyContent = applyContent;
	}

	public String getHouseholdAccount() {
		return householdAccount;
	}

	public void setHouseholdAccount(String householdAccount) {
		this.householdAccount = householdAccount;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}
}
