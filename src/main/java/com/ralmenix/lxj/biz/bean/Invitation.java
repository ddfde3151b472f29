/*
 * Serializable bean for one invitation: four string fields with getters and setters and no checks,
 * so each value is whatever was last set, null by default.
 */
package com.ralmenix.lxj.biz.bean;

import java.io.Serializable;

/**
 * An invitation sent to a phone to join a household, with its state.
 */
public class Invitation implements Serializable {

    private String phone;
    private String aliasName;
    private String accountIdentity;
    /**
     * Free text; no state values are defined or checked here.
     */
    private String invitationState;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAccountIdentity() {
        return accountIdentity;
    }

    public void setAccountIdentity(String accountIdentity) {
        this.accountIdentity = accountIdentity;
    }

    public String getInvitationState() {
        return invitationState;
    }

    public void setInvitationState(String invitationState) {
        this.invitationState = invitationState;
    }
}
