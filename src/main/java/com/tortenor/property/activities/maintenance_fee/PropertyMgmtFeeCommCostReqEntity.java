/*
 * Holds two string IDs for a request, ResID and CstID, with plain getters and setters.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeCommCostReqEntity {

	// 房屋ID
	private String ResID;

	private String CstID;

	public String getResID() {
		return ResID;
	}

	public void setResID(String resID) {
		this.ResID = resID;
	}

	public String getCstID() {
		return CstID;
	}

	public void setCstID(String cstID) {
		this.CstID = cstID;
	}


}
