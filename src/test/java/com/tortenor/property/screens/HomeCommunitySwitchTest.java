package com.tortenor.property.screens;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.login.CompleteInfoActivity;
import com.tortenor.property.activities.mine.MyFamilyActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.rules.CoreRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home page follows a switch to a community without news or banners, and a completed profile's community. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCommunitySwitchTest {

    @Test
    public void aCommunityWithoutNewsOrBannersStopsTheTickerAndKeepsTheHeaderOffTheGrid() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("tvHead").await(() -> d.screen().contains("Green Garden"));
        if (!d.screen().contains("Sun Park")) {
            d.back();
            ScreensSession.openModule(d, "My family");
            // The "+" at the right of the title bar (an icon without id or text).
            ((ViewGroup) ((MyFamilyActivity) d.current()).getXTActionBar().getChildAt(2)).getChildAt(0).performClick();
            d.settle();
            d.type("verification_code_edit", "SP03020201").click("action_bind_community").await(() -> d.current() instanceof MyFamilyActivity);
            d.back().click("tvHead").await(() -> d.screen().contains("Sun Park"));
        }
        // Rows: Beijing, Green Garden, River Court, Tianjin, Sun Park. Green Garden's news flip.
        d.row("recycler_view", 4);
        assertTrue(d.screen(), d.screen().contains("[tvHead] Sun Park"));
        // Sun Park has no news: the ticker's rows are cancelled and it flips no more (a flip with no
        // rows threw).
        ViewFlipper ticker = (ViewFlipper) d.current().findViewById(com.tortenor.property.R.id.vertical_switch_textview1);
        d.await(() -> ticker.getChildCount() == 0 && !ticker.isFlipping());
        assertEquals(0, ticker.getChildCount());
        assertFalse(ticker.isFlipping());
        // No banner: the header lies on the strip left for it, the grid below.
        View head = d.find("view_head");
        int[] headAt = new int[2];
        int[] gridAt = new int[2];
        head.getLocationInWindow(headAt);
        d.find("category_gridView").getLocationInWindow(gridAt);
        assertTrue(gridAt[1] + " below " + headAt[1], gridAt[1] >= headAt[1] + head.getHeight());
        d.click("tvHead").await(() -> d.screen().contains("Green Garden"));
        // back on Green Garden: its home page answers (its news) before the test ends, not in the next test
        d.row("recycler_view", 1).await(() -> d.screen().contains("Water off on Friday"));
    }

    @Test
    public void aProfileCompletedWithAnotherCommunitysHouseSwitchesTheHomePage() throws Exception {
        AppDriver d = AppDriver.launch();
        d.click("同意").idle(3200).click("to_register_btn");
        StubServer.Store store = StubServer.startShared().store;
        d.type("phone_edit", "13900000031").click("action_request_sms_code").await(() -> CoreRules.smsCode(store, "13900000031", "register") != null);
        String code = CoreRules.smsCode(store, "13900000031", "register").get("code").getAsString();
        d.type("sms_code_edit", code).type("password_edit", "reg456").click("action_sign_up").await(() -> d.current() instanceof CompleteInfoActivity);
        assertEquals(d.screen(), CompleteInfoActivity.class, d.current().getClass());
        d.type("nickname_edit", "小王").type("verification_code_edit", "RC02070402").click("action_request");
        d.await(() -> d.current() instanceof MainActivity && d.screen().contains("River Court lift check on Monday"));
        assertTrue(d.screen(), d.screen().contains("[tvHead] River Court"));
    }
}
