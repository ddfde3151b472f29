/*
 * Posts rated comments on a tour and checks their order, runs a live post's comment, reply and
 * praise, and takes an order from the list through payment to a refund. Checks read screen text
 * through AppDriver and rows of the store that StubServer.startShared() exposes. The travel list's
 * rows are picked by index: the waits show row 2 is a tour with no comments and row 3 a live post.
 * The order test makes its order by signing up, then marks it paid by writing orderstatus into the
 * store row, which the app shows on its next list load.
 */
package com.tortenor.property.services;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.travel.PostCommentActivity;
import com.tortenor.property.activities.travel.TravelCommDetailActivity;
import com.tortenor.property.activities.travel.TravelCommentListActivity;
import com.tortenor.property.activities.travel.TravelDetailLiveActivity;
import com.tortenor.property.activities.travel.TravelDetailSignActivity;
import com.tortenor.property.activities.travel.TravelLiveActivity;
import com.tortenor.property.activities.travel.TravelOrderDetailActivity;
import com.tortenor.property.activities.travel.TravelOrderListActivity;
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

/**
 * A rated comment on a tour (an empty one refused) shows on the tour and in its comment
 * list, where a second one goes on top; a live post opens (a view counted) and takes a comment, a
 * reply to it and a praise;
 * the resident's order is listed and opened unpaid, and
 * once paid (the test's own call: the payment stand-ins never pay) one joiner is refunded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class TravelOrdersJobTest {

    @Test
    public void commentsArePostedToTheTourAndListedNewestFirst() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        // The zero count is part of the wait, so the later count of 1 is this test's own comment.
        d.row("-", 2).await(() -> d.screen().contains("Autumn leaves walk") && d.screen().contains("全部评价（0）"));
        assertTrue(d.screen(), d.screen().contains("Autumn leaves walk") && d.screen().contains("全部评价（0）"));
        // With no comments, show_more_comment opens the form; submitting it empty keeps the form
        // open with a toast.
        d.click("show_more_comment").click("XTActionBar/-1");
        assertEquals(PostCommentActivity.class, d.current().getClass());
        assertEquals("请输入发表内容", d.lastToast());

        // A real submit returns to the tour, which shows the comment's title and a count of 1.
        d.type("message_title_text", "Lovely walk").click("XTActionBar/-1")
                .await(() -> d.current() instanceof TravelDetailSignActivity && d.screen().contains("[title_text] Lovely walk") && d.screen().contains("全部评价（1）"));
        assertEquals(d.screen(), TravelDetailSignActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[title_text] Lovely walk") && d.screen().contains("全部评价（1）"));

        // Now that the tour has a comment, show_more_comment opens the list, whose action opens
        // the form, and the submit comes back to that list.
        d.click("show_more_comment").click("XTActionBar/-1").type("message_title_text", "Second visit").click("XTActionBar/-1")
                .await(() -> d.current() instanceof TravelCommentListActivity && d.screen().contains("Second visit") && d.screen().contains("Lovely walk"));
        assertEquals(d.screen(), TravelCommentListActivity.class, d.current().getClass());
        String list = d.screen();
        // Both comments must be found, and the newer one must come first.
        assertTrue(list, list.indexOf("Second visit") >= 0 && list.indexOf("Second visit") < list.indexOf("Lovely walk"));
        JsonObject tour = StubServer.startShared().store.find("tours", "rid", "60");
        assertEquals(2, tour.getAsJsonArray("commenterlist").size());
        // No stars were set in either form, and the first stored comment has cmark "5".
        assertEquals("5", tour.getAsJsonArray("commenterlist").get(0).getAsJsonObject().get("cmark").getAsString());
    }

    @Test
    public void aLivePostTakesACommentAReplyAndAPraise() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        d.row("-", 3).await(() -> d.current() instanceof TravelDetailLiveActivity);
        assertEquals(TravelDetailLiveActivity.class, d.current().getClass());
        d.click("First stop at the lakeside.").await(() -> d.screen().contains("[sconent_text] Windy but sunny here."));
        assertEquals(TravelCommDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[sconent_text] Windy but sunny here."));
        // A send with an empty field is refused with a toast.
        d.click("send_out");
        assertEquals("请输入回复内容", d.lastToast());

        // a reply to Zhang Wei's comment, a comment of the user's own, then a praise of the post
        d.click("Windy but sunny here.").type("title_text", "Thanks!").click("send_out")
                .await(() -> d.screen().contains("回复 Zhang Wei: Thanks!") && d.screen().contains("[cmmtnum_text] 2"));
        assertTrue(d.screen(), d.screen().contains("回复 Zhang Wei: Thanks!") && d.screen().contains("[cmmtnum_text] 2"));
        // With no comment tapped, the text goes as a new comment and the count rises to 3.
        d.type("title_text", "Enjoy the ride").click("send_out")
                .await(() -> d.screen().contains("[sconent_text] Enjoy the ride") && d.screen().contains("[cmmtnum_text] 3"));
        String post = d.screen();
        assertTrue(post, post.contains("[sconent_text] Enjoy the ride") && post.contains("[cmmtnum_text] 3"));
        d.click("praisenum_text").await(() -> "点赞成功".equals(d.lastToast()));
        assertEquals("点赞成功", d.lastToast());
        JsonObject stored = StubServer.startShared().store.find("tourposts", "liveid", "2");
        assertEquals("3", stored.get("comments").getAsString());
        assertEquals("2", stored.get("praises").getAsString());
        // The store has the post's three comments, two praises and 13 views.
        assertEquals("13", stored.get("views").getAsString());
        JsonObject reply = StubServer.startShared().store.find("tourlivecomments", "sconent", "Thanks!");
        // The reply's ruserid is the replied-to author's user id, "1002".
        assertEquals("1002", reply.get("ruserid").getAsString());
    }

    @Test
    public void anOrderIsListedOpenedAndOncePaidAJoinerRefunded() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        d.row("-", 0).await(() -> d.screen().contains("全部评价（"));
        // The idle lets the join form open before its fields are typed into.
        d.click("sign_up_btn").click("add_adults").click("action_join").idle(500);
        d.type("joiner_name", "Li Ming").type("code_num", "320101199001010011").type("phone_num", "13800000001");
        d.click("match_condition").click("match_contract").click("pay_for_btn").click("确认")
                .await(() -> d.current() instanceof com.tortenor.property.activities.travel.TravelPayForActivity);
        while (d.current().getClass() != TravelLiveActivity.class) d.back();

        d.click("XTActionBar/-1").await(() -> d.screen().contains("[type_text] 待付款"));
        assertEquals(TravelOrderListActivity.class, d.current().getClass());
        String orders = d.screen();
        // The listed order shows unpaid, at 168.00, for one adult and no child.
        assertTrue(orders, orders.contains("[type_text] 待付款") && orders.contains("￥168.00") && orders.contains("1成人0儿童"));
        d.row("-", 0).await(() -> d.screen().contains("订单状态：待付款"));
        assertEquals(TravelOrderDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("订单状态：待付款"));
        // An unpaid order has no refund button.
        assertTrue(d.find("refund_btn") == null);

        List<JsonObject> mine = StubServer.startShared().store.findAll("tourorders", "userid", "1001");
        JsonObject order = mine.get(mine.size() - 1);
        // The test marks the order paid itself, by setting orderstatus "1" on the store row.
        order.addProperty("orderstatus", "1");
        // Two backs and reopening the list make it reload, so the paid state shows.
        d.back().back().click("XTActionBar/-1").await(() -> d.screen().contains("[type_text] 已付款"));
        assertTrue(d.screen(), d.screen().contains("[type_text] 已付款"));
        d.row("-", 0).await(() -> d.screen().contains("订单状态：已付款"));
        // The refund asks for confirmation, and the wait covers the toast and the new status on
        // screen.
        d.click("refund_btn").click("确认").await(() -> "退款申请已提交".equals(d.lastToast()) && d.screen().contains("订单状态：退款中"));
        assertEquals("退款申请已提交", d.lastToast());
        assertTrue(d.screen(), d.screen().contains("订单状态：退款中"));
        // The detail must not show 全部退款.
        assertFalse(d.screen(), d.screen().contains("全部退款"));
        assertEquals("3", order.get("orderstatus").getAsString());
        // After the refund the order's status is "3" and its first joiner's status is "2".
        assertEquals("2", order.getAsJsonArray("details").get(0).getAsJsonObject().get("status").getAsString());
    }
}
