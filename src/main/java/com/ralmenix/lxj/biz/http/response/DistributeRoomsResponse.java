/*
 * Reply that lists the bound room records as DistributeRooms entries.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.bean.DistributeRooms;

import java.util.List;

public class DistributeRoomsResponse extends BaseResponse {
    public List<DistributeRooms> bindRoomsInfo;
}
