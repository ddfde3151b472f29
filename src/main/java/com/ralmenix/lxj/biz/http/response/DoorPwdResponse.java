package com.ralmenix.lxj.biz.http.response;

/**
 * Answer of getOpenPassword: the password that opens the doors of the room.
 */
public class DoorPwdResponse extends BaseResponse {

    public String password;
}
