package com.tortenor.property.core;

import android.widget.EditText;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import stubserver.rules.CoreRules;
import stubserver.rules.LoginRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with phone and password, the server's refusal of a wrong password, the
 * screen's own check of an empty password, six wrong passwords locking the account for the lock's
 * time, the next start logging in by itself, logging out, and
 * logging in by an SMS code, her mine page, and the community list once she binds a house by its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobTest {

    /** The app as the person sees it (a field: the awaits below read the driver of the second start too). */
    private AppDriver app;

    @Test
    public void logInThenStartAgainLogsInByItselfAndLogOutReturnsToLogin() throws Exception {
        app = AppDriver.launch();
        app.click("同意").idle(3200).click("to_login_btn");
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());

        app.type("phone_edit", "13800000001").click("action_sign_in");
        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("请输入密码", String.valueOf(((EditText) app.find("password_edit")).getError()));

        app.type("password_edit", "wrong99").click("action_sign_in").await(() -> "密码错误".equals(app.lastToast()) && !app.screen().contains("dialog:"));
        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("密码错误", app.lastToast());
        // the sixth wrong password locks the account: the right one is refused until the lock's time has passed
        for (int i = 2; i < 6; i++) {
            app.type("password_edit", "wrong99").click("action_sign_in").await(() -> !app.screen().contains("dialog:"));
        }
        app.type("password_edit", "wrong99").click("action_sign_in").await(() -> "密码错误次数过多，账号已锁定，请稍后再试".equals(app.lastToast()));
        app.type("password_edit", "abc123").click("action_sign_in").await(() -> !app.screen().contains("dialog:"));
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());
        app.idle(LoginRules.LOCK_MS);

        app.type("password_edit", "abc123").click("action_sign_in").await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("Li Ming", RedSunApplication.getInstance().getCurrentUser().getNickname());
        assertEquals("Green Garden", RedSunApplication.getInstance().getCurrentCommunity().getCommunityName());

        app = AppDriver.launch();
        app.idle(3200).idle(3200);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("1001", RedSunApplication.getInstance().getUserToken().getUid());

        app.click("我的").click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());
        assertTrue(app.screen().contains("13800000001"));

        // Six refused passwords (an unknown phone) do not hide an SMS log-in's refusal below.
        for (int i = 0; i < 6; i++) {
            app.type("phone_edit", "13900000000").type("password_edit", "wrong99").click("action_sign_in").await(() -> !app.screen().contains("dialog:"));
        }

        // Logging in by the code the SMS gateway stand-in sent; a wrong code is refused.
        StubServer.Store store = StubServer.startShared().store;
        app.click("action_message_login").type("telphone_edit", "13800000002").click("action_request_sms_code")
                .await(() -> CoreRules.smsCode(store, "13800000002", "login") != null && !app.screen().contains("dialog:"));
        String code = CoreRules.smsCode(store, "13800000002", "login").get("code").getAsString();
        app.type("sms_code_edit", code.equals("1111") ? "2222" : "1111").click("action_sign_in")
                .await(() -> "验证码错误".equals(app.lastToast()) && !app.screen().contains("dialog:"));
        assertEquals("验证码错误", app.lastToast());
        app.type("sms_code_edit", code).click("action_sign_in").await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("Wang Fang", RedSunApplication.getInstance().getCurrentUser().getNickname());
        // She is not a house owner: the community list is not hers to choose from.
        app.click("tvHead");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("您还未绑定社区，无法选择其它社区", app.lastToast());

        // 我的: the market refuses a login without her password (a null answer); her page shows
        // once that answer is handled (the market's member info is asked for next).
        app.click("我的");
        assertTrue(app.await(() -> ShadowLog.getLogsForTag("MarketMineFragment").stream().anyMatch(l -> l.msg.startsWith("obtainCartList"))));
        assertTrue(app.screen(), app.screen().contains("[user_name_tv] Wang Fang"));

        // Once she binds a house by its code, the community list is hers to choose from.
        app.click("首页").click("My family").await(() -> !app.screen().contains("dialog:"));
        app.click("XTActionBar/-1").type("verification_code_edit", "RC02070402").click("action_bind_community")
                .await(() -> !(app.current() instanceof BindCommunityActivity) && !app.screen().contains("dialog:"));
        app.back().click("tvHead").await(() -> app.screen().contains("River Court") && !app.screen().contains("dialog:"));
        app.row("recycler_view", 2);
        assertTrue(app.screen(), app.await(() -> app.screen().contains("[tvHead] River Court")));
    }

    @Test
    public void afterLoggingOutTheAppNoLongerCountsHerAsLoggedIn() throws Exception {
        app = AppDriver.launch();
        app.click("同意").idle(3200).click("to_login_btn");
        app.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in")
                .await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        assertTrue(RedSunApplication.getInstance().isLogin());

        app.click("我的").click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());
        assertFalse(RedSunApplication.getInstance().isLogin());
    }

    @Test
    public void aPasswordRefusedBeforeAnSmsLogInIsNotKeptAsHers() throws Exception {
        app = AppDriver.launch();
        app.click("同意").idle(3200).click("to_login_btn");
        app.type("phone_edit", "13800000002").type("password_edit", "pass88").click("action_sign_in")
                .await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        // Her session lapses: the next start's auto-login is refused and the login screen shows.
        StubServer.Store store = StubServer.startShared().store;
        store.find("users", "phone", "13800000002").remove("token");
        app = AppDriver.launch();
        app.idle(3200).await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
        app.type("password_edit", "wrong99").click("action_sign_in").await(() -> "密码错误".equals(app.lastToast()) && !app.screen().contains("dialog:"));
        app.click("action_message_login").type("telphone_edit", "13800000002").click("action_request_sms_code")
                .await(() -> CoreRules.smsCode(store, "13800000002", "login") != null && !app.screen().contains("dialog:"));
        app.type("sms_code_edit", CoreRules.smsCode(store, "13800000002", "login").get("code").getAsString()).click("action_sign_in")
                .await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        AppPrefs prefs = AppPrefs.getInstance(app.current());
        prefs.openGlobalPreference();
        assertEquals("pass88", prefs.getLastLoginPwdPlain());
        // Logging out clears the settings the other cases start from (AppPrefs outlives a case).
        app.click("我的").click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
    }
}
