/*
 * Plain holder of one saved ordering row; DoorGroupSortBeanDao maps it to the table and turns
 * sortIds into JSON text and back.
 */
package com.ralmenix.lxj.biz.db.bean;

import java.util.List;

/**
 * The order an account gave the door groups of an area; one row of table DOOR_GROUP_SORT_BEAN.
 */
public class DoorGroupSortBean {

    /**
     * Boxed so that null can mean "not inserted yet": the DAO leaves the key unbound and writes
     * the new row id back after the insert.
     */
    private Long id;
    private String account;
    private String areaSerial;
    private List<String> sortIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    public List<String> getSortIds() {
        return sortIds;
    }

    public void setSortIds(List<String> sortIds) {
        this.sortIds = sortIds;
    }
}
