/*
 * Plain holder of one lock group and the locks in it, with a getter and a setter for every field.
 */
package com.ralmenix.lxj.biz.db.bean;

import java.util.List;

/**
 * A lock group inside a door group (table lockgroup of the door configuration provider).
 */
public class LockGroupBean {

    private int id;
    private String name;
    private String show;
    /**
     * An int, the same type as LockBean.doorGroupId, but DoorGroupBean.doorGroupId is text.
     */
    private int doorGroupId;
    private String type;
    /**
     * Text, unlike the int id above and the int LockBean.lockGroupId, so matching locks to this
     * group needs a conversion.
     */
    private String lockGroupId;
    /**
     * Null until a caller sets it; nothing in this class builds the list.
     */
    private List<LockBean> lockBeanList;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLockGroupId() {
        return lockGroupId;
    }

    public void setLockGroupId(String lockGroupId) {
        this.lockGroupId = lockGroupId;
    }

    public List<LockBean> getLockBeanList() {
        return lockBeanList;
    }

    public void setLockBeanList(List<LockBean> lockBeanList) {
        this.lockBeanList = lockBeanList;
    }
}
