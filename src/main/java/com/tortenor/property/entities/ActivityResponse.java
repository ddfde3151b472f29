/*
 * Wraps a list of ActivityEntity items; the list is null until setList is called.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ActivityResponse {
	private List<ActivityEntity> list;

	public List<ActivityEntity> getList() {
		return list;
	}

	public void setList(List<ActivityEntity> list) {
		this.list = list;
	}
}
