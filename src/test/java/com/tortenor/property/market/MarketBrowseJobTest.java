/*
 * Drives the market on a Robolectric screen of fixed size through AppDriver, each test opening the
 * market anew with MarketOrdersJobTest.openMarket and then tapping views by id or text. Checks
 * read app.screen(), a text dump where a list shows as "[id] list of N rows" and a view as "[id]
 * text". Each step waits on that text before asserting the same condition, with the dump as the
 * failure message. One test swaps a rule on the shared StubServer and restores the market rules in
 * finally, so later tests in the process get the usual goods again.
 */
package com.tortenor.property.market;

import android.view.View;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.tortenor.property.core.RealTabHost;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.rules.MarketRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Browsing: the home page's categories, slides and ad lead to the server's products of that class
 * and target, and the filter's price choice narrows them to that range; a product's detail lists
 * its evaluations by grade and leads to its store's home,
 * whose classes and search list the store's goods; a search lists the matching products and
 * stores and keeps the keyword in the history until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MarketBrowseJobTest {

    @Test
    public void aHomeCategoryListsThatClassesProductsAndTheAdOpensItsProduct() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // The like list's header (slides, group buys, classes) takes the whole row of its two-column grid.
        View likes = app.find("recycler_view");
        // Row 0 is the header; its width must equal the RecyclerView's own width, not half of it.
        assertEquals(likes.getWidth(), ((android.support.v7.widget.RecyclerView) likes).getLayoutManager().findViewByPosition(0).getWidth());
        ViewPagerEx slides = (ViewPagerEx) app.find("daimajia_slider_viewpager");
        // Two real slides behind an adapter that cycles, so the pager's position is far larger
        // than the slide index.
        assertEquals(2, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());
        // Rounding down to an even position selects slide 0, for example position 5 becomes 4;
        // this holds only while the real count is 2.
        slides.setCurrentItem(slides.getCurrentItem() - slides.getCurrentItem() % 2, false); // the first slide (it cycles)
        // Tapping the first slide must open its product's detail page.
        shownPage(slides).performClick();
        app.await(() -> app.screen().contains("[prod_title_tv] Rice 5kg"));
        assertTrue(app.screen(), app.screen().contains("[prod_title_tv] Rice 5kg"));
        // The ad image under the slides opens a different product from the first slide.
        app.back().click("ad_home_iv").await(() -> app.screen().contains("[prod_title_tv] Bath towel"));
        assertTrue(app.screen(), app.screen().contains("[prod_title_tv] Bath towel"));

        // Row 0 of the category strip opens the class page, whose header shows the class name.
        app.back().row("categroy_recycle_view", 0).await(() -> app.screen().contains("[count_header_tv] Groceries"));
        assertTrue(app.screen(), app.screen().contains("[count_header_tv] Groceries"));
        // A sub-class tab narrows the list; the check that no other goods show is made two lines
        // below.
        app.click("Food").await(() -> app.screen().contains("[recycler_view] list of 3 rows") && app.screen().contains("Fruit basket"));
        String list = app.screen();
        assertTrue(list, list.contains("[recycler_view] list of 3 rows") && list.contains("Rice 5kg")
                && list.contains("Olive oil 1L") && list.contains("Fruit basket"));
        assertFalse(list, list.contains("Bath towel"));
        // The pause lets the filter panel open before row 0 of the price grid is chosen;
        // confirming narrows the three goods to one.
        app.click("筛选").idle(500).row("price_gridview", 0).click("确定").await(() -> app.screen().contains("[recycler_view] list of 1 rows"));
        assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Fruit basket"));
    }

    @Test
    public void aFilterWithGoodsAfterAnEmptyOneListsThemAgain() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // The pause lets the search page open after tapping the home search field.
        app.click("attention_search_edit").idle(1000);
        app.type("attention_search_edit", "oil").click("搜索").await(() -> app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Olive oil 1L"));
        // Searching with an empty keyword lists all five goods, giving the filter below the full
        // set to work on.
        app.type("attention_search_edit", "").click("search_tv").await(() -> app.screen().contains("[recycler_view] list of 5 rows"));
        // Nothing is priced from 200 to 300, so the empty image must appear.
        app.click("筛选").idle(500).type("min_price_et", "200").type("max_price_et", "300").click("确定")
                .await(() -> app.find("empty_image") != null);
        // A second range applied after the empty result must bring rows back, not leave the empty
        // state showing.
        app.click("筛选").idle(500).type("min_price_et", "0").type("max_price_et", "40").click("确定")
                .await(() -> app.screen().contains("Fruit basket"));
        String list = app.screen();
        assertTrue(list, list.contains("[recycler_view] list of 2 rows") && list.contains("Bath towel") && list.contains("Fruit basket"));
        // The empty image must be gone once goods are listed again.
        assertNull(list, app.find("empty_image"));
    }

    // Returns the slide view that the pager currently shows.
    private static View shownPage(ViewPagerEx pager) {
        // The pager is measured and laid out by hand at 720 by 300 px so that its children get
        // positions to compare.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the child whose left edge equals the pager's horizontal scroll.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Reached when no child lines up with the scroll, so the test fails here instead of
        // clicking the wrong page.
        throw new AssertionError("no slide shown");
    }

    @Test
    public void aProductsEvaluationsAreCountedByGradeAndItsStoreHomeListsTheStoresGoods() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // Row 0 of the recommended list opens the first product's detail.
        app.row("recommend_recycle_view", 0).await(() -> app.screen().contains("[prod_title_tv] Rice 5kg"));
        // The evaluation tab shows one evaluation in all, one in the good grade and none in the
        // bad grade.
        app.click("商品评价")
                .await(() -> app.screen().contains("[name_tv] 全部1") && app.screen().contains("Good rice, fast delivery"));
        String evaluations = app.screen();
        assertTrue(evaluations, evaluations.contains("[name_tv] 全部1") && evaluations.contains("[name_tv] 好评1")
                && evaluations.contains("[name_tv] 差评0"));
        assertTrue(evaluations, evaluations.contains("[user_name_tv] Wang Fang") && evaluations.contains("Good rice, fast delivery"));

        // The store link from the detail opens that store's home, which lists only its own goods.
        app.click("into_store_tv").await(() -> app.screen().contains("[store_name_tv] Fresh Mart") && app.screen().contains("Olive oil 1L"));
        String store = app.screen();
        assertTrue(store, store.contains("[store_name_tv] Fresh Mart") && store.contains("[desc_tv] Fresh Mart 5 off 100"));
        assertTrue(store, store.contains("Olive oil 1L") && !store.contains("Desk lamp"));
        // The sort icon opens the store's classes; after a pause, class row 0 lists three of the
        // store's goods.
        app.click("sort_type_iv").idle(1500).row("recycler_view", 0)
                .await(() -> app.screen().contains("[recycler_view] list of 3 rows") && app.screen().contains("Fruit basket"));
        assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 3 rows") && app.screen().contains("Fruit basket"));
        // The class's list, opened without a keyword, searches by the typed name.
        app.type("attention_search_edit", "oil").click("search_tv").await(() -> app.screen().contains("[recycler_view] list of 1 rows"));
        assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Olive oil 1L"));
        // Two backs return to the home page, and the same keyword sent through search_friend_tv
        // must find the same single product.
        app.back().back().click("attention_search_edit").idle(1000).type("attention_search_edit", "oil").click("search_friend_tv")
                .await(() -> app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Olive oil 1L"));
        assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Olive oil 1L"));
    }

    @Test
    public void aSearchListsMatchesAndKeepsItsKeywordInTheHistory() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        app.click("attention_search_edit").idle(1000);
        // The keyword "oil" matches one product only.
        app.type("attention_search_edit", "oil").click("搜索")
                .await(() -> app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Olive oil 1L"));
        String found = app.screen();
        assertTrue(found, found.contains("[recycler_view] list of 1 rows") && found.contains("Olive oil 1L"));

        // Reopening the search page shows the earlier keyword as a history row.
        app.back().back().idle(500).click("attention_search_edit").idle(1000);
        assertTrue(app.screen(), app.screen().contains("[name_tv] oil"));
        // A keyword searched after clearing is kept alone.
        app.click("delete_iv").type("attention_search_edit", "rice").click("搜索").await(() -> app.screen().contains("Rice 5kg"));
        // Back from the results shows the history, which now holds only the new keyword.
        app.back().idle(500);
        assertTrue(app.screen(), app.screen().contains("[name_tv] rice") && !app.screen().contains("[name_tv] oil"));
        // Clearing the history and reopening search gives a history list of zero rows.
        app.click("delete_iv").back().click("attention_search_edit").idle(1000);
        assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 0 rows"));
        // The store button switches the search to stores, so only the store whose name matches is
        // listed.
        app.click("btn_store").type("attention_search_edit", "Home").click("搜索")
                .await(() -> app.screen().contains("Home Goods") && !app.screen().contains("Fresh Mart"));
        String stores = app.screen();
        assertTrue(stores, stores.contains("Home Goods") && !stores.contains("Fresh Mart"));
    }

    @Test
    public void anEmptyGoodsListReplyShowsTheErrorImageAndATapLoadsAgain() throws Exception {
        AppDriver app = MarketOrdersJobTest.openMarket();
        // The keyword is typed before the rule swap so that only the search request meets the
        // empty reply.
        app.click("attention_search_edit").idle(1000).type("attention_search_edit", "oil");
        StubServer server = StubServer.startShared();
        // A 200 reply with an empty body for the goods list, which the app must show as the empty
        // image.
        server.rule("/market/mobile/goods/queryGoodsList", (req, store) -> new StubServer.Reply(200, new byte[0]));
        try {
            app.click("搜索").await(() -> app.find("empty_image") != null);
        } finally {
            // Registering the market rules again in finally restores the goods list even if the
            // await fails, and the retry below depends on it.
            new MarketRules().register(server);
        }
        // Tapping the empty image sends the search again, and the restored rule answers with the
        // one match.
        app.click("empty_image").await(() -> app.screen().contains("Olive oil 1L"));
        assertTrue(app.screen(), app.screen().contains("[recycler_view] list of 1 rows") && app.screen().contains("Olive oil 1L"));
    }
}
