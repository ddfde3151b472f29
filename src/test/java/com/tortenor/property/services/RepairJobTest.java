package com.tortenor.property.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.afngbd.ryuhgrty.R;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.repairservice.RepairNewActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23: the resident opens the repair service, an empty report is refused, then a report with
 * text and a photo from the camera (a picture this run makes) is submitted and becomes a new work
 * order of the house.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class RepairJobTest {

    @Test
    public void reportWithTextAndPhotoBecomesANewWorkOrder() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Repair service");
        assertEquals(d.screen(), RepairNewActivity.class, d.current().getClass());

        d.click("action_request");
        assertNotNull(((EditText) d.current().findViewById(R.id.edit_question)).getError());

        d.type("edit_question", "Kitchen tap drips all night");
        d.click("choose_layout").click("from_camera");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(d.current()).callOnActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        d.idle(500);
        d.click("action_request").idle(3000);

        List<JsonObject> orders = StubServer.startShared().store.findAll("workorders", "ResID", "1");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("Kitchen tap drips all night", order.get("QuesDesc").getAsString());
        assertEquals("WOSta_Add", order.get("WorkOrdState").getAsString());
        assertTrue(d.screen(), d.screen().contains("提交成功"));
    }
}
