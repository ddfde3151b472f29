/*
 * Carries the three ids houseid, userid and communityid; they are set once in the constructor, and
 * the class has no getters.
 */
package com.tortenor.property.entities;

public class PropertyFreeRequest {
	private String houseid;
	private String userid;
	private String communityid;

	public PropertyFreeRequest(String houseid, String userid, String communityid) {
		this.houseid = houseid;
		this.userid = userid;
		this.communityid = communityid;
	}
}
