/*
 * Body identifying an invitation to withdraw by phone and household serial, both fixed by the
 * constructor.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 撤销邀请入户
 */
public class InvitationRemoveRequest {
	// {"phone":"","householdSerial":""}
	private String phone;
	private String householdSerial;

	public InvitationRemoveRequest(String phone, String householdSerial) {
		this.phone = phone;
		this.householdSerial = householdSerial;
	}
}
