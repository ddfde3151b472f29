/*
 * Reply with a code and the lists of rooms whose binding succeeded or failed.
 */
package com.ralmenix.lxj.biz.http.response;

import java.util.List;

public class RoomBindResponse extends BaseCodeResponse {
    public List<String> successRooms;
    public List<String> failRooms;
}
