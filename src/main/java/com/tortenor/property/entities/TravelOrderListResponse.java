/*
 * Holds a list of TravelPayForResponse items behind a getter and setter, and it does not implement
 * Parcelable.
 */
package com.tortenor.property.entities;

import java.util.List;

public class TravelOrderListResponse {

    private List<TravelPayForResponse> list;

    public List<TravelPayForResponse> getList() {
        return list;
    }

    public void setList(List<TravelPayForResponse> list) {
        this.list = list;
    }

}
