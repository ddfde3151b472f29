package com.ralmenix.vdoortr.models;

import com.ralmenix.vdoortr.util.Prefs;

/**
 * The terminal account that logs in to the configuration server; the SIP account it was given by
 * the last configuration download is read from the stored settings.
 */
public class User {
    public String account;
    public String password;

    public User(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getSipAccount() {
        return Prefs.getString("key_sip_account", "");
    }

    public String getSipPassword() {
        return Prefs.getString("key_sip_password", "");
    }
}
