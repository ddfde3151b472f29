/*
 * Carries one door group's nine string fields: its own ID, name, the area serial, and number,
 * show, exit, type, sort_id and code. Instances are filled either all at once by the nine-argument
 * constructor or field by field through setters after the empty constructor, and toString prints
 * every field.
 */
package com.ralmenix.vdoortr.models;

public class DoorGroupModel {

    private String doorgroupId;

    /**
     * 门组名字
     */
    private String name;

    private String areaSerial;

    private String number;

    private String show;

    private String exit;

    private String type;

    /**
     * Kept as a string, so comparing two values of it is textual unless converted first: "10"
     * orders before "9".
     */
    private String sort_id;

    private String code;

    public DoorGroupModel() {
    }

    /**
     * Arguments are positional and all strings, so swapping two of them still compiles; the order
     * is doorgroupId, name, areaSerial, number, show, exit, type, sort_id, code.
     */
    public DoorGroupModel(String doorgroupId, String name, String areaSerial, String number, String show, String exit, String type, String sort_id, String code) {
        this.doorgroupId = doorgroupId;
        this.name = name;
        this.areaSerial = areaSerial;
        this.number = number;
        this.show = show;
        this.exit = exit;
        this.type = type;
        this.sort_id = sort_id;
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    /**
     * Fields never set appear as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "DoorGroupModel{" +
                "doorgroupId='" + doorgroupId + '\'' +
                ", name='" + name + '\'' +
                ", areaSerial='" + areaSerial + '\'' +
                ", number='" + number + '\'' +
                ", show='" + show + '\'' +
                ", exit='" + exit + '\'' +
                ", type='" + type + '\'' +
                ", sort_id='" + sort_id + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
