package com.tortenor.property.core;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.homepage.GuideActivity;
import com.tortenor.property.activities.homepage.SplashActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the app starts, asks to agree to the privacy terms, and goes on as a guest or ends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobTest {

    @Test
    public void agreeingGoesThroughTheGuideToTheMainScreenOfTheDefaultCommunity() throws Exception {
        AppDriver app = AppDriver.launch();
        assertEquals(SplashActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.screen().contains("《用户协议和隐私政策》"));

        app.click("同意").idle(3200);
        assertEquals(app.screen(), GuideActivity.class, app.current().getClass());

        app.idle(3200);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("Green Garden", RedSunApplication.getInstance().getCurrentCommunity().getCommunityName());
        assertEquals("-1", RedSunApplication.getInstance().getUserToken().getUid());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        AppDriver app = AppDriver.launch();
        app.click("不同意");
        assertNull(app.screen(), app.current());
    }
}
