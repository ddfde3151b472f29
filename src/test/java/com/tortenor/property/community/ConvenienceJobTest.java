/*
 * Opens the convenience module from the home grid and checks its shop list, type filtering,
 * paging, keyword search, a shop's detail with replies, and calls. A test that needs another
 * server answer installs its own rule on the shared StubServer and restores the list's rule by
 * registering CommunityRules again in finally; records added to the store are removed in finally
 * too. The helpers work together: fixers seeds forty repair shops that fill several pages, toEnd
 * drags the list with touch events built by finger until a further page loads, pick taps a type in
 * the list header's grid, and titles reads shop titles from the list's adapter.
 */
package com.tortenor.property.community;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.convenience.ConvenienceDetailActivity;
import com.tortenor.property.activities.convenience.ConvenienceMainActivity;
import com.tortenor.property.entities.ConvenienceResponseEntity.ConvenienceResponse;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Convenience services: list with types, its further pages and a keyword search; a shop's detail, a rated reply the shop's counts take; a type's shops; a call. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceJobTest {

    @Test
    public void aShopsDetailShowsItsMessagesAndTakesARatedReply() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // The wait on the first shop's call count keeps the checks from running before the list
        // has loaded.
        CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
        assertEquals(ConvenienceMainActivity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("[category_item] Repairs"));
        assertTrue(list, list.contains("Noodle House"));
        assertTrue(list, list.contains("[history_call_num] 12人拨打"));

        // Row 0 is the first shop; its detail loads the good-rating count and a comment count of 1
        // after it opens, hence the wait.
        d.row("listView", 0).await(() -> d.screen().contains("[good_text] 5个好评") && d.screen().contains("[comment_num_text] 1"));
        assertEquals(ConvenienceDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("Noodle House"));
        assertTrue(detail, detail.contains("[good_text] 5个好评"));
        assertTrue(detail, detail.contains("[comment_num_text] 1"));

        // Tapping evaluate_text sends the typed reply; the list then grows to four rows and shows
        // the reply under the signed-in user's nickname.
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
        // Every list request now fails with code 99999, so the first load shows the failure row.
        server.rule("conveniencelistapi", (req, store) -> {
            throw new StubServer.Fail("99999", "服务器错误");
        });
        try {
            // The types still appear, as they come from a request this rule does not replace.
            CommunitySession.openModule(d, "Convenience").await(() -> d.find("Repairs") != null && d.screen().contains("加载失败"));
        } finally {
            // Registering the rules again restores the list's handler before a type is tapped, so
            // the type's request succeeds.
            new stubserver.rules.CommunityRules().register(server);
        }
        assertTrue(d.screen(), d.screen().contains("加载失败"));
        d.click("Repairs").await(() -> d.screen().contains("[shop_name] Quick Fix Plumbing"));
        String list = d.screen();
        assertTrue(list, list.contains("[shop_name] Quick Fix Plumbing") && !list.contains("Noodle House"));
    }

    @Test
    public void aTypeOnTheGridsSecondPageListsItsOwnShops() throws Exception {
        // The types are changed in place in the store, so the app's next request sees nine types.
        JsonObject types = StubServer.startShared().store.get("conveniencetypes").getAsJsonObject();
        JsonArray seeded = types.getAsJsonArray("types");
        // six types more ahead of the seeded three: Laundry is the first of the grid's second page
        JsonArray more = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            JsonObject t = new JsonObject();
            // The new types take rids 41 to 46 and sit ahead of the seeded three.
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
            // The original array goes back even if the test fails, so other tests see the three
            // seeded types.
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

        // The first Repairs shop is shop 1102, seeded with three calls.
        d.row("listView", 0).await(() -> d.current() instanceof ConvenienceDetailActivity && d.screen().contains("[history_call_num] 3人拨打"));
        // Tapping the count opens a dialog; picking its first number leaves a dial intent among
        // the intents sent outside the app.
        d.click("history_call_num").row("dialogplus_list", 0)
                .await(() -> !d.outsideIntents().isEmpty() && Intent.ACTION_DIAL.equals(d.outsideIntents().get(d.outsideIntents().size() - 1).getAction()));
        Intent dial = d.outsideIntents().get(d.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0105551002", dial.getDataString());
        // The store's count went from 3 to 4, so the tap sent a count to the server.
        assertEquals("4", StubServer.startShared().store.find("conveniences", "rid", "1102").get("telnum").getAsString());
    }

    @Test
    public void aTypeTappedAfterTheLastPageStillLoadsItsNextPage() throws Exception {
        // The forty fixers are copies of a Repairs shop, so they belong to both the full list and
        // the Repairs type.
        List<JsonObject> fixers = fixers();
        try {
            AppDriver d = CommunitySession.signedIn();
            CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
            // Pages hold 15 rows: Fixer 27 arrives with page two of all shops and Fixer 40 with
            // page three.
            toEnd(d).await(() -> titles(d).contains("Fixer 27"));
            toEnd(d).await(() -> titles(d).contains("Fixer 40"));
            // Page one of Repairs ends at Fixer 14, so it is checked before moving on.
            pick(d, "Repairs").await(() -> !titles(d).contains("Noodle House") && titles(d).contains("Fixer 14"));
            toEnd(d).await(() -> titles(d).size() > 15);
            List<String> shown = titles(d);
            // Page two of Repairs must run Fixer 15 to 29; Fixer 30 would mean a page other than
            // the second had loaded after the type was picked.
            assertTrue(shown.toString(), shown.contains("Fixer 15") && shown.contains("Fixer 29") && !shown.contains("Fixer 30"));
        } finally {
            for (JsonObject f : fixers) StubServer.startShared().store.remove("conveniences", f);
        }
    }

    @Test
    public void aRefreshAfterMorePagesLoadsPageTwoNext() throws Exception {
        List<JsonObject> fixers = fixers();
        try {
            AppDriver d = CommunitySession.signedIn();
            CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
            toEnd(d).await(() -> titles(d).contains("Fixer 27"));
            // the handler a pull on the list calls (the header's scroll animation never ends on the test's clock)
            PtrFrameLayout frame = (PtrFrameLayout) d.find("ptr_frame");
            // The handler is held in a private field, so it is reached by reflection.
            Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
            // A refresh loads page one again, so the list shrinks back to 15 rows.
            d.await(() -> titles(d).size() == 15);
            toEnd(d).await(() -> titles(d).size() > 15);
            List<String> shown = titles(d);
            // The next page after a refresh must be page two of all shops, Fixer 13 to 27, not the
            // page after the one reached before.
            assertTrue(shown.toString(), shown.contains("Fixer 13") && shown.contains("Fixer 27") && !shown.contains("Fixer 28"));
        } finally {
            for (JsonObject f : fixers) StubServer.startShared().store.remove("conveniences", f);
        }
    }

    @Test
    public void aKeywordTypedBeforeTheShopsCameFiltersThem() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        StubServer server = StubServer.startShared();
        // the list's own rule, held till the keyword is in
        StubServer.Rule[] list = new StubServer.Rule[1];
        // CommunityRules is registered on a throwaway server whose rule method only keeps the
        // list's handler, so the shared server is left untouched while that handler is captured.
        new stubserver.rules.CommunityRules().register(new StubServer(new java.io.File("stubs/stubserver")) {
            @Override
            public void rule(String key, Rule rule) {
                if (key.equals("conveniencelistapi")) list[0] = rule;
            }
        });
        CountDownLatch typed = new CountDownLatch(1);
        // The server thread waits up to 20 seconds for the keyword, then answers with the captured
        // handler, so the shops arrive only after the keyword is typed.
        server.rule("conveniencelistapi", (req, store) -> {
            try {
                typed.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new StubServer.Fail("99999", "interrupted");
            }
            return list[0].handle(req, store);
        });
        try {
            // The module is opened by hand so the keyword goes in straight after the click, while
            // the list's request is still waiting.
            d.row("category_gridView", 7);
            d.await(() -> d.find("Convenience") != null);
            d.click("Convenience").type("find_text", "Noodle");
            typed.countDown();
            d.await(() -> d.screen().contains("[shop_name] Noodle House"));
        } finally {
            // Counting down again in finally frees a waiting server thread even when the test
            // fails before the first countDown.
            typed.countDown();
            new stubserver.rules.CommunityRules().register(server);
        }
        List<String> shown = titles(d);
        // Exactly one shop title means the keyword filtered the shops that arrived after it.
        assertEquals(shown.toString(), 1, shown.size());
        assertEquals("Noodle House", shown.get(0));
    }

    @Test
    public void theListsHeaderPickedOpensNothing() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Convenience").await(() -> d.screen().contains("[history_call_num] 12人拨打"));
        // the header's row of the list (before the first shop's), as a confirm key on it picks it
        d.row("listView", -1);
        // Picking the header must leave the main list on screen with its shops.
        assertEquals(ConvenienceMainActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[shop_name] Noodle House"));
    }

    /** Forty repair shops more, Fixer 01 to 40: all shops and the repairs' alone fill three pages of 15 each. */
    private static List<JsonObject> fixers() throws Exception {
        // Each fixer copies shop 1102 with rid 2001 to 2040 and a zero-padded title, so i = 7
        // gives Fixer 07; the records store.add returns are kept for removal.
        StubServer.Store store = StubServer.startShared().store;
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            JsonObject f = store.find("conveniences", "rid", "1102").deepCopy();
            f.addProperty("rid", String.valueOf(2000 + i));
            f.addProperty("title", String.format("Fixer %02d", i));
            added.add(store.add("conveniences", f));
        }
        return added;
    }

    /** A finger draws the shop list up, slowly, till its end shows: where it lifts, the list asks for more. */
    private static AppDriver toEnd(AppDriver d) {
        ListView list = (ListView) d.find("listView");
        int rows = list.getCount();
        // Dragging stops once a load has added rows, once the last row shows, or after 20 drags.
        for (int i = 0; i < 20 && list.getCount() == rows && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // The drag runs down the list's middle from 80% to 20% of its height, moving the
            // content up by 60% of the list.
            float x = at[0] + list.getWidth() / 2f, from = at[1] + list.getHeight() * 0.8f, to = at[1] + list.getHeight() * 0.2f;
            // Every event of one drag shares this down time, as a single gesture.
            long down = SystemClock.uptimeMillis();
            finger(list, down, MotionEvent.ACTION_DOWN, x, from);
            for (int step = 1; step <= 10; step++) {
                // The moves are 50 ms apart on the main looper's clock, keeping the drag slow.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                finger(list, down, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // held still: no fling
            // A last move at the same point after the pause leaves no speed at the lift, so the
            // list stops where the finger leaves it.
            finger(list, down, MotionEvent.ACTION_MOVE, x, to);
            finger(list, down, MotionEvent.ACTION_UP, x, to);
            // The idle lets the page request the lift triggered be answered.
            d.idle(300);
        }
        return d;
    }

    /**
     * The type's own pick in the header's grid, as `row` picks a list's row: the grid, back on
     * screen after a load brought more rows, takes a tap only once it is laid out again.
     */
    private static AppDriver pick(AppDriver d, String type) {
        ((ListView) d.find("listView")).setSelection(0); // back up to the header
        // After the selection change the header is back on screen; the idle gives its grid time to
        // be laid out before the tap.
        View item = d.idle(300).find(type);
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int at = grid.getPositionForView(item);
        // Clicking through the grid with the item's position and id is what a tap on that type
        // does.
        grid.performItemClick(item, at, grid.getItemIdAtPosition(at));
        d.settle();
        return d;
    }

    private static void finger(View v, long down, int action, float x, float y) {
        // The event's time is now while its down time is the gesture's start, with no meta keys.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // Dispatching from the root view routes the event as a real touch, through any parent that
        // may intercept it.
        v.getRootView().dispatchTouchEvent(e);
        // The event goes back to the pool once dispatched.
        e.recycle();
    }

    private static List<String> titles(AppDriver d) {
        ListView list = (ListView) d.find("listView");
        List<String> titles = new ArrayList<>();
        // The adapter's rows include the list's header, so only ConvenienceResponse rows are taken
        // as shops.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ConvenienceResponse) titles.add(((ConvenienceResponse) row).getTitle());
        }
        return titles;
    }
}
