/*
 * Describes one lock group by its name, show and type strings plus the doorgroupId and lockGourpId
 * identifiers. Values come from the five-argument constructor or from setters after the empty one.
 */
package com.ralmenix.vdoortr.models;

public class LockGroupModel {

    /**
     * 名称
     */
    private String name;

    private String show;

    private String type;

    private String doorgroupId;

    private String lockGourpId;

    public LockGroupModel() {
    }

    /**
     * Parameters are all strings in the order name, show, type, doorgroupId, lockGourpId, so the
     * IDs come last, unlike in DoorGroupModel.
     */
    public LockGroupModel(String name, String show, String type, String doorgroupId, String lockGourpId) {
        this.name = name;
        this.show = show;
        this.type = type;
        this.doorgroupId = doorgroupId;
        this.lockGourpId = lockGourpId;
    }

    public String getLockGourpId() {
        return lockGourpId;
    }

    public void setLockGourpId(String lockGourpId) {
        this.lockGourpId = lockGourpId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    /**
     * Prints name, show, type and doorgroupId only; lockGourpId does not appear in the output.
     */
    @Override
    public String toString() {
        return "LockGroupModel{" +
                "name='" + name + '\'' +
                ", show='" + show + '\'' +
                ", type='" + type + '\'' +
                ", doorgroupId='" + doorgroupId + '\'' +
                '}';
    }
}
