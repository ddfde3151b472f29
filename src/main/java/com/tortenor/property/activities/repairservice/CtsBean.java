/*
 * Holds one ResID string, with a getter, a setter and a toString for logging.
 */
package com.tortenor.property.activities.repairservice;

public class CtsBean {

	private String ResID;
	
	public String getResID() {
		return ResID;
	}

	public void setResID(String resID) {
		ResID = resID;
	}

	@Override
	public String toString() {
		return "CtsBean{" +
				"ResID='" + ResID + '\'' +
				'}';
	}
}
