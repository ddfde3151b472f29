/*
 * Changes the password from the security centre, where a wrong old password is refused with a
 * field error. The right one leads to LoginActivity, after which the old password is refused and
 * the new one signs in. The test relies on phone 13800000001 having abc123 as its seeded password.
 */
package com.tortenor.property.screens;

import android.widget.EditText;

import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.PwdFindFinishActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Changing the password in the account's security centre, where the old one is asked for.
 * (A class of its own: the user signs in by the new password afterwards.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordChangeTest {

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewOneSignsIn() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("secure_center_tv").click("edit_psw_layout");
        // abc999 is not the current password abc123, so the server refuses it: the error lands on
        // password_edit_old and the screen stays.
        d.type("password_edit_old", "abc999").type("password_edit", "new123").type("re_password_edit", "new123").click("action_sign_up")
                .await(() -> ((EditText) d.find("password_edit_old")).getError() != null);
        assertEquals(PwdFindFinishActivity.class, d.current().getClass());
        assertEquals("旧密码有误", String.valueOf(((EditText) d.find("password_edit_old")).getError()));

        // Only the old password is retyped; the new fields still hold new123.
        d.type("password_edit_old", "abc123").click("action_sign_up").await(() -> d.current() instanceof LoginActivity);
        assertEquals("密码更改成功，请登录", d.lastToast());
        assertEquals(LoginActivity.class, d.current().getClass());
        // The old password is refused now.
        d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in").await(() -> "密码错误".equals(d.lastToast()));
        assertEquals("密码错误", d.lastToast());
        d.type("password_edit", "new123").click("action_sign_in").await(() -> d.current() instanceof MainActivity);
        assertEquals(MainActivity.class, d.current().getClass());
    }
}
