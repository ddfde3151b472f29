/*
 * Holds a single rid string, set through the constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package com.tortenor.property.entities;

public class ActApplySignEntity {

	String rid;

	public ActApplySignEntity(String rid) {
		super();
		this.rid = rid;
	}

	public ActApplySignEntity() {

	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
