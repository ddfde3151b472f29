package com.tortenor.property.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.repairservice.RepairDetailNewActivity;
import com.tortenor.property.activities.repairservice.RepairEvaluateActivity;
import com.tortenor.property.activities.repairservice.RepairHistoryNew_2Activity;
import com.tortenor.property.activities.repairthird.RepairDetailThirdActivity;
import com.tortenor.property.activities.repairthird.RepairHistoryThirdActivity;
import com.tortenor.property.activities.repairthird.RepairThirdActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the repair service's history icon, the house's work orders are listed; one opens
 * in its detail, and the closed one is rated (an empty comment is refused) and then no longer
 * waits for a rating. On the report-to-property screen the repair waiting for a rating is rated
 * first, then a complaint with a photo is stored for the house the screen shows, listed in that
 * house's history and opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class RepairHistoryJobTest {

    @Test
    public void workOrdersListOpenAndTheClosedOneIsRated() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repair service");
        d.click("XTActionBar/-1").await(() -> d.screen().contains("责任人处理中") && d.screen().contains("待评价"));
        assertEquals(d.screen(), RepairHistoryNew_2Activity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("责任人处理中") && list.contains("待评价"));

        d.click("Balcony door sticks.").await(() -> d.screen().contains("[text_title] 责任人处理中"));
        assertEquals(d.screen(), RepairDetailNewActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[text_title] 责任人处理中"));
        d.click("text_detail").await(() -> d.screen().contains("[text_type] 房修"));
        assertTrue(d.screen(), d.screen().contains("[text_type] 房修"));
        d.back();

        d.click("评价");
        assertEquals(d.screen(), RepairEvaluateActivity.class, d.current().getClass());
        d.click("layout");
        assertEquals("请输入您的评价内容！", d.lastToast());
        ((RatingBar) d.find("ratingbar_score_complain")).setRating(4);
        d.type("edit", "Fixed quickly, thanks").click("layout").await(() -> "评价成功".equals(d.lastToast()));
        assertEquals("评价成功", d.lastToast());

        JsonObject order = StubServer.startShared().store.find("workorders", "WOID", "5001");
        assertEquals("Fixed quickly, thanks", order.get("Memo").getAsString());
        assertEquals("4.0", order.get("Score").getAsString());
        // the list the evaluation was started from reloads
        d.await(() -> d.screen().contains("已完成") && !d.screen().contains("待评价"));
        String after = d.screen();
        assertTrue(after, after.contains("已完成") && !after.contains("待评价"));
    }

    @Test
    public void aReportWithAGreaterThanSignIsListedAsTyped() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repair service");
        d.type("edit_question", "Radiator > half cold").click("action_request").await(() -> d.find("确定") != null);
        d.click("确定").click("Repair service").idle(1000);
        d.click("XTActionBar/-1").await(() -> d.find("Radiator > half cold") != null);
        assertTrue(d.screen(), d.screen().contains("Radiator > half cold"));
    }

    @Test
    public void complaintWithAPhotoToTheOfficeIsStoredForTheChosenHouse() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Report to property");
        // The finished repair waiting for a rating is rated first (the server's answer asks for it).
        d.await(() -> d.find("确定") != null);
        d.click("确定").await(() -> d.current() instanceof RepairDetailThirdActivity && d.screen().contains("Kitchen tap is leaking."));
        assertEquals(d.screen(), RepairDetailThirdActivity.class, d.current().getClass());
        ((RatingBar) d.find("ratingBar")).setRating(5);
        // the rating is stored before going back, and the form's check for unrated repairs has answered
        d.type("evaluate_title", "Fine").click("evaluate_text").await(() -> d.screen().contains("[evaluateresult] Fine"));
        d.back().await(() -> !d.screen().contains("dialog:"));
        assertEquals(d.screen(), RepairThirdActivity.class, d.current().getClass());
        assertFalse(d.screen(), d.screen().contains("未评价"));
        d.click("btn_complaint").type("content_edit", "Noise from the pump room at night");
        d.row("album_gv", 0).click("from_camera");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(d.current()).callOnActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        StubServer.Store store = StubServer.startShared().store;
        d.idle(500).click("action_request").await(() -> store.find("repairs", "rcontent", "Noise from the pump room at night") != null && d.find("确定") != null);

        List<JsonObject> repairs = StubServer.startShared().store.findAll("repairs", "userid", "1001");
        JsonObject repair = repairs.get(repairs.size() - 1);
        assertEquals("complaint", repair.get("rtype").getAsString());
        assertEquals("3-1-802", repair.get("housename").getAsString());
        assertEquals(1, repair.getAsJsonArray("photos").size());

        // The history of that house lists the complaint alone, and it opens.
        d.click("确定").await(() -> d.current() instanceof RepairHistoryThirdActivity && d.find("Noise from the pump room at night") != null);
        assertEquals(d.screen(), RepairHistoryThirdActivity.class, d.current().getClass());
        assertFalse(d.screen(), d.screen().contains("Kitchen tap is leaking."));
        d.click("Noise from the pump room at night").await(() -> d.screen().contains("投诉详情"));
        assertEquals(d.screen(), RepairDetailThirdActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("投诉详情"));
    }
}
