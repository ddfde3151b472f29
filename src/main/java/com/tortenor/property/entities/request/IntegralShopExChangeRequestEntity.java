package com.tortenor.property.entities.request;

/**
 * An exchange of points for goods: the goods (rid), the points it costs, and the receiver's
 * house, name, telephone and address.
 */
public class IntegralShopExChangeRequestEntity {
    private String rid;
    private String integralvalue;
    private String houseid;
    private String name;
    private String telephone;
    private String address;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setIntegralvalue(String integralvalue) {
        this.integralvalue = integralvalue;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
