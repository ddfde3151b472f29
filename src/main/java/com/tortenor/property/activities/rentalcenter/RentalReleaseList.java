/*
 * Holds a list of rental-center release request entities behind a getter and setter; the list
 * starts as an empty ArrayList rather than null.
 */
package com.tortenor.property.activities.rentalcenter;

import com.tortenor.property.entities.request.RentalCenterReleaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class RentalReleaseList {

	public List<RentalCenterReleaseRequestEntity> getList() {
		return list;
	}

	public void setList(List<RentalCenterReleaseRequestEntity> list) {
		this.list = list;
	}

	private List<RentalCenterReleaseRequestEntity> list = new ArrayList<RentalCenterReleaseRequestEntity>();

}
