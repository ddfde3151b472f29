/*
 * These tests drive the rental centre's two-step release form through AppDriver and then check
 * what StubServer's shared store holds. Each test signs in, opens the module and waits until the
 * form's community list has loaded before it fills the first step. Stored releases are looked up
 * by user id 1001, and the newest is taken as the last one in the list. The second test counts the
 * releases before and after a refused submission.
 */
package com.tortenor.property.services;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.rentalcenter.MyReleaseListActivity;
import com.tortenor.property.activities.rentalcenter.ReleaseDetailActivity;
import com.tortenor.property.activities.rentalcenter.ReleaseFinishActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The resident releases a flat for rent in two steps (a missing room number is refused), the
 * release is stored for the community chosen in the first step, and it shows in "my releases" and
 * opens in its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class ReleaseJobTest {

    @Test
    public void releasedFlatShowsInMyReleasesAndItsDetail() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Rental centre");
        // 下一步 reads the community list the form asks the server for: it has come (the community shows)
        d.click("imageView_release").await(() -> d.screen().contains("Green Garden"));
        // button_next leads on with only the owner name filled in, and the next assertion requires
        // ReleaseFinishActivity to be on top.
        d.type("editText_owner_name", "Wang Fang").click("button_next");
        assertEquals(d.screen(), ReleaseFinishActivity.class, d.current().getClass());

        d.type("editText_rent", "3200").type("editText_area", "66").type("editText_description", "Sunny flat, new kitchen");
        // Building, unit and room number are still empty at this point, so this press must leave
        // the form where it is, as the assertion after it checks.
        d.click("button_finish");
        assertEquals(d.screen(), ReleaseFinishActivity.class, d.current().getClass());
        d.type("editText_building", "5").type("editText_unit", "2").type("editText_room_number", "401");
        // The submission's answer arrives asynchronously, so the test waits for the success toast;
        // asserting at once could read an older toast or none.
        d.click("button_finish").await(() -> "发布成功！".equals(d.lastToast()));
        assertEquals("发布成功！", d.lastToast());

        // The store is shared by every test in the run, so user 1001 may already own earlier
        // releases; the last element is the one just made.
        List<JsonObject> mine = StubServer.startShared().store.findAll("releases", "userid", "1001");
        JsonObject saved = mine.get(mine.size() - 1);
        assertEquals("Wang Fang", saved.get("ownername").getAsString());
        // The rent was typed as 3200 and is stored with two decimals, "3200.00".
        assertEquals("3200.00", saved.get("price").getAsString());
        assertEquals("11", saved.get("communityid").getAsString());

        d.click("imageView_my").await(() -> d.screen().contains("[textView_release_item_community] Green Garden"));
        assertEquals(d.screen(), MyReleaseListActivity.class, d.current().getClass());
        String myReleases = d.screen();
        assertTrue(myReleases, myReleases.contains("[textView_release_item_community] Green Garden"));
        // The rent type and decoration sent as the spinners' codes show as their names.
        assertTrue(myReleases, myReleases.contains("[Whole] Green Garden") && myReleases.contains("66m² Bare"));
        // The row is found by its price text, which carries those two decimals plus the monthly
        // suffix.
        d.click("3200.00元/月").await(() -> d.screen().contains("Sunny flat, new kitchen"));
        assertEquals(d.screen(), ReleaseDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("Green Garden") && detail.contains("401") && detail.contains("Sunny flat, new kitchen"));
    }

    @Test
    public void aRentOfALoneDotIsRefused() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Rental centre");
        d.click("imageView_release").await(() -> d.screen().contains("Green Garden"));
        d.type("editText_owner_name", "Wang Fang").click("button_next");
        // The count is taken before the submission, so the later check only sees rows that this
        // press would add.
        int stored = StubServer.startShared().store.findAll("releases", "userid", "1001").size();
        // Nothing on screen is expected to change, so a fixed idle replaces an await and gives any
        // request time to reach the server.
        d.type("editText_room_number", "401").type("editText_rent", ".").click("button_finish").idle(500);
        assertEquals(d.screen(), ReleaseFinishActivity.class, d.current().getClass());
        // An unchanged count shows that the lone dot was never sent as a rent.
        assertEquals(stored, StubServer.startShared().store.findAll("releases", "userid", "1001").size());
    }
}
