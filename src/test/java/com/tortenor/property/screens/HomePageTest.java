package com.tortenor.property.screens;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.community.CommunityNoticeDetailActivity;
import com.tortenor.property.activities.homepage.AllModelActivity;
import com.tortenor.property.activities.mine.LotteryListActivity;
import com.tortenor.property.activities.notice.MessageActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page shows the current community's modules, banners and news; modules open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePageTest {

    @Test
    public void homeShowsTheCommunitysModulesAndNewsAndAModuleOpensItsScreen() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.await(() -> d.screen().contains("Water off on Friday 9:00-12:00"));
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
        // Its title bar lies below the status bar's tint (the window draws under the bar).
        XTActionBarActivity all = (XTActionBarActivity) d.current();
        int[] bar = new int[2];
        all.getXTActionBar().getLocationInWindow(bar);
        assertTrue(bar[1] + " below " + all.getStatusBarHeight(), all.getStatusBarHeight() > 0 && bar[1] >= all.getStatusBarHeight());
        // A module the server sends without a picture shows the app's own icon for its code.
        View prizes = ScreensSession.shownModule(d, "Prizes");
        while (prizes.findViewById(com.tortenor.property.R.id.category_image) == null) prizes = (View) prizes.getParent();
        ImageView icon = (ImageView) prizes.findViewById(com.tortenor.property.R.id.category_image);
        assertEquals(com.tortenor.property.R.drawable.ic_category_lottery, shadowOf(icon.getDrawable()).getCreatedFromResId());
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
        assertTrue(messages, messages.contains("系统消息"));
        assertTrue(messages, messages.contains("最近聊天"));
        d.click("首页");
        assertTrue(d.screen(), d.screen().contains("[tvHead] Green Garden"));
    }

    @Test
    public void aBannerOrANewsWithATargetOpensItsPageAndOneWithoutStays() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        // Green Garden's banners in the server's order: the spring fair opens the prizes list.
        tapBanner(d, 0);
        assertEquals(LotteryListActivity.class, d.current().getClass());
        d.back();
        tapBanner(d, 1);
        assertEquals(MainActivity.class, d.current().getClass());

        // The first news row opens the notice it names (with its comment).
        d.await(() -> ((ViewGroup) d.find("vertical_switch_textview1")).getChildCount() > 0);
        ((ViewGroup) d.find("vertical_switch_textview1")).getChildAt(0).performClick();
        d.await(() -> d.screen().contains("Thanks for telling us early."));
        assertEquals(CommunityNoticeDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Thanks for telling us early."));
        d.back();
        // The second row starts at the second news, which has no page.
        ((ViewGroup) d.find("vertical_switch_textview2")).getChildAt(0).performClick();
        d.settle();
        assertEquals(MainActivity.class, d.current().getClass());
    }

    @Test
    public void thePhoneIconDialsTheCommunitysNumber() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("head_rightIv").click("010-5550101");
        Intent dial = d.outsideIntents().get(d.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-5550101", dial.getDataString());
    }

    /** Shows the banner at that position and taps the page shown. */
    private static void tapBanner(AppDriver d, int position) {
        SliderLayout slider = (SliderLayout) d.find("slider");
        d.await(() -> slider.getVisibility() == View.VISIBLE && slider.getCurrentSlider() != null);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.stopAutoCycle();
        slider.setCurrentPosition(position, false);
        d.settle();
        String picture = position == 0 ? "banners/spring-fair.png" : "banners/garden-day.png";
        assertTrue(slider.getCurrentSlider().getUrl(), slider.getCurrentSlider().getUrl().endsWith(picture));
        ViewGroup pager = (ViewGroup) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                d.settle();
                return;
            }
        }
        throw new AssertionError("no banner shown");
    }
}
