/*
 * These tests open the rental centre's recommendation list and drive its type, price, sort and
 * zone selectors and its search screen through AppDriver. A selector opens a popup list whose rows
 * are picked by index, and after each pick the test waits for the reload to finish before it picks
 * again or reads the list. Two tests read the ListView's adapter directly, keeping only
 * HouseRecommendEntity items, so the exact set and order of houses can be compared as a joined
 * string.
 */
package com.tortenor.property.services;

import android.widget.ListView;

import com.tortenor.property.activities.rentalcenter.HouseRecommendActivity;
import com.tortenor.property.activities.rentalcenter.RecommendDetailActivity;
import com.tortenor.property.activities.rentalcenter.RentaSearchActivity;
import com.tortenor.property.entities.HouseRecommendListEntity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rental centre's recommendations list the reviewed houses of the user's communities;
 * choosing the type "Rent" and the price range 1000~3000 leaves the one house that fits; a search
 * text leaves the houses whose community or description holds it; one community of the zone
 * leaves its houses, sorted dearest first, and the dearest opens in its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class RentalJobTest {

    @Test
    public void recommendationsFollowTheTypeAndPriceFilters() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Rental centre");
        // "900元/月" appears only once the first load has arrived; waiting for it keeps the filters
        // from racing that load.
        d.click("imageView_recommend").await(() -> d.screen().contains("900元/月"));
        assertEquals(d.screen(), HouseRecommendActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("900元/月"));

        // each filter reloads the list under a loading dialog, which closes before the next filter is reached
        d.click("type_selector_layout").row("-", 1).await(() -> !d.screen().contains("dialog:"));
        // Row 2 of the price popup is the 1000~3000 range, so the wait needs 2500 to be present
        // and 900, which lies below the range, to be gone.
        d.click("price_selector_layout").row("-", 2).await(() -> d.screen().contains("2500元/月") && !d.screen().contains("900元/月"));
        String found = d.screen();
        assertTrue(found, found.contains("2500元/月") && found.contains("Green Garden"));
        assertFalse(found, found.contains("900元/月"));
    }

    @Test
    public void searchTextKeepsTheMatchingHouses() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Rental centre");
        d.click("imageView_recommend").await(() -> d.screen().contains("900元/月"));
        // Clicking the search field opens RentaSearchActivity rather than editing in place, as the
        // next assertion checks.
        d.click("attention_search_edit");
        assertEquals(d.screen(), RentaSearchActivity.class, d.current().getClass());
        // cancel_tv brings the list back with the typed text applied; the wait needs both the
        // River Court houses and the absence of Green Garden.
        d.type("attention_search_edit", "River").click("cancel_tv")
                .await(() -> d.current() instanceof HouseRecommendActivity && d.screen().contains("River Court") && !d.screen().contains("Green Garden"));
        assertEquals(d.screen(), HouseRecommendActivity.class, d.current().getClass());
        ListView list = (ListView) d.find("list_view");
        StringBuilder found = new StringBuilder();
        // Adapter items are read instead of screen text so that the count of matches is exact, not
        // just their presence.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The instanceof guard skips any adapter item that is not a house, so only houses end
            // up in the joined string.
            if (item instanceof HouseRecommendListEntity.HouseRecommendEntity) {
                found.append(((HouseRecommendListEntity.HouseRecommendEntity) item).getCommunityname()).append(';');
            }
        }
        // Exactly two houses remain, both of River Court, each followed by a ';' separator.
        assertEquals("River Court;River Court;", found.toString());
    }

    @Test
    public void aCommunityOfTheZoneListsItsHousesDearestFirst() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Rental centre");
        d.click("imageView_recommend").await(() -> d.screen().contains("900元/月"));
        // Row 2 of the sort popup orders the list dearest first; the wait for the loading dialog
        // to close keeps the zone pick from overlapping that reload.
        d.click("sort_selector_layout").row("-", 2).await(() -> !d.screen().contains("dialog:"));
        // The zone popup has two lists: row 1 on the left chooses a zone, and row 2 on the right
        // chooses one of its communities, whose name then shows in zone_selector_text.
        d.click("zone_selector_layout").row("list_view_left", 1).row("list_view_right", 2)
                .await(() -> d.screen().contains("[zone_selector_text] River Court") && !d.screen().contains("Green Garden"));
        assertTrue(d.screen(), d.screen().contains("[zone_selector_text] River Court"));
        ListView list = (ListView) d.find("list_view");
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HouseRecommendListEntity.HouseRecommendEntity) {
                HouseRecommendListEntity.HouseRecommendEntity house = (HouseRecommendListEntity.HouseRecommendEntity) item;
                prices.append(house.getCommunityname()).append(' ').append(house.getPrice()).append(';');
            }
        }
        // 900 before 180 shows the descending order, and no Green Garden house is left.
        assertEquals("River Court 900;River Court 180;", prices.toString());

        // Row 0 is the dearest house, at 900, so its detail must show that price and its
        // description.
        d.row("list_view", 0).await(() -> d.screen().contains("Small studio, quiet."));
        assertEquals(d.screen(), RecommendDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("[textView_rental_center_detail_price] 900元/月") && detail.contains("Small studio, quiet."));
    }
}
