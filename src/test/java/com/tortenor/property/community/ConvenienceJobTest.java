package com.tortenor.property.community;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.convenience.ConvenienceDetailActivity;
import com.tortenor.property.activities.convenience.ConvenienceMainActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Convenience services: list with types, a shop's detail, a rated reply the shop's counts take; a type's shops; a call. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceJobTest {

    @Test
    public void aShopsDetailShowsItsMessagesAndTakesARatedReply() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
        assertEquals(ConvenienceMainActivity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("[category_item] Repairs"));
        assertTrue(list, list.contains("Noodle House"));
        assertTrue(list, list.contains("[history_call_num] 12人拨打"));

        d.row("listView", 0).await(() -> d.screen().contains("[good_text] 5个好评") && d.screen().contains("[comment_num_text] 1"));
        assertEquals(ConvenienceDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("Noodle House"));
        assertTrue(detail, detail.contains("[good_text] 5个好评"));
        assertTrue(detail, detail.contains("[comment_num_text] 1"));

        d.type("evaluate_title", "Tasty and quick").click("evaluate_text")
                .await(() -> d.screen().contains("[listView] list of 4 rows") && d.screen().contains("[title_text] Tasty and quick"));
        String again = d.screen();
        assertTrue(again, again.contains("[listView] list of 4 rows"));
        assertTrue(again, again.contains("[title_text] Tasty and quick"));
        assertTrue(again, again.contains("[nickname_text] Li Ming"));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorRowAndATypesShopsAfterIt() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        StubServer server = StubServer.startShared();
        server.rule("conveniencelistapi", (req, store) -> {
            throw new StubServer.Fail("99999", "服务器错误");
        });
        try {
            CommunitySession.openModule(d, "Convenience").await(() -> d.find("Repairs") != null && d.screen().contains("加载失败"));
        } finally {
            new stubserver.rules.CommunityRules().register(server);
        }
        assertTrue(d.screen(), d.screen().contains("加载失败"));
        d.click("Repairs").await(() -> d.screen().contains("[shop_name] Quick Fix Plumbing"));
        String list = d.screen();
        assertTrue(list, list.contains("[shop_name] Quick Fix Plumbing") && !list.contains("Noodle House"));
    }

    @Test
    public void aTypeOnTheGridsSecondPageListsItsOwnShops() throws Exception {
        JsonObject types = StubServer.startShared().store.get("conveniencetypes").getAsJsonObject();
        JsonArray seeded = types.getAsJsonArray("types");
        // six types more ahead of the seeded three: Laundry is the first of the grid's second page
        JsonArray more = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("rid", "4" + i);
            t.addProperty("value", "Type " + i);
            more.add(t);
        }
        more.addAll(seeded);
        types.add("types", more);
        try {
            AppDriver d = CommunitySession.signedIn();
            CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
            d.click("Laundry").await(() -> d.screen().contains("[shop_name] Clean Laundry") && !d.screen().contains("Noodle House"));
            String list = d.screen();
            assertTrue(list, list.contains("[shop_name] Clean Laundry") && !list.contains("Noodle House"));
        } finally {
            types.add("types", seeded);
        }
    }

    @Test
    public void aTypeListsItsShopsAndACallIsCountedBeforeTheDialerOpens() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
        d.click("Repairs").await(() -> d.screen().contains("[shop_name] Quick Fix Plumbing") && !d.screen().contains("Noodle House"));
        String list = d.screen();
        assertTrue(list, list.contains("[shop_name] Quick Fix Plumbing") && !list.contains("Noodle House"));

        d.row("listView", 0).await(() -> d.current() instanceof ConvenienceDetailActivity && d.screen().contains("[history_call_num] 3人拨打"));
        d.click("history_call_num").row("dialogplus_list", 0)
                .await(() -> !d.outsideIntents().isEmpty() && Intent.ACTION_DIAL.equals(d.outsideIntents().get(d.outsideIntents().size() - 1).getAction()));
        Intent dial = d.outsideIntents().get(d.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0105551002", dial.getDataString());
        assertEquals("4", StubServer.startShared().store.find("conveniences", "rid", "1102").get("telnum").getAsString());
    }
}
