/*
 * Holds the result of a room distribution: one area's serial, name and open type, plus the list of
 * rooms bound in it. Each room is a nested BindRoom carrying its owner account, address and
 * serial. All values are plain strings set through setters, and nothing is checked or converted.
 */
package com.ralmenix.lxj.biz.bean;

import java.util.List;

/**
 * 分配分组返回对象
 */
public class DistributeRooms {
    /**
     * areaSerial	String	小区编码
     * areaName	String	小区名字
     * appOpenType	String	开门方式
     * bindRooms	JSONArray		  绑定的家庭
     */
    String areaSerial,areaName,appOpenType;
    /**
     * Stays null until setBindRooms is called. getBindRooms hands back this same list, so changes
     * a caller makes to it show up here.
     */
    List<BindRoom> bindRooms;

    public String getAppOpenType() {
        return appOpenType;
    }

    public void setAppOpenType(String appOpenType) {
        this.appOpenType = appOpenType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public List<BindRoom> getBindRooms() {
        return bindRooms;
    }

    public void setBindRooms(List<BindRoom> bindRooms) {
        this.bindRooms = bindRooms;
    }

    /**
     * Static nested, so instances can be built on their own without an enclosing DistributeRooms.
     */
    public static class BindRoom {
        /**
         * householdCode	String		业主账号
         * householdAddress	String		房间地址
         * householdSerial	String		房间编码
         */
        String householdCode,householdAddress,householdSerial;

        public String getHouseholdCode() {
            return householdCode;
        }

        public void setHouseholdCode(String householdCode) {
            this.householdCode = householdCode;
        }

        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public String getHouseholdSerial() {
            return householdSerial;
        }

        public void setHouseholdSerial(String householdSerial) {
            this.householdSerial = householdSerial;
        }
    }
}
