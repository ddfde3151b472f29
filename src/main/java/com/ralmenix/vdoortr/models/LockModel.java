/*
 * Stores one lock's nine string fields: its lockId, name, number, exit, code and show values, the
 * areaSerial, and a lockgroupId and doorgroupId. The nine-argument constructor sets them all at
 * once; otherwise the empty constructor leaves every field null until its setter runs.
 */
package com.ralmenix.vdoortr.models;

public class LockModel {

    private String lockId;
    private String name;
    private String number;
    private String exit;
    private String code;
    private String show;
    private String areaSerial;
    /**
     * Spelled lockgroupId here, while LockGroupModel names its own identifier field lockGourpId.
     */
    private String lockgroupId;
    private String doorgroupId;

    /**
     * Argument order is lockId, name, number, exit, code, show, areaSerial, lockgroupId,
     * doorgroupId; since all are strings, a misplaced argument is not caught by the compiler.
     */
    public LockModel(String lockId, String name, String number, String exit, String code, String show, String areaSerial, String lockgroupId, String doorgroupId) {
        this.lockId = lockId;
        this.name = name;
        this.number = number;
        this.exit = exit;
        this.code = code;
        this.show = show;
        this.areaSerial = areaSerial;
        this.lockgroupId = lockgroupId;
        this.doorgroupId = doorgroupId;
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

    public LockModel() {
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getLockgroupId() {
        return lockgroupId;
    }

    public void setLockgroupId(String lockgroupId) {
        this.lockgroupId = lockgroupId;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    /**
     * The output covers lockId, name, exit, code, show, lockgroupId and doorgroupId; number and
     * areaSerial are left out, so two locks differing only in those print the same.
     */
    @Override
    public String toString() {
        return "LockModel{" +
                "lockId='" + lockId + '\'' +
                ", name='" + name + '\'' +
                ", exit='" + exit + '\'' +
                ", code='" + code + '\'' +
                ", show='" + show + '\'' +
                ", lockgroupId='" + lockgroupId + '\'' +
                ", doorgroupId='" + doorgroupId + '\'' +
                '}';
    }
}
