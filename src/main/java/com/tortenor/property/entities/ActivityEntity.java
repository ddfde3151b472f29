/*
 * Plain data holder for one list item: rid, title, thumbnail and publish time, all private strings
 * set only through setters.
 */
package com.tortenor.property.entities;

public class ActivityEntity {
	private String rid;
	private String activitytitle;
	private String thumbnail;
	/**
	 * publishtime stays text; nothing here parses it.
	 */
	private String publishtime;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getActivitytitle() {
		return activitytitle;
	}

	public void setActivitytitle(String activitytitle) {
		this.activitytitle = activitytitle;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
}
