package com.ralmenix.lxj.biz.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An area (estate) the account is bound in, with its rooms; one row of table AREA.
 */
public class Area {

    private Long id;
    private String areaSerial;
    private String areaName;
    private String areaPhone;
    private String appOpenType;
    private List<Room> list;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getAreaPhone() {
        return areaPhone;
    }

    public void setAreaPhone(String areaPhone) {
        this.areaPhone = areaPhone;
    }

    public String getAppOpenType() {
        return appOpenType;
    }

    public void setAppOpenType(String appOpenType) {
        this.appOpenType = appOpenType;
    }

    /**
     * Never null: an area read without rooms gets an empty list.
     */
    public List<Room> getList() {
        if (list == null) {
            list = new ArrayList<Room>();
        }
        return list;
    }

    public void setList(List<Room> list) {
        this.list = list;
    }
}
