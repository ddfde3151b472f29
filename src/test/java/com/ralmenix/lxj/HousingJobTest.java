/*
 * Drives the housing-manager screen after DoorSession's sign-in, binding rooms by an owner's phone
 * or by a scanned code and unbinding one, then reads the stub server's store to check the outcome.
 * The codes the app must type are taken from what the stub server recorded for each phone: picture
 * codes from lxj_pictures and SMS codes from lxj_codes. A room counts as bound only when
 * lxj_bindings holds a row for it with the signed-in user's account, lxj13800000001. The scan test
 * builds its own camera frame holding a QR code and wakes the preview surface by hand.
 */
package com.ralmenix.lxj;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.h.capture.camera.CameraManager;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.ui.ViewController;
import com.seldeto.hlsip.listener.SipManager;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;
import stubserver.rules.CoreRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Housing: the bound rooms, binding by an owner's phone or by scanning an owner's code, unbinding a room. */
@RunWith(RobolectricTestRunner.class)
public class HousingJobTest {

    /**
     * Returns the code field of the record in the collection whose phone matches; the tests type
     * it as the user would.
     */
    private static String sent(String collection, String phone) {
        return DoorSession.server.store.find(collection, "phone", phone).get("code").getAsString();
    }

    /**
     * True when any binding for the room belongs to lxj13800000001; other accounts bound to the
     * same room do not count.
     */
    private static boolean bound(String serial) {
        StubServer.Store store = DoorSession.server.store;
        List<JsonObject> bindings = store.findAll("lxj_bindings", "householdSerial", serial);
        for (JsonObject b : bindings) {
            if ("lxj13800000001".equals(b.get("userAccount").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void roomsOfAnOwnersPhoneAreBoundAndARoomIsUnbound() throws Exception {
        DoorSession.talkback();
        AppDriver d = DoorSession.enter(ViewController.ViewType.HOUSING_MANAGER);
        String screen = d.screen();
        assertTrue(screen, screen.contains("1栋2单元301") && screen.contains("3栋1单元802"));
        // Absent until the binding below.
        assertTrue(screen, !screen.contains("5栋2单元1201"));
        assertTrue("registered with the SIP stand-in", d.await(() -> SipManager.getInstance().isLogin()));

        d.click("btn_bound").click("手机号绑定");
        d.click("btn_verify_code");
        assertEquals("手机号码不能为空", d.lastToast());
        // a second tap within a second counts as a double tap
        d.idle(1100).type("edt_verify_phone", "13800000002").click("btn_verify_code")
                .await(() -> d.screen().contains("dialog: GetGraphicsRandomCodeDialog"));
        // The picture code must be accepted before the SMS code is sent; both are read back from
        // the stub store for the same phone.
        d.type("editText", sent("lxj_pictures", "13800000002")).click("btn_confirm")
                .await(() -> d.screen().contains("验证码已发送") && !d.screen().contains("dialog:"));
        assertTrue(d.screen(), d.screen().contains("验证码已发送"));
        d.type("edt_verify_code", sent("lxj_codes", "13800000002")).click("btn_ok").await(() -> "绑定成功".equals(d.lastToast()));
        assertEquals("绑定成功", d.lastToast());
        assertTrue(bound("RC02-B05-U02-1201"));
        // the platform's SIP message: the module asks for its rooms again and lists the new one
        assertTrue(d.screen(), d.await(() -> d.screen().contains("5栋2单元1201")));

        // the River Court room follows the Green Garden rooms
        FamilyMachineJobTest.longClickRow(d, "lv_datas", AreaRoomHelper.queryAll().get(0).getList().size());
        // Confirms unbinding the row picked above, whose position is the first area's room count:
        // with two rooms there, position 2 is the third row.
        d.click("positiveButton");
        // Unbinding asks for the signed-in user's own phone, 13800000001, through the same
        // picture-then-SMS steps.
        d.type("edt_verify_phone", "13800000001").click("btn_verify_code").await(() -> d.screen().contains("dialog: GetGraphicsRandomCodeDialog"));
        d.type("editText", sent("lxj_pictures", "13800000001")).click("btn_confirm")
                .await(() -> d.screen().contains("验证码已发送") && !d.screen().contains("dialog:"));
        d.type("edt_verify_code", sent("lxj_codes", "13800000001")).click("btn_ok")
                .await(() -> d.screen().contains("activity: com.ralmenix.lxj.ui.activity.HousingManagerActivity") && !d.screen().contains("dialog:"));
        assertTrue(d.screen(), d.screen().contains("activity: com.ralmenix.lxj.ui.activity.HousingManagerActivity"));
        // The server no longer holds the binding for RC02-B03-U01-0802; the list drops 3栋1单元802
        // only after it reloads, hence the await.
        assertTrue(!bound("RC02-B03-U01-0802"));
        assertTrue(d.screen(), d.await(() -> !d.screen().contains("3栋1单元802")));
    }

    /** Whether the picture-code dialog shows the picture of the code the stand-in checks for the phone. */
    private static boolean showsSentPicture(AppDriver d, String phone) {
        // Returns false while the view holds no bitmap, so an await keeps polling until the
        // picture arrives.
        ImageView image = (ImageView) d.find("imageView");
        if (image == null || !(image.getDrawable() instanceof BitmapDrawable)) return false;
        try {
            // Renders the expected picture with the stub's private png method through reflection,
            // then compares pixels with sameAs.
            java.lang.reflect.Method png = CoreRules.class.getDeclaredMethod("png", String.class);
            png.setAccessible(true);
            byte[] sent = (byte[]) png.invoke(null, sent("lxj_pictures", phone));
            return ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(sent, 0, sent.length));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aWrongPictureCodeBringsThePictureOfTheNewCode() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.HOUSING_MANAGER);
        d.click("btn_bound").click("手机号绑定");
        d.type("edt_verify_phone", "13800000002").click("btn_verify_code").await(() -> showsSentPicture(d, "13800000002"));
        // no code is 0000: refused, the dialog empties the field, asks for a new code and shows its picture
        d.type("editText", "0000").click("btn_confirm");
        // Both must hold together: the field is emptied and the picture matches the code the stub
        // now records for the phone.
        assertTrue(d.screen(), d.await(() -> ((EditText) d.find("editText")).getText().length() == 0
                && showsSentPicture(d, "13800000002")));
        d.type("editText", sent("lxj_pictures", "13800000002")).click("btn_confirm")
                .await(() -> d.screen().contains("验证码已发送") && !d.screen().contains("dialog:"));
        assertTrue(d.screen(), d.screen().contains("验证码已发送"));
    }

    /** A grey camera frame (PGM) that shows the code where the scanner's crop square sees it. */
    private static File cameraFrame(String text) throws Exception {
        // A 1000 by 1000 frame with one byte per pixel, all white (255).
        int size = 1000;
        byte[] pixels = new byte[size * size];
        java.util.Arrays.fill(pixels, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 360; x++) {
                // The 360-pixel code is drawn black with its top-left at column 150, row 320: code
                // pixel (0,0) lands at index 320*1000+150 = 320150.
                if (code.get(x, y)) pixels[(320 + y) * size + 150 + x] = 0;
            }
        }
        File file = File.createTempFile("frame", ".pgm");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Binary PGM: header P5, then width and height, maximum grey 255, then the raw pixel
            // bytes row by row.
            out.write(("P5\n" + size + " " + size + "\n255\n").getBytes("US-ASCII"));
            out.write(pixels);
        }
        return file;
    }

    /**
     * Runs at 540 by 960 dp, xhdpi, that is 1080 by 1920 pixels.
     */
    @Test
    @Config(qualifiers = "w540dp-h960dp-xhdpi")
    public void roomIsBoundByScanningItsOwnersCode() throws Exception {
        AppDriver d = DoorSession.enter(ViewController.ViewType.HOUSING_MANAGER);
        // Points CameraManager's image property at the generated frame before the scanner opens.
        System.setProperty(CameraManager.IMAGE_PROPERTY, cameraFrame("GG01-B02-U01-0102QK0102").getPath());
        d.click("btn_bound");
        // the display hands the scanner its preview surface
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) d.find("capture_preview")).getFakeSurfaceHolder();
        // Iterates over a copy so that callbacks registering or removing others during
        // surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        // The scan leads to ScanOwnerBindActivity, filled with the owner's name and the room's
        // address once its load finishes.
        d.await(() -> d.screen().contains("[et_name] Sun Qi") && !d.screen().contains("dialog:"));
        String screen = d.screen();
        assertTrue(screen, screen.contains("activity: com.ralmenix.lxj.ui.activity.ScanOwnerBindActivity"));
        assertTrue(screen, screen.contains("[tv_address] 2栋1单元102") && screen.contains("[et_name] Sun Qi"));

        d.click("btn_get_verify_code_num").await(() -> d.screen().contains("dialog: GetGraphicsRandomCodeDialog"));
        d.type("editText", sent("lxj_pictures", "13900000004")).click("btn_confirm")
                .await(() -> d.screen().contains("验证码已发送") && !d.screen().contains("dialog:"));
        // An empty code is refused on screen, and the wrong code 000000x gets the wrong-code
        // toast; the code recorded for the owner's phone, 13900000004, binds GG01-B02-U01-0102.
        d.click("btn_ok");
        assertTrue(d.screen(), d.screen().contains("验证码不能为空"));
        d.type("et_verify_code", "000000x").click("btn_ok").await(() -> "验证码错误".equals(d.lastToast()) && !d.screen().contains("dialog:"));
        assertEquals("验证码错误", d.lastToast());
        d.type("et_verify_code", sent("lxj_codes", "13900000004")).click("btn_ok").await(() -> "绑定成功".equals(d.lastToast()));
        assertEquals("绑定成功", d.lastToast());
        assertTrue(bound("GG01-B02-U01-0102"));
    }
}
