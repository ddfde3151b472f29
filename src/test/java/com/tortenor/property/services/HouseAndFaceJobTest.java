/*
 * Robolectric tests open one module each from the signed-in home page and follow it through
 * AppDriver taps, waits and checks on the screen text. Where the app hands work to the outside,
 * the tests act in its place: they replay a web page's tap through the page's JavaScript bridge,
 * deliver the camera's answer with callOnActivityResult, and set the date on the latest
 * DatePickerDialog. Results are read both from the screen and from the shared StubServer store.
 * One test changes a stub server rule and registers the usual upload rules again in a finally
 * block, so the shared server is left as the other tests expect.
 */
package com.tortenor.property.services;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.deliver.OwnersInfoAddActivity;
import com.tortenor.property.activities.deliver.OwnersInfoListActivity;
import com.tortenor.property.activities.facerecognise.ConfimInfoActivity;
import com.tortenor.property.activities.facerecognise.MyFaceInfoActivity;
import com.tortenor.property.activities.finance.ChopsticksActivity;
import com.tortenor.property.activities.homepage.AllModelActivity;
import com.tortenor.property.activities.houseinspector.HouseInspectorDetailActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import stubserver.rules.OssRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inspectors' page lists the user's inspection record and opens its detail; the
 * delivery steps lead to the owners' form (empty refused, a person and a car stored); the face is
 * registered step by step with a photo from the camera, shown under mine and deleted; the finance
 * page opens the partner shop signed in as the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class HouseAndFaceJobTest {

    @Test
    public void theInspectorsPageOpensTheRecordWithItsComments() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "House inspectors");
        // The web view's last loaded URL must carry the user id 1001, community 11 and a token.
        String url = shadowOf((WebView) d.find("web_view")).getLastLoadedUrl();
        assertTrue(url, url.contains("/html/houseType.html?userid=1001&communityid=11&token="));
        String page;
        // The page is fetched from that URL over a real connection, so that its text can be
        // searched for the record and its tap payload.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("Green Garden 1-2-301"));
        // the person taps the record: the page hands its payload to the app's bridge
        Matcher tap = Pattern.compile("callHandler\\(\"jsToMobileCallBack\", (\\{[^}]*\\})\\)").matcher(page);
        assertTrue(page, tap.find());
        Object bridge = shadowOf((WebView) d.find("web_view")).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The bridge is found by the name it was registered under, and its three-string
        // callHandler is called by reflection.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        call.setAccessible(true);
        // The handler name, the captured payload and an empty third argument are passed in, the
        // same arguments the page's tap would send.
        call.invoke(bridge, "jsToMobileCallBack", tap.group(1), "");
        d.await(() -> d.screen().contains("[room_name] Green Garden 1-2-301") && d.screen().contains("Walls and floor checked, two small issues noted."));

        assertEquals(d.screen(), HouseInspectorDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("[room_name] Green Garden 1-2-301"));
        assertTrue(detail, detail.contains("[type_text] 已完成"));
        assertTrue(detail, detail.contains("Walls and floor checked, two small issues noted."));
    }

    @Test
    public void theOwnersFormRefusesNoNameAndStoresAPersonAndACar() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Delivery");
        d.await(() -> d.screen().contains("Keys handed over"));
        assertEquals(OwnersInfoListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Keys handed over"));
        // Submitting the owners' form with every field empty keeps OwnersInfoAddActivity open, and
        // the refusal is shown as text on the screen rather than as a toast.
        d.click("完善个人信息").click("button_submit");
        assertEquals(OwnersInfoAddActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("信息全不能为空，请输入有效信息！"));

        d.type("editText_owner_name", "Li Ming").type("editText_owner_tel", "13800000001").type("editText_owner_car_num", "A12345");
        d.click("button_submit").await(() -> d.current() instanceof OwnersInfoListActivity && "成功".equals(d.lastToast()));
        assertEquals(OwnersInfoListActivity.class, d.current().getClass());
        assertEquals("成功", d.lastToast());
        // The first stored record for user 1001 is read. It ties the person list and the car list
        // to house 501.
        JsonObject info = StubServer.startShared().store.findAll("ownerinfos", "userid", "1001").get(0);
        assertEquals("501", info.get("houseid").getAsString());
        assertEquals("Li Ming", info.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("A12345", info.getAsJsonArray("carlist").get(0).getAsJsonObject().get("numberplate").getAsString());
    }

    @Test
    public void aRegisteredFaceIsShownUnderMineAndDeleted() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Face registration");
        // Going to the next step before a name is typed gives the "请输入姓名！" toast.
        d.click("action_start").click("action_next_step");
        assertEquals("请输入姓名！", d.lastToast());
        fillFaceForm(d);
        // A 64 by 48 bitmap filled with blue is handed back under the "data" extra for request
        // code 1, as a camera result would be. The idle then lets the confirm screen open.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(d.current()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        d.idle(500);
        assertEquals(d.screen(), ConfimInfoActivity.class, d.current().getClass());
        d.click("action_sure").await(() -> d.find("ok_tv") != null);
        d.click("ok_tv");
        assertEquals(d.screen(), AllModelActivity.class, d.current().getClass());

        // Back on the home page, the "我的" tab is opened, and the eleventh grid cell, at index 10,
        // leads to the registered face. The name is expected there without its space.
        d.back().click("我的").idle(500).row("grid_view", 10).await(() -> d.screen().contains("[name_tv] LiMing"));
        assertEquals(d.screen(), MyFaceInfoActivity.class, d.current().getClass());
        String mine = d.screen();
        assertTrue(mine, mine.contains("[name_tv] LiMing") && mine.contains("[birthday_tv] 1990-01-01"));
        assertTrue(mine, mine.contains("[sex_tv] 男") && mine.contains("[education_tv] 本科") && mine.contains("[profession_tv] 工程师"));

        // Deleting and confirming ends on MainActivity with the success toast. The store must then
        // hold no face records for user 1001.
        d.click("delete_tv").click("confirm_button").await(() -> "删除成功！".equals(d.lastToast()));
        assertEquals(MainActivity.class, d.current().getClass());
        assertEquals("删除成功！", d.lastToast());
        List<JsonObject> faces = StubServer.startShared().store.findAll("faces", "userid", "1001");
        assertTrue(faces.toString(), faces.isEmpty());
    }

    /** Fills the face form (name, sex, birthday, education, job) and goes on to the camera. */
    private static void fillFaceForm(AppDriver d) {
        d.type("name_et", "Li Ming").click("sex_layout").click("sex_male").click("birthday_layout");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 1990, 0, 1 sets 1 January 1990. This matches
        // the 1990-01-01 checked later.
        date.updateDate(1990, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.click("education_layout").click("本科").click("profession_layout").click("工程师");
        // This ends with action_start, so the caller must deliver the camera result next.
        d.click("action_next_step").click("action_start");
    }

    @Test
    public void aFailedFaceUploadEndsTheWaitWithAMessage() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Face registration");
        d.click("action_start");
        fillFaceForm(d);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The photo here is left unfilled. The content of the upload does not matter, because the
        // stub server refuses it.
        shadowOf(d.current()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        d.idle(500);
        assertEquals(d.screen(), ConfimInfoActivity.class, d.current().getClass());
        StubServer server = StubServer.startShared();
        // the bucket refuses the photo
        server.rule("/other/*", (req, store) -> new StubServer.Reply(403, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                + "<Message>AccessDenied</Message><RequestId>1</RequestId><HostId>localhost</HostId></Error>").getBytes(StandardCharsets.UTF_8)));
        try {
            d.click("action_sure").await(() -> d.lastToast() != null);
        } finally {
            // Registering OssRules again replaces the refusing rule, even when the wait fails, so
            // later tests on the shared server can upload.
            new OssRules().register(server);
        }
        assertEquals(d.screen(), "网络异常，请检查网络", d.lastToast());
        // After the failure, the "提交中" text must be gone and the confirm screen must still be
        // open.
        assertTrue(d.screen(), !d.screen().contains("提交中"));
        assertEquals(ConfimInfoActivity.class, d.current().getClass());
    }

    @Test
    public void theFinancePageOpensThePartnerShopAsTheUser() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Finance");
        d.click("go_to_shop");
        assertEquals(ChopsticksActivity.class, d.current().getClass());
        String url = shadowOf((WebView) d.find("content_web")).getLastLoadedUrl();
        // The URL must end with the query apikey, username, fromid=2, reqtime and token, in that
        // order. Groups 2 and 3 capture reqtime and the token.
        Matcher m = Pattern.compile("apikey=(\\w+)&username=13800000001&fromid=2&reqtime=(\\d+)&token=(\\w+)$").matcher(url);
        assertTrue(url, m.find());
        // The token must be the signed-in user's.
        assertEquals(com.tortenor.property.RedSunApplication.getInstance().getCurrentUser().getToken(), m.group(3));
        // The apikey must be the MD5 of the sign key string followed by that same reqtime.
        assertEquals(com.dalretec.miaodou.sdk.common.util.Md5Util.md5_encrypt("YOUR_API_SIGN_KEY" + m.group(2)), m.group(1));
    }
}
