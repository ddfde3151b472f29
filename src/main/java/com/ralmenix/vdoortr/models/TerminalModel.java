/*
 * Describes one terminal with ten string fields, among them name, code, area serial and area name,
 * ims account, cornet, type, location, smallName and doorGroup, and one int orderValue. The
 * eleven-argument constructor fills everything at once; the empty constructor leaves the strings
 * null and orderValue at 0, and setters change any field later.
 */
package com.ralmenix.vdoortr.models;

public class TerminalModel {

    /**
     * 名称
     */
    private String name;

    private String code;

    /**
     * Kept alongside areaName with nothing tying the two together, so they fall out of step if
     * only one is set.
     */
    private String areaSerial;

    /**
     * 区域名称
     */
    private String areaName;

    /**
     * ims账号
     */
    private String imsAccount;

    /**
     * 短号
     */
    private String cornet;

    private String type;

    /**
     * 位置
     */
    private String locationName;

    /**
     * 小名
     */
    private String smallName;

    /**
     * Holds the door group as a plain string, not as a DoorGroupModel.
     */
    private String doorGroup;


    /**
     * 排序
     */
    private int orderValue;

    /**
     * Order is name, code, areaSerial, areaName, imsAccount, cornet, type, locationName,
     * smallName, doorGroup, orderValue; only the last is an int, so a mistake among the first ten
     * strings still compiles.
     */
    public TerminalModel(String name, String code, String areaSerial, String areaName, String imsAccount, String cornet, String type, String locationName, String smallName, String doorGroup, int orderValue) {
        this.name = name;
        this.code = code;
        this.areaSerial = areaSerial;
        this.areaName = areaName;
        this.imsAccount = imsAccount;
        this.cornet = cornet;
        this.type = type;
        this.locationName = locationName;
        this.smallName = smallName;
        this.doorGroup = doorGroup;
        this.orderValue = orderValue;
    }

    public TerminalModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getImsAccount() {
        return imsAccount;
    }

    public void setImsAccount(String imsAccount) {
        this.imsAccount = imsAccount;
    }

    public String getCornet() {
        return cornet;
    }

    public void setCornet(String cornet) {
        this.cornet = cornet;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getDoorGroup() {
        return doorGroup;
    }

    public void setDoorGroup(String doorGroup) {
        this.doorGroup = doorGroup;
    }

    /**
     * orderValue is a primitive int, so this never returns null; after the empty constructor it
     * returns 0.
     */
    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    /**
     * Every field appears, with orderValue unquoted because it is a number, for example
     * orderValue=0 for a fresh instance.
     */
    @Override
    public String toString() {
        return "TerminalModel{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", areaSerial='" + areaSerial + '\'' +
                ", areaName='" + areaName + '\'' +
                ", imsAccount='" + imsAccount + '\'' +
                ", cornet='" + cornet + '\'' +
                ", type='" + type + '\'' +
                ", locationName='" + locationName + '\'' +
                ", smallName='" + smallName + '\'' +
                ", doorGroup='" + doorGroup + '\'' +
                ", orderValue=" + orderValue +
                '}';
    }
}
