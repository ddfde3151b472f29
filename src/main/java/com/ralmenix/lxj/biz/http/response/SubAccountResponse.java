/*
 * Reply with a code, the invitation list and the household list used for sub-account management.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.bean.Household;
import com.ralmenix.lxj.biz.bean.Invitation;

import java.util.List;

//子账号管理
public class SubAccountResponse extends BaseCodeResponse {
    public List<Invitation> invitationList; //邀请列表
    public List<Household> list;//住户列表

}
