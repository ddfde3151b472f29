/*
 * Holds four string fields, CstID, ResID, EndDate and IPItemName, each with a plain getter and
 * setter. Nothing checks or defaults them, so any field never set stays null.
 */
package com.tortenor.property.activities.maintenance_fee;

public class PropertyMgmtFeeReqEntity{
	private String CstID;
	private String ResID;
	private String EndDate;
	private String IPItemName;
	public String getResID() {
		return ResID;
	}
	public void setResID(String resID) {
		ResID = resID;
	}
	public String getCstID() {
		return CstID;
	}
	public void setCstID(String cstID) {
		CstID = cstID;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getIPItemName() {
		return IPItemName;
	}
	public void setIPItemName(String iPItemName) {
		IPItemName = iPItemName;
	}
}
