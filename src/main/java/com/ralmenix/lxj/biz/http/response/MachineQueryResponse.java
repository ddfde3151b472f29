/*
 * Reply that lists the FamilyMachine entries returned by a device query.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.bean.FamilyMachine;

import java.util.List;

/**
 * 设备查询
 */
public class MachineQueryResponse extends BaseResponse {

    public List<FamilyMachine> list;

}
