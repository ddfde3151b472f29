package com.tortenor.property.services;

import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.repairservice.RepairDetailNewActivity;
import com.tortenor.property.activities.repairservice.RepairEvaluateActivity;
import com.tortenor.property.activities.repairservice.RepairHistoryNew_2Activity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 23: from the repair service's history icon, the house's work orders are listed; one opens
 * in its detail, and the closed one is rated (an empty comment is refused) and then no longer
 * waits for a rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class RepairHistoryJobTest {

    @Test
    public void workOrdersListOpenAndTheClosedOneIsRated() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repair service");
        d.click("XTActionBar/-1").idle(1000);
        assertEquals(d.screen(), RepairHistoryNew_2Activity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("责任人处理中") && list.contains("待评价"));

        d.click("Balcony door sticks.").idle(1000);
        assertEquals(d.screen(), RepairDetailNewActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[text_title] 责任人处理中"));
        d.click("text_detail").idle(1000);
        assertTrue(d.screen(), d.screen().contains("[text_type] 房修"));
        d.back();

        d.click("评价");
        assertEquals(d.screen(), RepairEvaluateActivity.class, d.current().getClass());
        d.click("layout");
        assertEquals("请输入您的评价内容！", d.lastToast());
        ((RatingBar) d.find("ratingbar_score_complain")).setRating(4);
        d.type("edit", "Fixed quickly, thanks").click("layout").idle(1000);
        assertEquals("评价成功", d.lastToast());

        JsonObject order = StubServer.startShared().store.find("workorders", "WOID", "5001");
        assertEquals("Fixed quickly, thanks", order.get("Memo").getAsString());
        assertEquals("4.0", order.get("Score").getAsString());
        d.back().click("XTActionBar/-1").idle(1000);
        String after = d.screen();
        assertTrue(after, after.contains("已完成") && !after.contains("待评价"));
    }
}
