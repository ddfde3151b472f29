/*
 * Plain data holder for one participant record, with every value kept as a string, plus a nested
 * wrapper holding a list of such records. The fields are package-private, so classes in this
 * package can read them without accessors.
 */
package com.tortenor.property.entities;

import java.util.List;

public class ActApplyListEntity {
	String participantid;
	String participantphoto;
	String participantlocation;
	String participantnumber;
	/**
	 * registrationtime is kept as text; any date handling is left to callers.
	 */
	String registrationtime;
	String participantname;

	/**
	 * Leaves every field null so the object can be filled through setters.
	 */
	public ActApplyListEntity() {

	}

	/**
	 * Sets five of the six fields; participantname stays null until setParticipantname is called.
	 */
	public ActApplyListEntity(String participantid, String participantphoto,
			String participantlocation, String participantnumber,
			String registrationtime) {
		super();
		this.participantid = participantid;
		this.participantphoto = participantphoto;
		this.participantlocation = participantlocation;
		this.participantnumber = participantnumber;
		this.registrationtime = registrationtime;
	}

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

	/**
	 * Wraps a list of records; the list is null until setList is called, and getList returns the
	 * stored reference itself.
	 */
	public static class ActApplyListListEntity {
		private List<ActApplyListEntity> list;

		public List<ActApplyListEntity> getList() {
			return list;
		}

		public void setList(List<ActApplyListEntity> list) {
			this.list = list;
		}
	}
}
