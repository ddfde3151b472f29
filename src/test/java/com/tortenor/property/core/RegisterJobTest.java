/*
 * Drives the app through registration, profile completion, log-out, password recovery and a new
 * log-in against the shared stub server, checking each screen and the signed-in user held by
 * RedSunApplication. SMS codes are read back from the stub server's store, so the test types the
 * code the server will accept, and otherCode gives one that is sure to be refused. Most steps wait
 * until the expected screen or toast appears and no dialog remains before the next typing or tap,
 * because the flow only moves on once the server's answer has been handled.
 */
package com.tortenor.property.core;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.login.CompleteInfoActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.activities.login.PwdFindFinishActivity;
import com.tortenor.property.activities.login.PwdFindValidateActivity;
import com.tortenor.property.activities.login.RegisterActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.StubServer;
import stubserver.rules.CoreRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Registering with a phone and the SMS code, completing the profile, finding and resetting
 * a password; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterJobTest {

    /** The code the SMS gateway stand-in sent to the phone, as the person reads it there. */
    private static String smsCode(String phone, String type) throws IOException {
        // The record for this phone and purpose exists only after the app's send-code request
        // reached the server, which is why every caller first waits until CoreRules.smsCode is
        // non-null.
        JsonObject sms = CoreRules.smsCode(StubServer.startShared().store, phone, type);
        return sms.get("code").getAsString();
    }

    /**
     * Always differs from the given code: "1111" for any code but "1111" itself, and "2222" for
     * that one. So the wrong-code step can never pass by chance.
     */
    private static String otherCode(String code) {
        return code.equals("1111") ? "2222" : "1111";
    }

    @Test
    public void registerCompleteTheProfileThenFindAndResetThePassword() throws Exception {
        AppDriver app = AppDriver.launch();
        // Idling 3200 ms lets the start screens move on, so the register button exists before it
        // is tapped.
        app.click("同意").idle(3200).click("to_register_btn");
        // The screen dump is the failure message, so a wrong screen shows what was on display.
        assertEquals(app.screen(), RegisterActivity.class, app.current().getClass());

        StubServer.Store store = StubServer.startShared().store;
        // Waits both for the server to have stored the code and for the request's dialog to close.
        app.type("phone_edit", "13900000011").click("action_request_sms_code")
                .await(() -> CoreRules.smsCode(store, "13900000011", "register") != null && !app.screen().contains("dialog:"));
        String code = smsCode("13900000011", "register");
        app.type("sms_code_edit", otherCode(code)).type("password_edit", "reg456").click("action_sign_up")
                .await(() -> "验证码错误".equals(app.lastToast()) && !app.screen().contains("dialog:"));
        assertEquals("验证码错误", app.lastToast());
        // A refused code keeps the user on the register screen.
        assertEquals(RegisterActivity.class, app.current().getClass());

        // password_edit is not typed again, so the account is created with reg456 from the refused
        // try; the later log-in with reg456 relies on this.
        app.idle(3100).type("sms_code_edit", code).click("action_sign_up").await(() -> app.current() instanceof CompleteInfoActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), CompleteInfoActivity.class, app.current().getClass());
        assertEquals("13900000011", RedSunApplication.getInstance().getCurrentUser().getPhone());

        // The verification code ties the account to a house; the checks below expect house 5-1-101
        // and a bound community.
        app.type("nickname_edit", "小张").type("verification_code_edit", "GG01050101").click("action_request");
        app.await(() -> app.current() instanceof MainActivity);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("小张", RedSunApplication.getInstance().getCurrentUser().getNickname());
        assertEquals("5-1-101", RedSunApplication.getInstance().getCurrentUser().getHouses().get(0).getHousename());
        assertEquals("Y", RedSunApplication.getInstance().getCurrentCommunity().getIsBounded());

        // A new account starts with zero sent and zero followed comments on the mine page.
        app.click("我的").await(() -> app.screen().contains("[user_send_comment_num_tv] 0") && app.screen().contains("[user_follow_comment_num_tv] 0"));
        String mine = app.screen();
        assertTrue(mine, mine.contains("[user_send_comment_num_tv] 0") && mine.contains("[user_follow_comment_num_tv] 0"));
        app.click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
        app.click("forget_pwd_tv");
        assertEquals(app.screen(), PwdFindValidateActivity.class, app.current().getClass());
        // The purpose "returnpwd" keeps this lookup apart from the earlier "register" code for the
        // same phone.
        app.type("phone_edit", "13900000011").click("action_request_sms_code")
                .await(() -> CoreRules.smsCode(store, "13900000011", "returnpwd") != null && !app.screen().contains("dialog:"));
        code = smsCode("13900000011", "returnpwd");
        app.type("sms_code_edit", otherCode(code)).click("action_sign_up").await(() -> "验证码错误".equals(app.lastToast()) && !app.screen().contains("dialog:"));
        assertEquals("验证码错误", app.lastToast());
        assertEquals(PwdFindValidateActivity.class, app.current().getClass());

        app.type("sms_code_edit", code).click("action_sign_up").await(() -> app.current() instanceof PwdFindFinishActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), PwdFindFinishActivity.class, app.current().getClass());
        // Mismatching passwords are caught on the screen itself: an error is set on the repeat
        // field and no request is sent.
        app.type("password_edit", "newpw88").type("re_password_edit", "newpw77").click("action_sign_up");
        // getError returns a CharSequence, so String.valueOf turns it into text for the
        // comparison.
        assertEquals("两次密码输入不一致", String.valueOf(((EditText) app.find("re_password_edit")).getError()));
        app.type("re_password_edit", "newpw88").click("action_sign_up").await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());

        // The old password reg456 is now refused with "密码错误", which shows that the reset reached
        // the server.
        app.type("phone_edit", "13900000011").type("password_edit", "reg456").click("action_sign_in")
                .await(() -> "密码错误".equals(app.lastToast()) && !app.screen().contains("dialog:"));
        assertEquals("密码错误", app.lastToast());
        app.type("password_edit", "newpw88").click("action_sign_in").await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        // The nickname set at registration comes back after log-out and log-in, so it was stored
        // on the server.
        assertEquals("小张", RedSunApplication.getInstance().getCurrentUser().getNickname());
    }
}
