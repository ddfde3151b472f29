package com.ralmenix.lxj.ui.utils;

/**
 * Check of a backup phone, which is a mobile or a fixed line; a failed check throws with the text
 * to show.
 */
public class ValidateUtils {

    /**
     * What the number dialog takes for either type: a mobile (InputValidator.checkMobilePhone) or
     * a fixed line such as 0571-88776655 (InputValidator.checkFixedPhone).
     */
    public static void validatePhone(String phone) {
        try {
            InputValidator.checkMobilePhone(phone);
        } catch (IllegalArgumentException e) {
            InputValidator.checkFixedPhone(phone);
        }
    }
}
