/*
 * Holds a mobile terminal's configuration: SIP account, password, domain, proxy and ports, an
 * image rate, a terminal name, a dedicated number and a version. It also holds lists for door
 * control, extension numbers, ungrouped entries and a phone book. The class declares no
 * constructor or superclass, so every field starts null. Accessor names repeat the upper-case
 * field names, for example getSIP_ACCOUNT for SIP_ACCOUNT.
 */
package com.ralmenix.vdoortr.models.response;

import com.ralmenix.vdoortr.models.CallNumber;
import com.ralmenix.vdoortr.models.ENTRY;

import java.util.List;

/**
 * Correspond to request classes: {@link com.ralmenix.vdoortr.models.request.MobileDownloadConfigRequest}
 */
public class MobileDownloadConfigRsp {

    /**
     * Image basic rate
     */
    private String CIF_RATE;
    /**
     * Call the assigned number
     */
    private String DEDICATED_NUMBER;
    /**
     * Door control list
     */
    private List<Object> DOOR_CONTROL;
    /**
     * Extended numbers
     */
    private List<CallNumber> EXT_NUMBER;
    /**
     * Ungrouped list
     */
    private List<Object> NO_GROUP_LIST;
    /**
     * Phone book
     */
    private List<ENTRY> PHONE_BOOK;
    /**
     * Sip Account
     */
    private String SIP_ACCOUNT;
    /**
     * Sip Proxy backup port
     */
    private String SIP_BACKUP_PORT;
    /**
     * Sip domain name
     */
    private String SIP_DOMAIN;
    /**
     * Sip password
     */
    private String SIP_PASSWORD;
    /**
     * SipProxy
     */
    private String SIP_PROXY;
    /**
     * Sip Proxy Port Number
     */
    private String SIP_PROXY_PORT;
    /**
     * Terminal name
     */
    private String TERMINAL_NAME;
    /**
     * Configuration Version
     */
    private String VERSION;

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getSIP_ACCOUNT() {
        return SIP_ACCOUNT;
    }

    public void setSIP_ACCOUNT(String SIP_ACCOUNT) {
        this.SIP_ACCOUNT = SIP_ACCOUNT;
    }

    public String getSIP_PASSWORD() {
        return SIP_PASSWORD;
    }

    public void setSIP_PASSWORD(String SIP_PASSWORD) {
        this.SIP_PASSWORD = SIP_PASSWORD;
    }

    public String getSIP_DOMAIN() {
        return SIP_DOMAIN;
    }

    public void setSIP_DOMAIN(String SIP_DOMAIN) {
        this.SIP_DOMAIN = SIP_DOMAIN;
    }

    public String getSIP_PROXY() {
        return SIP_PROXY;
    }

    public void setSIP_PROXY(String SIP_PROXY) {
        this.SIP_PROXY = SIP_PROXY;
    }

    /**
     * The proxy port, the backup port and CIF_RATE are kept as strings, so nothing here parses
     * them or checks their range.
     */
    public String getSIP_PROXY_PORT() {
        return SIP_PROXY_PORT;
    }

    public void setSIP_PROXY_PORT(String SIP_PROXY_PORT) {
        this.SIP_PROXY_PORT = SIP_PROXY_PORT;
    }

    public String getSIP_BACKUP_PORT() {
        return SIP_BACKUP_PORT;
    }

    public void setSIP_BACKUP_PORT(String SIP_BACKUP_PORT) {
        this.SIP_BACKUP_PORT = SIP_BACKUP_PORT;
    }

    public String getCIF_RATE() {
        return CIF_RATE;
    }

    public void setCIF_RATE(String CIF_RATE) {
        this.CIF_RATE = CIF_RATE;
    }

    public String getTERMINAL_NAME() {
        return TERMINAL_NAME;
    }

    public void setTERMINAL_NAME(String TERMINAL_NAME) {
        this.TERMINAL_NAME = TERMINAL_NAME;
    }

    public String getDEDICATED_NUMBER() {
        return DEDICATED_NUMBER;
    }

    public void setDEDICATED_NUMBER(String DEDICATED_NUMBER) {
        this.DEDICATED_NUMBER = DEDICATED_NUMBER;
    }

    /**
     * The declared return type is Object even though the field is a List<CallNumber>, so callers
     * must cast to reach its elements. The method returns the stored list itself.
     */
    public Object getEXT_NUMBER() {
        return EXT_NUMBER;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     * The List<Object> type puts no check on what the elements are.
     */
    public List<Object> getDOOR_CONTROL() {
        return DOOR_CONTROL;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list also
     * change this object.
     */
    public void setDOOR_CONTROL(List<Object> DOOR_CONTROL) {
        this.DOOR_CONTROL = DOOR_CONTROL;
    }

    public List<Object> getNO_GROUP_LIST() {
        return NO_GROUP_LIST;
    }

    public void setNO_GROUP_LIST(List<Object> NO_GROUP_LIST) {
        this.NO_GROUP_LIST = NO_GROUP_LIST;
    }

    /**
     * Like the other list getters, returns the stored ENTRY list itself.
     */
    public List<ENTRY> getPHONE_BOOK() {
        return PHONE_BOOK;
    }

    public void setPHONE_BOOK(List<ENTRY> PHONE_BOOK) {
        this.PHONE_BOOK = PHONE_BOOK;
    }
}
