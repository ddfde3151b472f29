/*
 * Holds a trade's price, original price and shipping price as strings, plus the two flags isfree
 * and isself. No arithmetic or parsing is done here.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

/**
 * Desc: 交易金额实体类
 */
public class PriceEntity implements Serializable {
	private String price;       // 交易价格
	private String oldprice;    // 原价
	private String shipprice;   // 运费
	/**
	 * Both flags stay false when the no-argument constructor is used, until a setter changes them.
	 */
	private boolean isfree = false;
	private boolean isself = false;

	public PriceEntity() {}

	public PriceEntity(String price, String oldprice, String shipprice, boolean isfree, boolean isself) {
		this.price = price;
		this.oldprice = oldprice;
		this.shipprice = shipprice;
		this.isfree = isfree;
		this.isself = isself;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getShipprice() {
		return shipprice;
	}

	public void setShipprice(String shipprice) {
		this.shipprice = shipprice;
	}

	/**
	 * Named isIsfree because the boolean field itself is called isfree; isIsself below follows the
	 * same pattern.
	 */
	public boolean isIsfree() {
		return isfree;
	}

	public void setIsfree(boolean isfree) {
		this.isfree = isfree;
	}

	public boolean isIsself() {
		return isself;
	}

	public void setIsself(boolean isself) {
		this.isself = isself;
	}

	@Override
	public String toString() {
		return "PriceEntity{" +
				"price='" + price + '\'' +
				", oldprice='" + oldprice + '\'' +
				", shipprice='" + shipprice + '\'' +
				", isfree=" + isfree +
				", isself=" + isself +
				'}';
	}
}
