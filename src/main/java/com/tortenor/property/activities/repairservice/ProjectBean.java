/*
 * Carries a single HandSetNo string, with plain accessors and a toString that prints it in quotes.
 */
package com.tortenor.property.activities.repairservice;

public class ProjectBean {

	
	private String HandSetNo;

	public String getHandSetNo() {
		return HandSetNo;
	}

	public void setHandSetNo(String handSetNo) {
		HandSetNo = handSetNo;
	}

	@Override
	public String toString() {
		return "ProjectBean{" +
				"HandSetNo='" + HandSetNo + '\'' +
				'}';
	}
}
