package com.tortenor.property.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnotia.xtlibs.widgets.XTActionBar;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.homepage.CommunityListActivity;
import com.tortenor.property.activities.mine.MyFamilyActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;
import stubserver.rules.OssRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing, binding and switching communities; the home page follows the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityTest {

    @Test
    public void switchingTheCommunityReloadsTheHomePage() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("tvHead").await(() -> d.screen().contains("River Court"));
        assertEquals(CommunityListActivity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("Beijing"));
        assertTrue(list, list.contains("River Court"));
        // Row 0 is the "Beijing" group header, then Green Garden and River Court.
        d.row("recycler_view", 2).await(() -> d.screen().contains("Court garden") && d.screen().contains("River Court lift check on Monday"));
        assertEquals(MainActivity.class, d.current().getClass());
        String home = d.screen();
        assertTrue(home, home.contains("[tvHead] River Court"));
        assertTrue(home, home.contains("Court garden"));
        assertTrue(home, home.contains("River Court lift check on Monday"));
        assertFalse(home, home.contains("Water off on Friday"));
        d.click("tvHead").await(() -> d.screen().contains("Green Garden"));
        // back on Green Garden: its home page answers (its news) before the test ends, not in the next test
        d.row("recycler_view", 1).await(() -> d.screen().contains("Water off on Friday"));
    }

    @Test
    public void aHouseBoundByItsCodeAddsItsCommunityToTheList() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "My family");
        assertEquals(MyFamilyActivity.class, d.current().getClass());
        // The "+" at the right of the title bar (an icon without id or text).
        XTActionBar bar = ((MyFamilyActivity) d.current()).getXTActionBar();
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        d.settle();
        assertEquals(BindCommunityActivity.class, d.current().getClass());
        d.type("verification_code_edit", "SP00000000").click("action_bind_community").await(() -> "房产验证码错误".equals(d.lastToast()));
        assertEquals(BindCommunityActivity.class, d.current().getClass());
        assertEquals("房产验证码错误", d.lastToast());
        d.type("verification_code_edit", "SP03020201").click("action_bind_community").await(() -> d.current() instanceof MyFamilyActivity);
        assertEquals(MyFamilyActivity.class, d.current().getClass());
        ListView family = (ListView) d.find("family_list");
        // the list reloads from the server: its last row, once the new house is in it
        d.await(() -> { family.setSelection(family.getCount() - 1); d.settle(); return d.screen().contains("2-2-201"); });
        assertTrue(d.screen(), d.screen().contains("2-2-201"));
        d.back().click("tvHead").await(() -> d.screen().contains("Sun Park"));
        String list = d.screen();
        assertTrue(list, list.contains("Tianjin"));
        assertTrue(list, list.contains("Sun Park"));
        // Rows: Beijing, Green Garden, River Court, Tianjin, Sun Park.
        d.row("recycler_view", 4);
        assertTrue(d.screen(), d.screen().contains("[tvHead] Sun Park"));
        d.click("tvHead").await(() -> d.screen().contains("Green Garden"));
        // back on Green Garden: its home page answers (its news) before the test ends, not in the next test
        d.row("recycler_view", 1).await(() -> d.screen().contains("Water off on Friday"));
    }

    @Test
    public void aProofWhosePhotosFailToUploadSendsNothingAndSaysSo() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "My family");
        XTActionBar bar = ((MyFamilyActivity) d.current()).getXTActionBar();
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        d.settle();
        d.click("btn_prove_estate");
        // a house certificate and an ID card, each taken with the camera
        for (String grid : new String[]{"estate_album_gv", "idcard_album_gv"}) {
            d.row(grid, 0).click("from_camera");
            Intent camera = d.outsideIntents().get(d.outsideIntents().size() - 1);
            try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            d.answer(camera, Activity.RESULT_OK, null);
            d.settle();
        }
        StubServer server = StubServer.startShared();
        // the bucket refuses the photos
        server.rule("/house/*", (req, store) -> new StubServer.Reply(403, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                + "<Message>AccessDenied</Message><RequestId>1</RequestId><HostId>localhost</HostId></Error>").getBytes(StandardCharsets.UTF_8)));
        try {
            d.click("action_bind_community").await(() -> !d.screen().contains("请稍等"));
        } finally {
            new OssRules().register(server);
        }
        assertEquals(d.screen(), "网络异常，请检查网络", d.lastToast());
        assertEquals(BindCommunityActivity.class, d.current().getClass());
        assertEquals(0, server.store.list("certifications").size());
    }
}
