package com.tortenor.property.entities.test;

/**
 * One cart line as the cart screen shows it: the cart line id (cartid), the goods id, name, image,
 * spec text (desc), the original price, the price paid (discountPrice), the count, and the line's
 * invalid flag ("1" when the goods can no longer be bought), checked and edit state.
 */
public class GoodsBean {

    private String cartid;
    private String id;
    private String name;
    private String imageLogo;
    private String desc;
    private double price;
    private double discountPrice;
    private int count;
    private int goodsType;
    private String isInvalid;
    private boolean isChecked;
    private boolean isEditing;

    public GoodsBean(String cartid, String id, String name, String imageLogo, String desc, double price,
                     double discountPrice, int count, int goodsType, String isInvalid, boolean isChecked,
                     boolean isEditing) {
        this.cartid = cartid;
        this.id = id;
        this.name = name;
        this.imageLogo = imageLogo;
        this.desc = desc;
        this.price = price;
        this.discountPrice = discountPrice;
        this.count = count;
        this.goodsType = goodsType;
        this.isInvalid = isInvalid;
        this.isChecked = isChecked;
        this.isEditing = isEditing;
    }

    public String getCartid() {
        return cartid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public String getDesc() {
        return desc;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsInvalid() {
        return isInvalid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }
}
