package com.tortenor.property.community;

import com.tortenor.property.activities.activity.ActDetailActivity;
import com.tortenor.property.activities.activity.ActListActivity;
import com.tortenor.property.activities.activity.ActRegisterActivity;
import com.tortenor.property.activities.activity.CardTicketActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: events: list, detail, sign-up (with its empty-form check), comments, applicants; card tickets. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobTest {

    @Test
    public void signingUpAndCommentingShowInTheEventsDetail() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Events");
        assertEquals(ActListActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Dumpling evening"));
        assertTrue(d.screen(), d.screen().contains("Morning run"));

        d.row("act_list", 1);
        assertEquals(ActDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[act_person] 报名人数 0人"));

        d.click("button_apply");
        assertEquals(ActRegisterActivity.class, d.current().getClass());
        d.click("button_submit");
        assertTrue("an empty form is refused", d.screen().contains("信息全不能为空"));
        d.type("editText_owner_name", "Li Ming").type("editText_owner_tel", "13800000001").click("button_submit");
        assertEquals("成功", d.lastToast());

        // the detail is single-task: sign-up brings it back, one back returns to the list
        d.back();
        assertEquals(ActListActivity.class, d.current().getClass());
        d.row("act_list", 1);
        String detail = d.screen();
        assertTrue(detail, detail.contains("[act_person] 报名人数 1人"));
        assertTrue(detail, detail.contains("[apply_list] list of 1 rows"));

        d.type("evaluate_title", "Count me in").click("evaluate_text").idle(500);
        d.back().row("act_list", 1);
        assertTrue(d.screen(), d.screen().contains("[comment_list] list of 1 rows"));
    }

    @Test
    public void cardTicketsLoadTheShopListWithoutTheEmptyNotice() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Card tickets");
        assertEquals(CardTicketActivity.class, d.current().getClass());
        String screen = d.screen();
        assertTrue(screen, screen.contains("酱宝卡券"));
        assertTrue("the server's list has goods: no empty or error notice", !screen.contains("点击重试"));
    }
}
