/*
 * Persists a User's account and password under fixed preference keys and rebuilds a User from
 * them, using empty strings for unset keys.
 */
package com.ralmenix.vdoortr.core.helper;

import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.models.User;

public class UserStore {

    public static void save(User user) {
        String username = user.account;
        String password = user.password;
        Prefs.putString("key_account", username);
        Prefs.putString("key_password", password);
    }

    public static User load() {
        String username = Prefs.getString("key_account", "");
        String password = Prefs.getString("key_password", "");
        return new User(username, password);
    }

    /**
     * Also blanks the SIP keys, which save and load never touch.
     */
    public static void clear() {
        Prefs.putString("key_account", "");
        Prefs.putString("key_password", "");
        Prefs.putString("key_sip_account", "");
        Prefs.putString("key_sip_password", "");
    }
}
