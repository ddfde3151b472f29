/*
 * Holds a list of comment records whose string fields are private and reachable only through
 * accessors; the list is null until setList is called.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ActivityCommentListResponse {
	private List<Comment> list;

	public List<Comment> getList() {
		return list;
	}

	public void setList(List<Comment> list) {
		this.list = list;
	}

	/**
	 * Besides suserid, snickname, sheadphoto, sconent and stime, it carries ruserid and rnickname.
	 * Unlike ActCommentEntity, it has no commentid, level or mark.
	 */
	public static class Comment {
		private String rid;
		private String ruserid;
		private String rnickname;
		private String suserid;
		private String snickname;
		private String sheadphoto;
		private String sconent;
		/**
		 * stime is stored as text, unparsed.
		 */
		private String stime;

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		public String getSuserid() {
			return suserid;
		}

		public void setSuserid(String suserid) {
			this.suserid = suserid;
		}

		public String getSnickname() {
			return snickname;
		}

		public void setSnickname(String snickname) {
			this.snickname = snickname;
		}

		public String getSheadphoto() {
			return sheadphoto;
		}

		public void setSheadphoto(String sheadphoto) {
			this.sheadphoto = sheadphoto;
		}

		public String getSconent() {
			return sconent;
		}

		public void setSconent(String sconent) {
			this.sconent = sconent;
		}

		public String getStime() {
			return stime;
		}

		public void setStime(String stime) {
			this.stime = stime;
		}

		public String getRuserid() {
			return ruserid;
		}

		public void setRuserid(String ruserid) {
			this.ruserid = ruserid;
		}

		public String getRnickname() {
			return rnickname;
		}

		public void setRnickname(String rnickname) {
			this.rnickname = rnickname;
		}
	}
}
