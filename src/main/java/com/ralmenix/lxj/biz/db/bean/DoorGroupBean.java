/*
 * Plain holder of one door group together with the locks that belong to it; it has no logic, and
 * every field is set and read through its own getter and setter.
 */
package com.ralmenix.lxj.biz.db.bean;

import java.util.List;

/**
 * A door group of the current area (table doorgroup of the door configuration provider).
 */
public class DoorGroupBean {

    /**
     * Numeric row id, kept apart from the text doorGroupId below.
     */
    private int id;
    private String name;
    private String number;
    private String areaSerial;
    private String exit;
    private String code;
    private String show;
    private String type;
    /**
     * Text, the same type as the entries in DoorGroupSortBean.sortIds.
     */
    private String sortId;
    /**
     * Held as text here, while LockBean and LockGroupBean keep doorGroupId as an int, so matching
     * a lock to its group needs a conversion, for example "12" against 12.
     */
    private String doorGroupId;
    /**
     * Null until a caller sets it; nothing in this class fills it.
     */
    private List<LockBean> lockBeans;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getDoorGroupId() {
        return doorGroupId;
    }

    public void setDoorGroupId(String doorGroupId) {
        this.doorGroupId = doorGroupId;
    }

    public List<LockBean> getLockBeans() {
        return lockBeans;
    }

    public void setLockBeans(List<LockBean> lockBeans) {
        this.lockBeans = lockBeans;
    }
}
