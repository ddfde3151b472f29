package com.tortenor.property.core;

import android.widget.AdapterView;

import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import stubserver.rules.CoreRules;

import static org.junit.Assert.assertTrue;

/**
 * An SMS log-in on a fresh install (no password saved): the market module's own log-in is
 * refused (a null answer) and the market opens all the same. Its own class: the app keeps settings
 * in static objects, so a log-in earlier in the same process would leave a market user behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmsLoginMarketTest {

    @Test
    public void smsLoginOnAFreshInstallOpensTheMarket() throws Exception {
        AppDriver app = AppDriver.launch();
        app.click("同意").idle(3200).click("to_login_btn").click("action_message_login");
        StubServer.Store store = StubServer.startShared().store;
        app.type("telphone_edit", "13800000002").click("action_request_sms_code")
                .await(() -> CoreRules.smsCode(store, "13800000002", "login") != null && !app.screen().contains("dialog:"));
        String code = CoreRules.smsCode(StubServer.startShared().store, "13800000002", "login").get("code").getAsString();
        app.type("sms_code_edit", code).click("action_sign_in").await(() -> app.find("category_gridView") != null && ((AdapterView<?>) app.find("category_gridView")).getCount() > 7 && !app.screen().contains("dialog:"));
        app.click("Market");
        assertTrue(app.screen(), app.await(() -> ShadowLog.getLogsForTag("MarketMainActivity").stream().anyMatch(l -> "onResponse: null".equals(l.msg))));
        assertTrue(app.screen(), app.screen().contains("Rice 5kg"));
    }
}
