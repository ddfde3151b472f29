/*
 * Body pairing an account with a flag string, both set only by the constructor.
 */
package com.ralmenix.lxj.biz.http.request;

/**
 * 获取禁言状态请求类
 */
public class ForbidenGetRequest {
	// {"account":"","flag":""}
	String account;
	String flag;

	public ForbidenGetRequest(String account, String flag) {
		this.account = account;
		this.flag = flag;
	}
}
