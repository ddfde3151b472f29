/*
 * Exercises the app's links to push messages, sharing, WeChat pay and self-update. The tests call
 * the library entry points directly and read the results back through Robolectric shadows. started
 * gets the app past the privacy prompt, and logIn adds a password log-in only when the login form
 * is shown, so both work whether or not an earlier test in the process already agreed or signed
 * in. Push tests pass a JSON extra whose empty key gives the notification id and whose method
 * chooses what happens. The update test adds a newer version to the stub server's store and takes
 * it out again in finally.
 */
package com.tortenor.property.libs;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tortenor.property.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.common.BrowserWebViewActivity3;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.start.AppDriver;
import com.tortenor.property.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The outside services: a push message reaches PushReceiver, shows its notification and
 * opens its page; the WeChat pay answer shows as unpaid on WXPayEntryActivity; a newer version on
 * the server offers an update whose package is fetched from the server and opened for install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibsJobTest {

    /** The app started, past the privacy notice (asked for only once in a run). */
    private static AppDriver started() throws Exception {
        AppDriver app = AppDriver.launch();
        // The prompt is tapped only if it is shown, since it is asked for once per process.
        if (app.find("同意") != null) app.click("同意");
        // Idles 3200 ms so the start screens move on.
        app.idle(3200);
        return app;
    }

    private static AppDriver logIn() throws Exception {
        AppDriver app = started();
        // The login button shows only for a guest on the main screen; a user already signed in
        // skips both steps.
        if (app.find("to_login_btn") != null) app.click("to_login_btn");
        if (app.find("password_edit") != null) {
            app.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
        }
        // Both paths end on MainActivity, whether the user logged in just now or already was.
        app.await(() -> app.current() instanceof MainActivity);
        assertEquals(app.screen(), MainActivity.class, app.current().getClass());
        return app;
    }

    @Test
    public void pushNotificationShowsAndOpensItsPage() throws Exception {
        AppDriver app = started();
        Context context = RuntimeEnvironment.getApplication();
        // The page is served by the shared stub server on its local port, so the WebView has
        // something real to open.
        String page = "http://127.0.0.1:" + StubServer.startShared().port() + "/html/notice.html";
        // The empty key carries 7, the id the notification is checked under below; method 1012
        // leads to WebViewActivity.
        String extra = "{\"\":\"7\",\"method\":\"1012\",\"id\":\"" + page + "\"}";

        // The returned id is what openNotification needs later to open this notification.
        int id = JPushInterface.deliverNotification(context, "本周六停水", extra);
        app.idle(200);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the id taken from the extra, not the id returned by
        // deliverNotification.
        Notification shown = shadowOf(manager).getNotification(7);
        assertNotNull(shown);
        assertEquals("本周六停水", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Opening a method 1012 notification starts WebViewActivity for the page in the extra's id
        // field.
        JPushInterface.openNotification(context, id, "本周六停水", extra);
        app.idle(500);
        assertEquals(app.screen(), WebViewActivity.class, app.current().getClass());

        // A notification whose extra carries no id ("" key) is not shown.
        JPushInterface.deliverNotification(context, "无编号", "{\"method\":\"1012\"}");
        app.idle(200);
        // Still one: the earlier notification stays, and the one without an id was never posted.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aParkingPushOpensTheBrowserWithItsPaymentBridge() throws Exception {
        AppDriver app = started();
        Context context = RuntimeEnvironment.getApplication();
        String page = "http://127.0.0.1:" + StubServer.startShared().port() + "/html/parking.html";
        // Method 1023 goes to BrowserWebViewActivity3 in place of the plain WebViewActivity.
        String extra = "{\"\":\"8\",\"method\":\"1023\",\"id\":\"" + page + "\"}";
        int id = JPushInterface.deliverNotification(context, "停车缴费", extra);
        app.idle(200);
        JPushInterface.openNotification(context, id, "停车缴费", extra);
        app.idle(500);
        assertEquals(app.screen(), BrowserWebViewActivity3.class, app.current().getClass());
    }

    @Test
    public void accountPushReplacesTheSignedInSession() throws Exception {
        AppDriver app = logIn();
        String before = RedSunApplication.getInstance().getUserToken().getToken();
        // Method 1014 carries a whole account: uid, phone, a new token and the house bindings.
        String extra = "{\"method\":\"1014\",\"uid\":\"1001\",\"phone\":\"13800000001\",\"token\":\"pushed-token-2\","
                + "\"houses\":[{\"communityid\":\"12\",\"isbound\":\"Y\"},{\"communityid\":\"11\",\"isbound\":\"Y\"}]}";

        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "账户信息已更新", extra);
        app.idle(200);

        // Makes sure the token really changed, so the check below cannot pass because the old
        // token was already this value.
        assertTrue(!"pushed-token-2".equals(before));
        assertEquals("pushed-token-2", RedSunApplication.getInstance().getUserToken().getToken());
        // The uid stays 1001 while the token is replaced.
        assertEquals("1001", RedSunApplication.getInstance().getUserToken().getUid());
    }

    @Test
    public void shareOffersItsTargetsAndReportsTheAnswer() throws Exception {
        AppDriver app = logIn();
        // A notice's page, through the home page's list of all modules.
        // each screen's list comes from the server before a finger reaches it
        app.await(() -> ((AdapterView<?>) app.find("category_gridView")).getCount() > 7);
        // Row 7 of the grid opens the list of all modules; the wait lasts until its adapter has
        // rows.
        app.row("category_gridView", 7).await(() -> ((RecyclerView) app.find("recycler_view")).getAdapter().getItemCount() > 0);
        app.click("Notices").await(() -> app.screen().contains("Water off on Friday") && !app.screen().contains("dialog:"));
        // Opens the first notice and waits until its detail shows the comment count of 1.
        app.row("-", 0).await(() -> app.screen().contains("[community_notice_detail_comment_count] 1"));
        app.click("notice_share_img");
        String board = app.screen();
        // The share board offers all four targets.
        assertTrue(board, board.contains("微信") && board.contains("朋友圈") && board.contains("QQ") && board.contains("微博"));

        // The share service's stand-in answers "cancelled": the helper reports a failed share.
        app.click("wechat");
        assertEquals("分享失败!", app.lastToast());
        // The board has closed after the failed share, so its WeChat Moments button is gone.
        assertNull(app.screen(), app.find("wechat_circle"));
    }

    @Test
    public void weChatPayAnswerShowsUnpaid() throws Exception {
        AppDriver app = started();
        // The screen on display serves as the context that sends the pay request.
        Activity payingScreen = app.current();
        PayReq req = new PayReq();
        req.prepayId = "wx-prepay-1";
        WXAPIFactory.createWXAPI(payingScreen, null).sendReq(req);

        // WeChat's stand-in answers "cancelled" to the app's pay result screen.
        Intent answer = shadowOf(payingScreen).getNextStartedActivity();
        // The answer is an intent that starts WXPayEntryActivity; the test checks it by class
        // name.
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The activity is built from that intent and only created, which is enough for it to
        // handle the answer.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        // The result screen closes at once; the failure message outlives it as a toast.
        assertEquals(result.getString(R.string.prompt_pay_for_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void newerVersionIsFetchedFromTheServerAndOpened() throws Exception {
        StubServer server = StubServer.startShared();
        // the newer version the start's setting STUB_UPDATE offers (data/libs.json's appupdates)
        JsonObject v2 = server.store.find("appupdates", "sversion", "2");
        server.store.list("appversions").add(v2);
        try {
            AppDriver app = logIn();
            // The update dialog shows the new version's notes.
            assertTrue(app.screen(), app.await(() -> app.screen().contains("修复已知问题")));
            app.click("up_load");

            Context context = RuntimeEnvironment.getApplication();
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The app stores the download id in the default shared preferences; -1 is returned if
            // nothing was stored.
            long id = PreferenceManager.getDefaultSharedPreferences(context).getLong("download_id", -1);
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
            // The package is requested from the stub server's own download path.
            assertEquals("http://127.0.0.1:" + server.port() + "/download/property-2.apk", request.getUri().toString());

            // The device's download service: fetch the file and announce it.
            File file = new File(request.getDestination().getPath());
            // The destination folder may not exist yet on the test machine.
            file.getParentFile().mkdirs();
            // Plays the part of the device's download service: it reads the whole response byte by
            // byte, then writes it to the destination.
            try (InputStream in = new URL(request.getUri().toString()).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1; ) bytes.write(b);
                out.write(bytes.toByteArray());
                // ISO_8859_1 maps every byte to a character, so the text check works on any
                // package content.
                assertTrue(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).contains("version 2"));
            }
            // On a device the public Download folder lies under the external storage root.
            ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
            // The app's receiver sees the download as finished only once its status is
            // STATUS_SUCCESSFUL.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries the same id the app stored, so the app treats it as its own
            // download.
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            app.idle(200);

            // The last intent sent outside the app is the install request.
            Intent install = app.outsideIntents().get(app.outsideIntents().size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Removes version 2 even if the test failed, so later tests see the original version
            // list.
            server.store.list("appversions").remove(v2);
        }
    }
}
