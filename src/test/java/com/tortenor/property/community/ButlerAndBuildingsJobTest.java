/*
 * Covers two jobs of a signed-in session, each started from a home-screen module through an
 * AppDriver. The butler test rates a butler first with no stars, to see the submission refused,
 * and then with two stars, and reads the new score from the list adapter's entity. The building
 * test opens a building's detail, expands its extra facts and submits a customer recommendation,
 * first with a phone number the form keeps on screen, then with one that lets it close.
 */
package com.tortenor.property.community;

import android.widget.ListView;
import android.widget.RatingBar;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.building.BuildingRecommendCustomersActivity;
import com.tortenor.property.activities.building.BuildingRecommendDetailActivity;
import com.tortenor.property.activities.building.BuildingRecommendListActivity;
import com.tortenor.property.activities.butler.ButlerActivity;
import com.tortenor.property.activities.butler.ButlerGradeActivity;
import com.tortenor.property.entities.ButlerEntity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Grading a butler; recommending a customer for a new building. */
@RunWith(RobolectricTestRunner.class)
public class ButlerAndBuildingsJobTest {

    @Test
    public void aButlersGradeTakesTheNewScore() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Butler").await(() -> d.screen().contains("[butler_list] list of 2 rows"));
        assertEquals(ButlerActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Zhou Jie"));
        assertTrue(d.screen(), d.screen().contains("[butler_list] list of 2 rows"));

        d.click("butler_grade").await(() -> d.screen().contains("[butler_name] Zhou Jie"));
        assertEquals(ButlerGradeActivity.class, d.current().getClass());
        // The stars sit inside the view found by the id name write_butler_reply_star, so the
        // RatingBar is reached through R.id.ratingBar and set directly instead of by touch.
        RatingBar stars = (RatingBar) d.find("write_butler_reply_star").findViewById(R.id.ratingBar);
        stars.setRating(0);
        d.type("evaluate_title", "Very helpful").click("evaluate_text");
        // With zero stars the click on evaluate_text must end in this toast; the title typed just
        // before stays in its field for the second try.
        assertEquals("请先评分", d.lastToast());
        stars.setRating(2);
        // The typed title is cut out of the screen text first, so the wait ends only when the same
        // words appear somewhere else on the screen, as the posted reply.
        d.click("evaluate_text").await(() -> d.screen().replace("[evaluate_title] Very helpful", "").contains("Very helpful"));
        assertTrue(d.screen(), d.screen().contains("Very helpful"));
        // the server's new average of 5, 4 and 2 stars goes back to the butler's row
        d.back();
        ListView butlers = (ListView) d.find("butler_list");
        // Item 0 is the graded butler: (5 + 4 + 2) / 3 = 3.67, which the entity holds rounded as
        // "3.7".
        assertEquals("3.7", ((ButlerEntity) butlers.getAdapter().getItem(0)).getLevelscore());
    }

    @Test
    public void aCustomerIsRecommendedForABuilding() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "New homes").await(() -> d.screen().contains("[list] list of 2 rows"));
        assertEquals(BuildingRecommendListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Lakeside Phase II"));
        assertTrue(d.screen(), d.screen().contains("[list] list of 2 rows"));

        d.row("list", 0).await(() -> d.screen().contains("[build_desc] 共有12幢楼信息，详见更多"));
        assertEquals(BuildingRecommendDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[build_desc] 共有12幢楼信息，详见更多"));
        assertTrue(d.screen(), !d.screen().contains("销售情况"));
        d.click("item_more");
        assertTrue(d.screen(), d.screen().contains("销售情况：On sale") && d.screen().contains("建筑类型：Flats"));
        d.back().click("btn_tuijian");
        assertEquals(BuildingRecommendCustomersActivity.class, d.current().getClass());
        // A three-digit phone number is not accepted, so the form must still be the current
        // activity after the click.
        d.type("editText_client_name", "Chen Yu").type("editText_client_tel", "123").click("button_submit");
        assertTrue(d.screen(), d.current() instanceof BuildingRecommendCustomersActivity);
        d.type("editText_client_tel", "13700000008").click("button_submit")
                .await(() -> !(d.current() instanceof BuildingRecommendCustomersActivity));
        assertTrue(d.screen(), !(d.current() instanceof BuildingRecommendCustomersActivity));
    }
}
