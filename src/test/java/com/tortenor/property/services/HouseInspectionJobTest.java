/*
 * Robolectric tests open the house inspection module from the signed-in home page with AppDriver
 * and wait for the seeded record before they act. One test opens a record, is refused on an empty
 * problem, and then submits a described one, checking it is listed above the old record. The other
 * reaches the service phone from the submit screen and reads the dial intent the app sent outside
 * itself.
 */
package com.tortenor.property.services;

import android.content.Intent;

import com.tortenor.property.activities.houseinspection.HouseInspectionDetailActivity;
import com.tortenor.property.activities.houseinspection.HouseInspectionListActivity;
import com.tortenor.property.activities.houseinspection.HouseInspectionSubmitActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The house inspection list shows the records of the user's first house, a record opens
 * with its states, an empty problem is refused and a described one is added on top of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class HouseInspectionJobTest {

    @Test
    public void recordsOpenAndADescribedProblemIsAdded() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "House inspection");
        d.await(() -> d.screen().contains("Window does not close tightly."));
        assertEquals(d.screen(), HouseInspectionListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Window does not close tightly."));

        // The first row of the list opens the record's detail, and its state text comes from the
        // detail's own answer.
        d.row("-", 0).await(() -> d.screen().contains("等待物业处理"));
        assertEquals(d.screen(), HouseInspectionDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("等待物业处理"));
        d.back();

        // Submitting with no description stays on the submit screen and shows a toast.
        d.click("button_add").click("button_submit");
        assertEquals(HouseInspectionSubmitActivity.class, d.current().getClass());
        assertEquals("请输入问题描述", d.lastToast());

        // A described problem returns to the list, which must then show the new text.
        d.type("content_edit", "Bathroom tiles cracked").click("button_submit")
                .await(() -> d.current() instanceof HouseInspectionListActivity && d.screen().contains("Bathroom tiles cracked"));
        assertEquals(d.screen(), HouseInspectionListActivity.class, d.current().getClass());
        String list = d.screen();
        // The new record comes before the old one in the screen text, so it is listed on top.
        assertTrue(list, list.indexOf("Bathroom tiles cracked") < list.indexOf("Window does not close tightly."));
    }

    @Test
    public void theServicePhoneEntryDialsOnlyItsNumber() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "House inspection");
        d.await(() -> d.screen().contains("Window does not close tightly."));
        // The title bar entry on the submit screen opens a dialog list, and its first row asks to
        // call. The wait holds until an intent has gone outside the app.
        d.click("button_add").click("XTActionBar/-1").row("dialogplus_list", 0)
                .await(() -> !d.outsideIntents().isEmpty());
        Intent dial = d.outsideIntents().get(d.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries only the service number as its tel: data.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
