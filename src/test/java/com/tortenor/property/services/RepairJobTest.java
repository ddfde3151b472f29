/*
 * These tests drive the repair forms (RepairNewActivity under "Repair service", RepairActivity
 * under "Repairs") and RepairDetailActivity through AppDriver, and check what StubServer's shared
 * store holds afterwards. Camera, recorder and media results are fed in through Robolectric
 * shadows, since no real camera or player runs. Tests that change the shared repair 7002, or
 * OSSFileHelper's private ossService field, put the original back in a finally block so that later
 * tests see the usual data. On the Repairs form, the finished repair that waits for a rating is
 * rated before a report is filled in.
 */
package com.tortenor.property.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.repair.MovieRecorderActivity;
import com.tortenor.property.activities.repair.RepairActivity;
import com.tortenor.property.activities.repair.RepairDetailActivity;
import com.tortenor.property.activities.repair.RepairHistoryActivity;
import com.tortenor.property.activities.repairservice.RepairNewActivity;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.network.oss.OSSService;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.start.AppDriver;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.widgets.MovieRecorderWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resident opens the repair service, an empty report is refused, then a report with
 * text and a photo from the camera (a picture this run makes) is submitted and becomes a new work
 * order of the house. On the older repairs screen the finished repair waiting for a rating is
 * rated first; then a report goes with a video from the recorder and opens from the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class RepairJobTest {

    @Test
    public void reportWithTextAndPhotoBecomesANewWorkOrder() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repair service");
        assertEquals(d.screen(), RepairNewActivity.class, d.current().getClass());

        // An empty submission is refused through an error on edit_question itself rather than a
        // toast.
        d.click("action_request");
        assertNotNull(((EditText) d.current().findViewById(R.id.edit_question)).getError());

        d.type("edit_question", "Kitchen tap drips all night");
        d.click("choose_layout").click("from_camera");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // No camera app runs under Robolectric, so the result is handed to the screen through its
        // shadow, with request code 102 and the bitmap under the "data" extra.
        shadowOf(d.current()).callOnActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The idle lets queued main-looper work take the photo in before the report is submitted.
        d.idle(500);
        d.click("action_request").await(() -> d.screen().contains("提交成功"));

        // Work orders of ResID "1" may include ones from earlier tests, so the newest is the last
        // element.
        List<JsonObject> orders = StubServer.startShared().store.findAll("workorders", "ResID", "1");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("Kitchen tap drips all night", order.get("QuesDesc").getAsString());
        // A new order is stored with the state "WOSta_Add".
        assertEquals("WOSta_Add", order.get("WorkOrdState").getAsString());
        assertTrue(d.screen(), d.screen().contains("提交成功"));
    }

    @Test
    public void theOnlyVoiceClipIsRemovedFromTheReport() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repair service");
        // the player takes the recorded clip as an empty one; the recorder writes no file here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Holding record_button for 3000 ms adds one clip to the album, as the next assertion
        // checks.
        d.click("choose_layout").longClick("record_button", 3000);
        GridView album = (GridView) d.find("album_gv");
        assertEquals(d.screen(), 1, album.getCount());
        // The recorder writes no file here, so a one-byte file is made at the adapter's path and
        // the removal acts on a file that exists.
        File clip = new File(((PhotoPickerAdapter) album.getAdapter()).getItemAt(0).getPath());
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{0});
        // The long-click listener is called directly on the first child, then 确定 in the dialog
        // confirms the removal, leaving the album empty.
        album.getOnItemLongClickListener().onItemLongClick(album, album.getChildAt(0), 0, 0);
        d.click("确定");
        assertEquals(d.screen(), 0, album.getCount());
    }

    @Test
    public void aNewRepairsDetailWithOnlyItsFirstStepOpens() throws Exception {
        // the server lists only the step the new report has reached
        JsonObject stored = StubServer.startShared().store.find("repairs", "rid", "7002");
        // The full flows array is kept so that the finally block can restore it for later tests.
        JsonArray flows = stored.getAsJsonArray("flows");
        JsonArray reached = new JsonArray();
        // Only the first step is copied, so the detail screen gets a one-entry flow list.
        reached.add(flows.get(0));
        stored.add("flows", reached);
        try {
            AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repairs");
            // as the history's row does
            d.current().startActivity(RepairDetailActivity.makeIntent(d.current(), "7002", false));
            d.await(() -> d.current() instanceof RepairDetailActivity && d.screen().contains("Noise from the car park at night."));
            assertEquals(d.screen(), RepairDetailActivity.class, d.current().getClass());
            assertTrue(d.screen(), d.screen().contains("Noise from the car park at night."));
        } finally {
            // The original flows go back even when an assertion fails.
            stored.add("flows", flows);
        }
    }

    @Test
    public void aVoiceClipAndVideoCutOffMidDownloadAreNotKept() throws Exception {
        JsonObject stored = StubServer.startShared().store.find("repairs", "rid", "7002");
        // Setting these names makes the detail screen download a voice clip and a video for repair
        // 7002.
        stored.addProperty("radioname", "blob/cut.arm");
        stored.addProperty("videoname", "blob/cut.mp4");
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repairs");
        // The player takes any source as an empty clip, so opening the clip does not depend on its
        // content.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the bucket's answer breaks off after its first bytes
        Field service = OSSFileHelper.class.getDeclaredField("ossService");
        // The field is private, so it is reached by reflection, and its current value is kept for
        // the finally block.
        service.setAccessible(true);
        Object bucket = service.get(OSSFileHelper.getInstance());
        // The proxy answers every call made on OSS the same way: args[0] is taken as the request
        // and args[1] as the completion callback.
        OSS cut = (OSS) Proxy.newProxyInstance(OSS.class.getClassLoader(), new Class[]{OSS.class}, (proxy, method, args) -> {
            GetObjectResult result = new GetObjectResult();
            // The stream yields three bytes, and its next read throws IOException, so the download
            // fails part-way.
            result.setObjectContent(new SequenceInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3}), new InputStream() {
                @Override
                public int read() throws IOException {
                    throw new IOException("connection reset");
                }
            }));
            ((OSSCompletedCallback<GetObjectRequest, GetObjectResult>) args[1]).onSuccess((GetObjectRequest) args[0], result);
            return null;
        });
        // The replacement OSSService wraps the proxy under the bucket name "bucket".
        service.set(OSSFileHelper.getInstance(), new OSSService(cut, "bucket", null));
        try {
            d.current().startActivity(RepairDetailActivity.makeIntent(d.current(), "7002", false));
            d.await(() -> d.current() instanceof RepairDetailActivity && d.screen().contains("Noise from the car park at night."));
            // After the detail has loaded, neither file may exist at the DensityUtils paths for
            // those names.
            assertFalse("the cut voice clip is not kept", DensityUtils.getRecordFile("blob/cut.arm").exists());
            assertFalse("the cut video is not kept", DensityUtils.getVideoFile("blob/cut.mp4").exists());
        } finally {
            // Restoring the bucket and clearing both names keeps later tests from downloading
            // through the broken proxy.
            service.set(OSSFileHelper.getInstance(), bucket);
            stored.addProperty("radioname", "");
            stored.addProperty("videoname", "");
        }
    }

    @Test
    public void repairWithAVideoFromTheRecorderIsStored() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repairs");
        // The finished repair waits for a rating; the form is free once it is rated.
        d.await(() -> d.find("确定") != null);
        d.click("确定").await(() -> d.current() instanceof RepairDetailActivity && d.screen().contains("Kitchen tap is leaking."));
        assertEquals(d.screen(), RepairDetailActivity.class, d.current().getClass());
        ((RatingBar) d.find("ratingBar")).setRating(4);
        d.type("evaluate_title", "Quick and tidy").click("evaluate_text").await(() -> d.screen().contains("[evaluateresult] Quick and tidy"));
        assertTrue(d.screen(), d.screen().contains("[evaluateresult] Quick and tidy"));
        // Rating stores rstatus "8" for repair 7001.
        assertEquals("8", StubServer.startShared().store.find("repairs", "rid", "7001").get("rstatus").getAsString());
        // back on the form, its check for unrated repairs runs again under a loading dialog
        d.back().await(() -> !d.screen().contains("dialog:"));
        assertEquals(d.screen(), RepairActivity.class, d.current().getClass());
        assertFalse(d.screen(), d.screen().contains("未评价"));
        // Row 0 of album_gv opens the picker, and from_video starts MovieRecorderActivity.
        d.type("content_edit", "Lift stops between floors").row("album_gv", 0).click("from_video");
        assertEquals(d.screen(), MovieRecorderActivity.class, d.current().getClass());

        // The shoot button is held for over a second; the camera writes a 2 s clip of 320x240.
        View shoot = d.find("shoot_button");
        // ACTION_DOWN at event time 0 starts recording; getRecordFile then gives the path that the
        // widget records to.
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        File clip = ((MovieRecorderWidget) d.find("movieRecorderView")).getRecordFile();
        // Four bytes are written so that a real file exists at that path.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        String path = clip.getAbsolutePath();
        // The width, height, 2000 ms duration and a frame at 1 s are registered for that path, so
        // reading the clip's details succeeds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // 2500 ms idle goes past the one-second hold, and ACTION_UP at event time 2500 ends
        // recording.
        d.idle(2500);
        shoot.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));
        // The idle lets the recorder finish and return to RepairActivity.
        d.idle(500);
        assertEquals(d.screen(), RepairActivity.class, d.current().getClass());

        StubServer.Store store = StubServer.startShared().store;
        // The wait needs both the stored repair and the 确定 dialog before the store is read.
        d.click("action_request").await(() -> store.find("repairs", "rcontent", "Lift stops between floors") != null && d.find("确定") != null);
        List<JsonObject> repairs = StubServer.startShared().store.findAll("repairs", "userid", "1001");
        JsonObject repair = repairs.get(repairs.size() - 1);
        assertEquals("Lift stops between floors", repair.get("rcontent").getAsString());
        assertTrue(repair.toString(), repair.get("videoname").getAsString().endsWith(".mp4"));
        // Only the video went with this report, so its photo list is empty.
        assertEquals(0, repair.getAsJsonArray("photos").size());

        // The history opens with the new report on top; its detail shows the steps' dates.
        d.click("确定").await(() -> d.current() instanceof RepairHistoryActivity && ((ListView) d.find("list")).getCount() > 0);
        assertEquals(d.screen(), RepairHistoryActivity.class, d.current().getClass());
        ((ListView) d.find("list")).setSelection(0);
        // The short idle after setSelection lets the list lay out its top row, so the click can
        // find that text.
        d.idle(300).click("Lift stops between floors")
                .await(() -> d.screen().contains("[flowdate_0] " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals(d.screen(), RepairDetailActivity.class, d.current().getClass());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The first step shows today's date, and the second shows the literal text yyyy-mm-dd in
        // place of a date.
        assertTrue(d.screen(), d.screen().contains("[flowdate_0] " + today) && d.screen().contains("[flowdate_1] yyyy-mm-dd"));
    }
}
