/*
 * Plain holder of one lock, with a getter and a setter for every field and no logic.
 */
package com.ralmenix.lxj.biz.db.bean;

/**
 * One lock (table lock of the door configuration provider).
 */
public class LockBean {

    private int id;
    private String name;
    private String number;
    private String exit;
    private String code;
    private String show;
    /**
     * An int here, but DoorGroupBean.doorGroupId is text, so joining a lock to its door group
     * needs a conversion.
     */
    private int doorGroupId;
    /**
     * An int here, while LockGroupBean.lockGroupId is text and LockGroupBean.id is an int; check
     * which of the two a value refers to before comparing.
     */
    private int lockGroupId;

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

    public int getDoorGroupId() {
        return doorGroupId;
    }

    public void setDoorGroupId(int doorGroupId) {
        this.doorGroupId = doorGroupId;
    }

    public int getLockGroupId() {
        return lockGroupId;
    }

    public void setLockGroupId(int lockGroupId) {
        this.lockGroupId = lockGroupId;
    }
}
