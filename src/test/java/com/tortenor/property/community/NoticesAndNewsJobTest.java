/*
 * Signs in and checks the Notices and News modules: the lists they show, a detail with its
 * comments, and a new comment that the server stores and counts. Each detail is read only after
 * await confirms that the server's reply has been drawn. Reopening a row from the list is how a
 * stored change is confirmed.
 */
package com.tortenor.property.community;

import com.tortenor.property.activities.community.CommunityNoticeActivity;
import com.tortenor.property.activities.community.CommunityNoticeDetailActivity;
import com.tortenor.property.activities.communityNew.CommunityNewDetailActivity;
import com.tortenor.property.activities.communityNew.CommunityNewMainActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The community's notices and news: list, detail, comment. */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndNewsJobTest {

    @Test
    public void aNoticeIsReadAndCommentedAndAnEmptyCommentIsRefused() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Notices").await(() -> d.screen().contains("Water off on Friday") && d.screen().contains("Fire drill next week"));
        assertEquals(CommunityNoticeActivity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("Water off on Friday"));
        assertTrue(list, list.contains("Fire drill next week"));
        // The store also holds a notice from another community, and it must not appear in the
        // signed-in community's list.
        assertFalse("another community's notice", list.contains("River Court parking"));

        // The detail's comment count and its one seeded comment both come from the server, so both
        // are awaited before the screen's class is checked.
        d.row("community_notice_list", 0).await(() -> d.screen().contains("[community_notice_detail_comment_count] 1")
                && d.screen().contains("Thanks for telling us early."));
        assertEquals(CommunityNoticeDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[community_notice_detail_comment_count] 1"));
        assertTrue(d.screen(), d.screen().contains("Thanks for telling us early."));

        // Sending with nothing typed shows a toast instead of calling the server, so lastToast can
        // be checked without waiting.
        d.click("send_out");
        assertEquals("请输入回复内容", d.lastToast());
        d.type("title_text", "See you on Friday").click("send_out")
                .await(() -> d.screen().contains("[nickname_text] Li Ming") && d.screen().contains("See you on Friday"));
        String detail = d.screen();
        assertTrue(detail, detail.contains("[nickname_text] Li Ming"));
        assertTrue(detail, detail.contains("See you on Friday"));

        // Reopening the notice reloads the count from the server: the 1 seeded comment plus the
        // new one gives 2.
        d.back().row("community_notice_list", 0).await(() -> d.screen().contains("[community_notice_detail_comment_count] 2"));
        assertTrue("the server counts the new comment", d.screen().contains("[community_notice_detail_comment_count] 2"));
    }

    @Test
    public void newsAreListedByTypeAndCommented() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // The wait covers both the first type's list and the second type's page, which loads on
        // its own.
        CommunitySession.openModule(d, "News").await(() -> d.screen().contains("Recycling bins moved")
                && d.screen().contains("list of 2 rows\n  [community_notice_title] Meet the choir"));
        assertEquals(CommunityNewMainActivity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("New playground opens"));
        assertTrue(list, list.contains("Recycling bins moved"));
        assertTrue(list, list.contains("[psts_tab_title] Neighbours"));
        assertTrue("the second type's page holds its one news", list.contains("list of 2 rows\n  [community_notice_title] Meet the choir"));

        // The class is part of the wait, so text still showing on the list screen cannot end the
        // wait early.
        d.row("community_notice_list", 1).await(() -> d.current() instanceof CommunityNewDetailActivity && d.screen().contains("Much easier to reach now."));
        assertEquals(CommunityNewDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Much easier to reach now."));
        // The wait ends when the new comment shows under the signed-in person's nickname.
        d.type("title_text", "Good change").click("send_out").await(() -> d.screen().contains("[nickname_text] Li Ming"));
        assertTrue(d.screen(), d.screen().contains("Good change"));
    }

    @Test
    public void theAvatarOfOnesOwnNewNewsCommentOpensNothing() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "News").await(() -> d.screen().contains("Recycling bins moved"));
        d.row("community_notice_list", 1).await(() -> d.current() instanceof CommunityNewDetailActivity && d.screen().contains("Much easier to reach now."));
        d.type("title_text", "Good change").click("send_out").await(() -> d.screen().contains("[nickname_text] Li Ming"));
        // the new comment is the list's first row, under the news header
        d.click("head_photo_img");
        // Tapping the avatar on one's own comment leaves the detail as the current screen; the
        // screen text serves as the failure message.
        assertEquals(d.screen(), CommunityNewDetailActivity.class, d.current().getClass());
    }
}
