/*
 * Carries one WOID string with plain accessors; toString prints it quoted, showing null as the
 * text null.
 */
package com.tortenor.property.activities.repairservice;

public class RepairDetaisBean {

	private String WOID;

	public String getWOID() {
		return WOID;
	}

	public void setWOID(String wOID) {
		WOID = wOID;
	}

	@Override
	public String toString() {
		return "RepairDetaisBean{" +
				"WOID='" + WOID + '\'' +
				'}';
	}
}
