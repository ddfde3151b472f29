/*
 * Plain data holder for one comment, with nine string fields set together by the full constructor
 * or one by one through setters, plus a nested wrapper for a list of comments.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ActCommentEntity {

	String rid;
	String commentid;
	String suserid;
	String snickname;
	String sheadphoto;
	String sconent;
	String stime;
	/**
	 * level and mark are stored as text; no range or format is checked.
	 */
	String level;
	String mark;

	/**
	 * Leaves every field null for filling through setters.
	 */
	public ActCommentEntity() {

	}

	/**
	 * All nine parameters are strings, so arguments in the wrong order still compile; they are
	 * assigned in declaration order, rid first and mark last.
	 */
	public ActCommentEntity(String rid, String commentid, String suserid,
			String snickname, String sheadphoto, String sconent, String stime,
			String level, String mark) {
		super();
		this.rid = rid;
		this.commentid = commentid;
		this.suserid = suserid;
		this.snickname = snickname;
		this.sheadphoto = sheadphoto;
		this.sconent = sconent;
		this.stime = stime;
		this.level = level;
		this.mark = mark;
	}


	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * List wrapper whose list is null until setList is called; getList returns the stored
	 * reference.
	 */
	public static class ActCommentListEntity {
		private List<ActCommentEntity> list;

		public List<ActCommentEntity> getList() {
			return list;
		}

		public void setList(List<ActCommentEntity> list) {
			this.list = list;
		}
	}
}
