/*
 * Drives the second-hand market module through AppDriver on a Robolectric screen set by the Config
 * qualifiers, each test starting from a signed-in home that ServicesSession turns into this
 * module. A step acts by view id or by visible text, then await holds until the rendered screen
 * text shows a marker, so the asserts after it read a settled screen. Each assert passes
 * d.screen() as its message, so a failure prints what was shown. Toasts are checked in that same
 * text as "toast: ...".
 */
package com.tortenor.property.services;

import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.secondhandmarket.SecondHandProdDetailActivity;
import com.tortenor.property.activities.secondhandmarket.SecondHandSearchActivity;
import com.tortenor.property.activities.secondhandmarket.SecondHandSearchHistoryActivity;
import com.tortenor.property.activities.secondhandmarket.SecondhandActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The second-hand market's home lists the newest item, which opens with one more view
 * counted; a title search finds only the matching item and the keyword stays in the history; a
 * category of the home lists only its items; a comment of an item is shown and a tap on it
 * addresses the reply to its author, and a reply sent is listed when the item opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class SecondHandJobTest {

    @Test
    public void newestItemOpensAndTitleSearchFindsTheMatch() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        // The home list fills after its load, so the activity check waits until the newest item's
        // title is on screen.
        d.await(() -> d.screen().contains("Desk lamp"));
        assertEquals(d.screen(), SecondhandActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Desk lamp"));

        // Row 0 of the home list is the newest item. Waiting for the view count as well as the
        // title makes sure the detail shows the count after this open, 4, and not a count from
        // before it.
        d.row("recycler_view", 0).await(() -> d.screen().contains("[title_tv] Desk lamp") && d.screen().contains("浏览4"));
        assertEquals(d.screen(), SecondHandProdDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("[title_tv] Desk lamp") && detail.contains("浏览4"));
        // Back returns to the home, where the search field is.
        d.back();

        // A tap on the home's search field opens the history screen instead of searching in place.
        // The check right after it has no await, so the switch is already done when click returns.
        d.click("search_edittext");
        assertEquals(SecondHandSearchHistoryActivity.class, d.current().getClass());
        // search_friend_tv runs the typed keyword and opens the result screen.
        d.type("attention_search_edit", "bike").click("search_friend_tv").await(() -> d.screen().contains("Children's bike"));
        assertEquals(d.screen(), SecondHandSearchActivity.class, d.current().getClass());
        String found = d.screen();
        assertTrue(found, found.contains("Children's bike"));
        // The bookshelf must be absent, which shows the list is filtered and not simply every
        // item.
        assertFalse(found, found.contains("Oak bookshelf"));

        // Back from the results lands on the history screen, which by now lists the keyword.
        d.back();
        assertTrue(d.screen(), d.screen().contains("bike"));
    }

    @Test
    public void clearedSearchHistoryListsOnlyLaterKeywords() throws Exception {
        // Opens the module straight onto the search history screen.
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand").click("search_edittext");
        d.type("attention_search_edit", "bike").click("search_friend_tv").await(() -> d.screen().contains("Children's bike"));
        // After one search, back returns to the history and delete_iv clears it; "[text1] bike" is
        // how that keyword's history row shows.
        d.back().click("delete_iv");
        assertFalse(d.screen(), d.screen().contains("[text1] bike"));
        // This search comes after the clear, so only its keyword may be saved.
        d.type("attention_search_edit", "lamp").click("search_friend_tv").await(() -> d.screen().contains("Desk lamp"));
        d.back();
        // Both halves are needed: "lamp" shows that saving still works after the clear, and no
        // "bike" shows that the clear lasted.
        assertTrue(d.screen(), d.screen().contains("[text1] lamp") && !d.screen().contains("[text1] bike"));
    }

    @Test
    public void aCategoryOfTheHomeListsItsItems() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        // Four columns in two rows take all four seeded categories.
        d.await(() -> d.screen().contains("[category_item] Children"));
        assertTrue(d.screen(), d.screen().contains("[category_gridView] list of 4 rows") && d.screen().contains("[category_item] Books"));
        // Tapping the category by its label opens the result screen filtered to that category.
        d.click("Children").await(() -> d.screen().contains("Children's bike"));
        assertEquals(d.screen(), SecondHandSearchActivity.class, d.current().getClass());
        String found = d.screen();
        assertTrue(found, found.contains("Children's bike"));
        // Neither item from the other seeded categories may show.
        assertFalse(found, found.contains("Desk lamp") || found.contains("Oak bookshelf"));
    }

    @Test
    public void aCommentRowShowsAndATapAddressesTheReply() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        d.await(() -> d.screen().contains("Oak bookshelf"));
        // The item's detail loads its comments after opening, so the wait is for the comment text.
        d.click("Oak bookshelf").await(() -> d.screen().contains("[sconent_text] Is it still available?"));
        assertEquals(d.screen(), SecondHandProdDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[snickname_text] Li Ming"));
        // Tapping a comment's text starts a reply to it.
        d.click("Is it still available?");
        // The reply field now carries the reply prefix with the comment author's name.
        assertTrue(d.screen(), d.screen().contains("[title_text] (field: 回复 Li Ming:)"));
    }

    @Test
    public void aCommentRowPickedInTheListLeavesTheItemShown() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        d.await(() -> d.screen().contains("Oak bookshelf"));
        d.click("Oak bookshelf").await(() -> d.screen().contains("[sconent_text] Is it still available?"));
        // the list's own pick of the row (a key press on it), not a tap on the row's view
        d.row("comment_list", 0);
        // The pick through the list must not move to another screen.
        assertEquals(d.screen(), SecondHandProdDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[sconent_text] Is it still available?"));
    }

    @Test
    public void aReplySentToACommentIsListedWhenTheItemOpensAgain() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        d.await(() -> d.screen().contains("Oak bookshelf"));
        d.click("Oak bookshelf").await(() -> d.screen().contains("[sconent_text] Is it still available?"));
        // The tap on the comment addresses the reply; the typed text then goes after that prefix,
        // and send_out posts it.
        d.click("Is it still available?").type("title_text", "周六下午可以来看吗？").click("send_out");
        d.await(() -> d.screen().contains("toast: 留言成功！"));
        // Back waits for the home, so the next tap finds the item's title in the home list.
        d.back().await(() -> d.current() instanceof SecondhandActivity);
        // The reopened detail reloads its comments: the reply is listed as the prefix with the
        // author's name followed by the typed text.
        d.click("Oak bookshelf").await(() -> d.screen().contains("[sconent_text] 回复 Li Ming: 周六下午可以来看吗？"));
        assertEquals(d.screen(), SecondHandProdDetailActivity.class, d.current().getClass());
    }

    @Test
    public void theCityPopupClosingResetsTheCityTextAndKeepsTheTimeSort() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        // A category opens the result screen, which has the time and area selector cells.
        d.click("Children").await(() -> d.screen().contains("Children's bike"));
        // The time cell sorts the list on this screen: a tap marks it active.
        d.click("time_selector_layout").click("area_selector_layout").click("cover_view");
        // Both colours come from resources, so the asserts follow the theme's values.
        int gray = d.current().getResources().getColor(R.color.gray_807c78);
        int active = d.current().getResources().getColor(R.color.striking_color);
        // Closing the popup returns the area text to gray, while the time cell keeps its active
        // colour.
        assertEquals(gray, ((TextView) d.find("area_selector_text")).getCurrentTextColor());
        assertEquals(active, ((TextView) d.find("time_selector_text")).getCurrentTextColor());
    }
}
