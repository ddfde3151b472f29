package com.tortenor.property.entities;

/**
 * The filter picked in the product list's filter window: a price range label, a brand and a
 * minimum and maximum price.
 */
public class ScreenEntity {

    private String price;
    private String brand;
    private String brandId;
    private String minprice;
    private String maxprice;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }
}
