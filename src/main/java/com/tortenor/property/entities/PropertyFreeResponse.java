/*
 * Holds a property-fee reply: status, owner, area, unit price, seller and related strings, plus
 * three lists of Bean price options named yingjiao, halfyear and oneyear. The outer class has
 * getters only. Each Bean carries price, date, allowed, previd and type with setters and getters,
 * and every value stays a string.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class PropertyFreeResponse implements Serializable{
	private String status;
	private String prepayconfig;
	private String owner;
	private String area;
	private String unitprice;
	private String seller;
	private List<Bean> yingjiao;
	private List<Bean> halfyear;
	private List<Bean> oneyear;
	private String cstid;

	public String getStatus() {
		return status;
	}

	public String getPrepayconfig() {
		return prepayconfig;
	}

	public String getOwner() {
		return owner;
	}

	public String getArea() {
		return area;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public String getSeller() {
		return seller;
	}

	public String getCstid() {
		return cstid;
	}

	public List<Bean> getYingjiao() {
		return yingjiao;
	}

	public List<Bean> getHalfyear() {
		return halfyear;
	}

	public List<Bean> getOneyear() {
		return oneyear;
	}

	/**
	 * The lists print through List.toString, which calls each Bean's toString. Bean does not
	 * override it, so each entry shows as Object's default class name and hash.
	 */
	@Override
	public String toString() {
		return "PropertyFreeResponse{" +
				"status='" + status + '\'' +
				", prepayconfig='" + prepayconfig + '\'' +
				", owner='" + owner + '\'' +
				", area='" + area + '\'' +
				", unitprice='" + unitprice + '\'' +
				", seller='" + seller + '\'' +
				", yingjiao=" + yingjiao +
				", halfyear=" + halfyear +
				", oneyear=" + oneyear +
				'}';
	}


	/**
	 * As a non-static inner class, each Bean keeps a reference to its enclosing
	 * PropertyFreeResponse. Serializing a Bean therefore also serializes that response, which
	 * works because the outer class is Serializable as well.
	 */
	public class Bean implements Serializable{
		private String price;
		private String date;
		private String allowed;
		private String previd;
		private String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getAllowed() {
			return allowed;
		}

		public void setAllowed(String allowed) {
			this.allowed = allowed;
		}

		public String getPrevid() {
			return previd;
		}

		public void setPrevid(String previd) {
			this.previd = previd;
		}
	}

}
