package com.tortenor.property.screens;

import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.homepage.AllModelActivity;
import com.tortenor.property.activities.notice.MessageActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: the home page shows the current community's modules, banners and news; modules open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePageTest {

    @Test
    public void homeShowsTheCommunitysModulesAndNewsAndAModuleOpensItsScreen() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        assertEquals(MainActivity.class, d.current().getClass());
        String home = d.screen();
        assertTrue(home, home.contains("[tvHead] Green Garden"));
        assertTrue(home, home.contains("Notices"));
        assertTrue(home, home.contains("Water off on Friday 9:00-12:00"));
        // More than eight modules: two rows of four are shown, the eighth cell leads to all.
        assertTrue(home, home.contains("全部"));
        assertFalse(home, home.contains("Opening soon"));
        assertFalse(home, home.contains("Court garden"));

        ScreensSession.openModule(d, "Messages");
        assertEquals(MessageActivity.class, d.current().getClass());
        d.back();
        d.row("category_gridView", 7);
        assertEquals(AllModelActivity.class, d.current().getClass());
        // A module whose screen the app does not have says so and stays on the list.
        d.click("Opening soon");
        assertEquals(AllModelActivity.class, d.current().getClass());
        assertEquals("暂未开通,敬请期待.", d.lastToast());
    }

    @Test
    public void bottomTabsSwitchBetweenHomeAndMessages() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("消息");
        String messages = d.screen();
        assertTrue(messages, messages.contains("System messages"));
        assertTrue(messages, messages.contains("Recent chats"));
        d.click("首页");
        assertTrue(d.screen(), d.screen().contains("[tvHead] Green Garden"));
    }
}
