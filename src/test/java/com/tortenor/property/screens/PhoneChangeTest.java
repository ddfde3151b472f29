/*
 * Changes the phone from the profile: the app asks the server to send a code to the new number. A
 * wrong code is refused and the right one saves the number. The test reads the code from the
 * StubServer store through CoreRules.smsCode, as the person would read it on the new phone.
 */
package com.tortenor.property.screens;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.mine.EditInfoActivity;
import com.tortenor.property.activities.mine.EditSettingActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.rules.CoreRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Changing the phone with the SMS code sent to the new number; a wrong code is refused.
 * (A class of its own: the user signs in by this phone afterwards.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneChangeTest {

    @Test
    public void thePhoneChangesWithTheCodeSentToTheNewNumber() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_edit_tv").click("edit_phone_layout");
        assertEquals(EditSettingActivity.class, d.current().getClass());
        StubServer.Store store = StubServer.startShared().store;
        // The wait polls the store until a modifyphone code exists for 13800000077, since the
        // request is answered later.
        d.type("update_phone_edit", "13800000077").click("update_action_request_sms_code").await(() -> CoreRules.smsCode(store, "13800000077", "modifyphone") != null);
        // The code as the person reads it on the new phone.
        String code = CoreRules.smsCode(store, "13800000077", "modifyphone").get("code").getAsString();

        // The wrong code never equals the real one: 2222 when the code is 1111, otherwise 1111.
        d.type("update_sms_code_edit", code.equals("1111") ? "2222" : "1111").click("update_action_sign_up").await(() -> "验证码错误".equals(d.lastToast()));
        assertEquals("验证码错误", d.lastToast());
        assertEquals(EditSettingActivity.class, d.current().getClass());

        d.type("update_sms_code_edit", code).click("update_action_sign_up").await(() -> d.current() instanceof EditInfoActivity && d.screen().contains("[edit_phone] 13800000077"));
        assertEquals("号码修改成功!", d.lastToast());
        assertEquals(EditInfoActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[edit_phone] 13800000077"));
        // The app's current user carries the new phone too, not only the screen.
        assertEquals("13800000077", RedSunApplication.getInstance().getCurrentUser().getPhone());
    }
}
