/*
 * Extends a Room with the serial and name of its area and a display flag, so one object carries
 * both the room and the area it belongs to when listed.
 */
package com.ralmenix.lxj.biz.bean;

import com.ralmenix.lxj.biz.db.bean.Room;

/**
 * desc   : 小区和家庭的集合
 */

public class AreaRoom extends Room {

    private String areaSerial;
    private String areaName;
    private boolean showFlag; //是否显示


    /**
     * Copies eleven fields from the given room into the inherited ones. areaSerial, areaName and
     * showFlag are not set here and stay null or false until their setters run.
     */
    public AreaRoom(Room room){
        this.valid = room.getValid();
        this.callRegex = room.getCallRegex();
        this.dedicatedNumber = room.getDedicatedNumber();
        this.validDate = room.getValidDate();
        this.accountType = room.getAccountType();
        this.accountIdentity = room.getAccountIdentity();
        this.areaOauthType = room.getAreaOauthType();
        this.householdAddress = room.getHouseholdAddress();
        this.householdSerial = room.getHouseholdSerial();
        this.qrcCodeDate = room.getQrcCodeDate();
        this.callState = room.getCallState();
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
