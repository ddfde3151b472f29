/*
 * Drives the new-homes module of a signed-in session through an AppDriver: each test opens the
 * module, walks from the building list into one building's pages and checks the text the screen
 * renders. Every await condition names the expected activity and a field filled from the server's
 * answer, so the checks run only after the page has switched and its data has arrived; the asserts
 * after each wait repeat the checks with the whole screen as the failure message.
 */
package com.tortenor.property.community;

import com.tortenor.property.activities.building.BuildingRecommendHistoryActivity;
import com.tortenor.property.activities.building.BuildingRecommendHxActivity;
import com.tortenor.property.activities.building.BuildingRecommendNewsActivity;
import com.tortenor.property.activities.building.BuildingRecommendOpenActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A building's house layouts, news and openings; the user's recommendation history. */
@RunWith(RobolectricTestRunner.class)
public class BuildingPagesJobTest {

    @Test
    public void aBuildingsLayoutsNewsAndOpeningsComeFromTheServer() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // The list must hold both building rows before the first is opened; the detail page's
        // description text is the sign that its data has arrived.
        CommunitySession.openModule(d, "New homes").await(() -> d.screen().contains("[list] list of 2 rows"));
        d.row("list", 0).await(() -> d.screen().contains("[build_desc] 共有12幢楼信息，详见更多"));

        // The activity alone is not enough to wait on: the layout's name and its floor count show
        // that rows built from the server's answer are on screen.
        d.click("item_hx").await(() -> d.current() instanceof BuildingRecommendHxActivity && d.screen().contains("[hx_name] 3 rooms")
                && d.screen().contains("[build_cengshu] 层数:30层"));
        assertEquals(BuildingRecommendHxActivity.class, d.current().getClass());
        String layouts = d.screen();
        assertTrue(layouts, layouts.contains("[hx_name] 3 rooms") && layouts.contains("[hx_open] 开盘:2027-03"));
        assertTrue(layouts, layouts.contains("[build_cengshu] 层数:30层"));

        // back() returns to the building's detail page, so each section is opened from that same
        // page and not from the section before it.
        d.back().click("item_news").await(() -> d.current() instanceof BuildingRecommendNewsActivity && d.screen().contains("[new_title] Show flat opens - Saturday 10:00"));
        assertEquals(BuildingRecommendNewsActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[new_title] Show flat opens - Saturday 10:00"));

        d.back().click("item_opentime").await(() -> d.current() instanceof BuildingRecommendOpenActivity && d.screen().contains("[open_content] Blocks 1-4")
                && d.screen().contains("[open_type] 第1期"));
        assertEquals(BuildingRecommendOpenActivity.class, d.current().getClass());
        String openings = d.screen();
        assertTrue(openings, openings.contains("[open_content] Blocks 1-4") && openings.contains("[open_type] 第1期"));
    }

    @Test
    public void theHistoryListsTheUsersRecommendations() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "New homes");
        // The action bar item picked by the "XTActionBar/-1" selector opens the history, which
        // must hold exactly the one stored recommendation and its status.
        d.click("btn_tuijian").click("XTActionBar/-1").await(() -> d.current() instanceof BuildingRecommendHistoryActivity
                && d.screen().contains("[list] list of 1 rows") && d.screen().contains("[status] Visited"));
        assertEquals(BuildingRecommendHistoryActivity.class, d.current().getClass());
        String history = d.screen();
        assertTrue(history, history.contains("[list] list of 1 rows"));
        assertTrue(history, history.contains("[buildname] Hill View") && history.contains("[status] Visited"));
    }
}
