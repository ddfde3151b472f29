package com.ralmenix.lxj.biz.db.bean;

/**
 * A door station that can be monitored (table doornum of the door configuration provider).
 */
public class DoorNumUnit {

    private int id;
    private String name;
    private String number;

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
}
