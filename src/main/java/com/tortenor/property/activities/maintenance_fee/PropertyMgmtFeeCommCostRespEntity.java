/*
 * Holds one string field, IsYj, with a getter and setter.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeCommCostRespEntity {

	private String IsYj;

	public String getIsYj() {
		return IsYj;
	}

	public void setIsYj(String isYj) {
		this.IsYj = isYj;
	}
}
