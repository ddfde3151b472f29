/*
 * Plain data holder for the detail view of one record: its own string fields, plus a list of
 * participants and a list of comments, each described by a nested static class. The nested classes
 * carry the same fields as ActApplyListEntity and ActCommentEntity but are separate types, so an
 * instance of one cannot be passed where the other is expected.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ActDetailEntity {

	String rid;
	String photo;
	String name;
	/**
	 * number, cutoffnumber and commentnum are strings; callers that need arithmetic must parse
	 * them and handle text that is not numeric.
	 */
	String number;
	/**
	 * deadline and starttime are plain text too; nothing here parses or compares them.
	 */
	String deadline;
	String starttime;
	String cutoffnumber;
	String activitydesc;
	String commentnum;
	/**
	 * Both lists stay null until their setters run, so callers should expect null as well as an
	 * empty list.
	 */
	List<ActDetailParticipantEntity> participantlist;
	List<ActDetailCommentEntity> commentlist;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getCutoffnumber() {
		return cutoffnumber;
	}

	public void setCutoffnumber(String cutoffnumber) {
		this.cutoffnumber = cutoffnumber;
	}

	public String getActivitydesc() {
		return activitydesc;
	}

	public void setActivitydesc(String activitydesc) {
		this.activitydesc = activitydesc;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this entity.
	 */
	public List<ActDetailParticipantEntity> getParticipantlist() {
		return participantlist;
	}

	/**
	 * Stores the given list reference as is, without copying it.
	 */
	public void setParticipantlist(
			List<ActDetailParticipantEntity> participantlist) {
		this.participantlist = participantlist;
	}

	public List<ActDetailCommentEntity> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<ActDetailCommentEntity> commentlist) {
		this.commentlist = commentlist;
	}

	/**
	 * One participant entry. Unlike ActApplyListEntity it has only the implicit empty constructor,
	 * so all six fields start null and are filled by setters.
	 */
	public static class ActDetailParticipantEntity {
		String participantid;
		String participantphoto;
		String participantname;
		String participantlocation;
		String participantnumber;
		String registrationtime;

		public String getParticipantid() {
			return participantid;
		}

		public void setParticipantid(String participantid) {
			this.participantid = participantid;
		}

		public String getParticipantphoto() {
			return participantphoto;
		}

		public void setParticipantphoto(String participantphoto) {
			this.participantphoto = participantphoto;
		}

		public String getParticipantlocation() {
			return participantlocation;
		}

		public void setParticipantlocation(String participantlocation) {
			this.participantlocation = participantlocation;
		}

		public String getParticipantnumber() {
			return participantnumber;
		}

		public void setParticipantnumber(String participantnumber) {
			this.participantnumber = participantnumber;
		}

		public String getRegistrationtime() {
			return registrationtime;
		}

		public void setRegistrationtime(String registrationtime) {
			this.registrationtime = registrationtime;
		}

		public String getParticipantname() {
			return participantname;
		}

		public void setParticipantname(String participantname) {
			this.participantname = participantname;
		}
	}

	/**
	 * One comment entry inside the detail, with the same nine string fields as ActCommentEntity.
	 * It has only the implicit empty constructor, so fields are set one by one.
	 */
	public static class ActDetailCommentEntity {

		String rid;
		String commentid;
		String suserid;
		String snickname;
		String sheadphoto;
		String sconent;
		String stime;
		String level;
		String mark;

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
	}
}
