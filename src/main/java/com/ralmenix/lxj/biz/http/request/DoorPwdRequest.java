/*
 * Body holding a phone number and household serial; the constructor sets both, and the setters can
 * overwrite either later.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 门禁密码请求
 */
public class DoorPwdRequest {
	// {"phone":"","householdSerial":""}
	String phone;
	String householdSerial;

	/**
	 * Both arguments are Strings, so swapping them still compiles; phone comes first.
	 */
	public DoorPwdRequest(String phone, String householdSerial) {
		this.phone = phone;
		this.householdSerial = householdSerial;
	}


	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}
}
