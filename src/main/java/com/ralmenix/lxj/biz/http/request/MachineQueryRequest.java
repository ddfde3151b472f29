/*
 * Body carrying only the manager account whose terminals are listed.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 查询机器列表请求
 */
public class MachineQueryRequest {
	// {"manageAccount":""}
	String manageAccount;

	public MachineQueryRequest(String manageAccount) {
		this.manageAccount = manageAccount;
	}
}
