/*
 * Checks the start-up path: the splash screen's privacy prompt, the guide, and the main screen a
 * guest reaches, plus declining the prompt and a restart after log-out. Each test launches through
 * AppDriver and advances time with idle so that the splash and guide screens move on. A guest is
 * recognised by the token uid "-1". The main screen counts as loaded once its category grid holds
 * more than seven entries, which the tests wait for before asserting.
 */
package com.tortenor.property.core;

import android.widget.AdapterView;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.homepage.GuideActivity;
import com.tortenor.property.activities.homepage.SplashActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app starts, asks to agree to the privacy terms, and goes on as a guest or ends; a guest is asked to log in for a module that needs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobTest {

    @Test
    public void agreeingGoesThroughTheGuideToTheMainScreenOfTheDefaultCommunity() throws Exception {
        AppDriver app = AppDriver.launch();
        // Before anything is tapped, the splash screen shows the privacy terms.
        assertEquals(SplashActivity.class, app.current().getClass());
        assertTrue(app.screen(), app.screen().contains("《用户协议和隐私政策》"));

        // After agreeing, 3200 ms of idle time moves the splash screen on to the guide.
        app.click("同意").idle(3200);
        assertEquals(app.screen(), GuideActivity.class, app.current().getClass());

        // Another 3200 ms moves past the guide; a count above seven means the module list from the
        // server has been filled in.
        app.idle(3200).await(() -> app.find("category_gridView") != null && ((AdapterView<?>) app.find("category_gridView")).getCount() > 7);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("Green Garden", RedSunApplication.getInstance().getCurrentCommunity().getCommunityName());
        // No log-in has happened, so the session belongs to the guest uid "-1".
        assertEquals("-1", RedSunApplication.getInstance().getUserToken().getUid());

        // A guest tapping a module that needs a log-in is asked to log in first.
        AdapterView<?> grid = (AdapterView<?>) app.find("category_gridView");
        // The position of Messages is found by module name rather than fixed, so the server's
        // module order does not matter.
        int messages = 0;
        while (!"Messages".equals(((CategoryEntity.ModuleEntity) grid.getItemAtPosition(messages)).getModulename())) messages++;
        app.row("category_gridView", messages);
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        AppDriver app = AppDriver.launch();
        // Declining closes the splash screen, so no activity is left running.
        app.click("不同意");
        assertNull(app.screen(), app.current());
    }

    @Test
    public void startingAfterLogOutGoesOnAsAGuestWhoCanLogInAgain() throws Exception {
        AppDriver app = AppDriver.launch();
        if (app.find("同意") != null) app.click("同意"); // asked once in a run
        // Waits for the login button, since the start screens move on before it exists.
        app.await(() -> app.find("to_login_btn") != null);
        app.click("to_login_btn").type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in")
                .await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        // Logs out through settings and confirms the dialog, which lands on LoginActivity.
        app.click("我的").click("mine_setting_tv").click("logout_btn").click("确定").await(() -> app.current() instanceof LoginActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), LoginActivity.class, app.current().getClass());

        // The next start asks to agree again and goes on as a guest, who can log in again.
        app.relaunch().click("同意").idle(3200).idle(3200).await(() -> app.find("category_gridView") != null && ((AdapterView<?>) app.find("category_gridView")).getCount() > 7);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        assertEquals("-1", RedSunApplication.getInstance().getUserToken().getUid());
        // As a guest, tapping Messages opens the login screen; signing in there returns to the
        // main screen.
        app.click("Messages").type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in")
                .await(() -> app.current() instanceof MainActivity && !app.screen().contains("dialog:"));
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        // After this log-in the session carries the account uid "1001" in place of the guest "-1",
        // and the community stays the default one.
        assertEquals("1001", RedSunApplication.getInstance().getUserToken().getUid());
        assertEquals("Green Garden", RedSunApplication.getInstance().getCurrentCommunity().getCommunityName());
    }
}
