package com.tortenor.property.oss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.start.AppDriver;
import com.tortenor.property.stats.CdnImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.rules.OssRules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo upload to the file bucket: a circle post with a photo from the camera (a picture this test
 * writes). The app uploads the photo through the bucket client to the stand-in server, posts its
 * object key, and the bucket answers the stored photo at the addresses the app shows it from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OssUploadTest {

    @Test
    public void circlePhotoGoesToTheBucketAndIsShownFromIt() throws Exception {
        AppDriver d = AppDriver.launch();
        if (d.find("同意") != null) d.click("同意");
        d.idle(3200);
        if (d.find("to_login_btn") != null) d.click("to_login_btn");
        if (d.find("password_edit") != null) {
            d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
        }
        d.await(() -> d.find("邻里间") != null);
        d.click("邻里间").idle(1500);
        // The post icon at the right of the title bar (no id or text), then "照片" (photos).
        ViewGroup right = (ViewGroup) ((MainActivity) d.current()).getXTActionBar().getChildAt(2);
        right.getChildAt(right.getChildCount() - 1).performClick();
        d.settle();
        d.row("dialogplus_list", 0).row("show_photos_gridview", 0).click("from_camera");

        // The camera writes its picture where the app asked.
        Intent camera = d.outsideIntents().get(d.outsideIntents().size() - 1);
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(d.current()).callOnActivityResult(10012, Activity.RESULT_OK, null);
        d.type("message_title_text", "Found a blue umbrella at gate 2").click("action_request")
                .await(() -> d.screen().contains("[content_text] Found a blue umbrella at gate 2\n  [photos_view] list of 1 rows"));

        JsonObject post = null;
        for (JsonElement c : StubServer.startShared().store.list("circles")) {
            if (c.getAsJsonObject().get("content").getAsString().equals("Found a blue umbrella at gate 2")) post = c.getAsJsonObject();
        }
        assertNotNull(d.screen(), post);
        assertEquals(1, post.getAsJsonArray("photos").size());
        String key = post.getAsJsonArray("photos").get(0).getAsString();
        assertTrue(key, key.startsWith("circle/"));

        byte[] stored = Files.readAllBytes(new File(OssRules.folder(), key).toPath());
        Bitmap back = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(64, back.getWidth());
        assertEquals(48, back.getHeight());
        int pixel = back.getPixel(32, 24);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
        // The viewer shows it from the bucket's address, the circle list through the CDN.
        assertArrayEquals(stored, get(ApiConfig.ossBucketUrl + key));
        assertArrayEquals(stored, get(CdnImageLoader.buildFillUrl(key, 270, 270)));
        // Back on the circle list: the new post with its one photo.
        assertTrue(d.screen(), d.screen().contains("[content_text] Found a blue umbrella at gate 2\n  [photos_view] list of 1 rows"));
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
