/*
 * Carries a shop order: the shop rid, unit price, quantity, total cost, house id and the
 * recipient's name, phone and address. All setters come before the getters, and each pair just
 * stores or returns its String.
 */
package com.tortenor.property.entities.request;

public class ShopSubimitRequestEntity {
    private String rid;// 当前店铺的唯一id
    private String price;// 单价
    private String productnum;// 商品数量
    /**
     * cost is stored on its own and never derived from price and productnum, so keeping the three
     * consistent is up to whoever fills the request.
     */
    private String cost;// 合计
    private String houseid;// 房屋id
    private String name;// 快递人姓名
    private String telephone;// 电话号码
    private String address;// 地址

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductnum(String productnum) {
        this.productnum = productnum;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRid() {
        return rid;
    }

    public String getPrice() {
        return price;
    }

    public String getProductnum() {
        return productnum;
    }

    public String getCost() {
        return cost;
    }

    public String getHouseid() {
        return houseid;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
