/*
 * Drives the signed-in app through the Events module with the AppDriver from
 * CommunitySession.signedIn(). Each screen is read as text lines of the form "[view id] text".
 * Calls to await wait until the server's replies have been drawn. All the event data comes from
 * the shared StubServer store, so the case that adds an event removes it again in a finally block.
 * Comments and sign-ups are confirmed by reopening a row, which reloads the detail from the
 * server.
 */
package com.tortenor.property.community;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.activity.ActApplyListActivity;
import com.tortenor.property.activities.activity.ActCommentListActivity;
import com.tortenor.property.activities.activity.ActDetailActivity;
import com.tortenor.property.activities.activity.ActListActivity;
import com.tortenor.property.activities.activity.ActRegisterActivity;
import com.tortenor.property.activities.activity.CardTicketActivity;
import com.tortenor.property.activities.circle.ActivitiesDetailActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events: list, detail, sign-up (with its empty-form check), comments, applicants (and their full pages); a past event's page and comment; card tickets. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobTest {

    @Test
    public void signingUpAndCommentingShowInTheEventsDetail() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // The list fills only after the server replies, so the await waits for both seeded events;
        // asserting right after openModule could see an empty list.
        CommunitySession.openModule(d, "Events").await(() -> d.screen().contains("Dumpling evening") && d.screen().contains("Morning run"));
        assertEquals(ActListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Dumpling evening"));
        assertTrue(d.screen(), d.screen().contains("Morning run"));

        // Row 1 is Morning run (the drill case below opens the same row), and it starts with no
        // sign-ups, so its count reads 0.
        d.row("act_list", 1).await(() -> d.screen().contains("[act_person] 报名人数 0人"));
        assertEquals(ActDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[act_person] 报名人数 0人"));

        d.click("button_apply");
        assertEquals(ActRegisterActivity.class, d.current().getClass());
        // Submitting before any field is typed must leave the register screen open and show the
        // empty-form message.
        d.click("button_submit");
        assertTrue("an empty form is refused", d.screen().contains("信息全不能为空"));
        // two people: the second row's name and phone are the 4th and 5th clickables (after row 1's delete)
        d.type("editText_owner_name", "Li Ming").type("editText_owner_tel", "13800000001").click("textView_add")
                .type("linearLayout_person_add/3", "Wang Fang").type("linearLayout_person_add/4", "13800000002").click("button_submit")
                .await(() -> "成功".equals(d.lastToast()) && !d.screen().contains("dialog:"));
        // The await above also waits for the progress dialog to close, so the toast checked here
        // is the final answer to the submission.
        assertEquals("成功", d.lastToast());

        // the detail is single-task: sign-up brings it back, one back returns to the list
        d.back();
        assertEquals(ActListActivity.class, d.current().getClass());
        // Reopening the row reloads the detail from the server. The two people typed above make
        // the count 2, but they were sent as one application, so the applicant list has 1 row.
        d.row("act_list", 1).await(() -> d.screen().contains("[act_person] 报名人数 2人") && d.screen().contains("[apply_list] list of 1 rows"));
        String detail = d.screen();
        assertTrue(detail, detail.contains("[act_person] 报名人数 2人"));
        assertTrue(detail, detail.contains("[apply_list] list of 1 rows"));
        // the limit is 2: the detail's own check refuses another sign-up
        d.click("button_apply");
        assertEquals("报名人数已满", d.lastToast());
        assertEquals(ActDetailActivity.class, d.current().getClass());

        // button_comment opens the input, evaluate_title takes the text and clicking evaluate_text
        // sends it. The wait ends when the detail's comment list has one row.
        d.click("button_comment").type("evaluate_title", "Count me in").click("evaluate_text").await(() -> d.screen().contains("[comment_list] list of 1 rows"));
        // Going back to the list and reopening the row shows that the comment was stored by the
        // server, not only added to the open screen.
        d.back().row("act_list", 1).await(() -> d.screen().contains("[comment_list] list of 1 rows"));
        assertTrue(d.screen(), d.screen().contains("[comment_list] list of 1 rows"));
    }

    @Test
    public void theApplicantAndCommentPagesListTheServersRowsAndAPastEventTakesAComment() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Events").await(() -> d.screen().contains("Dumpling evening") && d.screen().contains("Morning run"));
        // Row 0 is the other seeded event. Waiting for the act_person label makes sure the detail
        // has loaded before its item rows are clicked.
        d.row("act_list", 0).await(() -> d.screen().contains("[act_person] "));
        d.click("item_apply").await(() -> d.screen().contains("[apply_nickname] Wang Fang"));
        assertEquals(ActApplyListActivity.class, d.current().getClass());
        // The seeded applicant signed up 2 people in one application, which shows as that row's
        // person count.
        assertTrue(d.screen(), d.screen().contains("[apply_nickname] Wang Fang") && d.screen().contains("[apply_person] 2 人"));
        d.back().click("item_comment").await(() -> d.screen().contains("[title_text] Can we bring children?"));
        assertEquals(ActCommentListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[title_text] Can we bring children?"));

        // Backs out of the events pages before the next module is opened.
        d.back().back().back().back();
        CommunitySession.openModule(d, "Past events").await(() -> d.screen().contains("Autumn fair"));
        // The past event's detail hands its text to a WebView with loadDataWithBaseURL, so the
        // wait polls the Robolectric shadow until that call has been made.
        d.row("activities_list_view", 0).await(() -> d.find("web_view") != null && shadowOf((WebView) d.find("web_view")).getLastLoadDataWithBaseURL() != null);
        assertEquals(ActivitiesDetailActivity.class, d.current().getClass());
        assertTrue(shadowOf((WebView) d.find("web_view")).getLastLoadDataWithBaseURL().data.contains("autumn fair"));
        d.type("title_text", "Great fair").click("send_out").await(() -> d.screen().contains("[nickname_text] Li Ming\n  [title_text] Great fair"));
        assertTrue(d.screen(), d.screen().contains("[nickname_text] Li Ming\n  [title_text] Great fair"));
        // The comment is also checked in the server's store, under the past event's activityid 601
        // and the field name sconent.
        assertEquals("Great fair", StubServer.startShared().store.find("pastactivitycomments", "activityid", "601").get("sconent").getAsString());
    }

    @Test
    public void aDrillToAnotherEventFromAnOpenDetailShowsThatEvent() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Events").await(() -> d.screen().contains("Morning run"));
        // Opening Morning run first makes the single-task detail the current screen, so the drill
        // has to reuse that screen and replace its content.
        d.row("act_list", 1).await(() -> d.screen().contains("[act_name] Morning run"));
        // a drill (banner or page) to the event 901 while the single-task detail is open
        DrillRouter.dispatchDrill(d.current(), "1029", "1", "901");
        // The wait passes only when the same detail shows the drilled event's name in place of
        // Morning run.
        d.await(() -> d.screen().contains("[act_name] Dumpling evening"));
        assertEquals(ActDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[act_name] Dumpling evening"));
    }

    @Test
    public void anEventWithoutADeadlineOpensItsSignUp() throws Exception {
        StubServer.Store store = StubServer.startShared().store;
        // The new event is a deep copy of event 902, so the shared store's own row stays
        // unchanged. Only the id, name and count are set, and the deadline is removed.
        JsonObject event = store.find("events", "rid", "902").deepCopy();
        event.addProperty("rid", "903");
        event.addProperty("name", "Book swap");
        event.addProperty("number", "0");
        event.remove("deadline");
        store.add("events", event);
        try {
            AppDriver d = CommunitySession.signedIn();
            CommunitySession.openModule(d, "Events").await(() -> d.screen().contains("Book swap"));
            // The added event is the list's third row (index 2), after the two seeded ones.
            d.row("act_list", 2).await(() -> d.screen().contains("[act_name] Book swap"));
            d.click("button_apply");
            // Even without a deadline, the detail opens the sign-up instead of refusing it.
            assertEquals(ActRegisterActivity.class, d.current().getClass());
        } finally {
            // Removing the event in finally keeps it out of the other cases, which share the same
            // store, even when an assertion fails.
            store.remove("events", event);
        }
    }

    @Test
    public void cardTicketsListTheShopsGoods() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // There is no await, so the screen is read at once: the title and the missing retry notice
        // are checked straight away, and the goods rows are awaited separately.
        CommunitySession.openModule(d, "Card tickets");
        assertEquals(CardTicketActivity.class, d.current().getClass());
        String screen = d.screen();
        assertTrue(screen, screen.contains("酱宝卡券"));
        assertTrue("the server's list has goods: no empty or error notice", !screen.contains("点击重试"));
        // await returns whether its condition came true, so its result is asserted directly.
        assertTrue(screen, d.await(() -> d.screen().contains("[title_textview] Spring water 18L")));
        assertTrue(d.screen(), d.screen().contains("[title_textview] Fruit box"));
    }
}
