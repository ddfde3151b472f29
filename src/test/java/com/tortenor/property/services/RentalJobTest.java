package com.tortenor.property.services;

import com.tortenor.property.activities.rentalcenter.HouseRecommendActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 24: the rental centre's recommendations list the reviewed houses of the user's communities;
 * choosing the type "Rent" and the price range 1000~3000 leaves the one house that fits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class RentalJobTest {

    @Test
    public void recommendationsFollowTheTypeAndPriceFilters() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Rental centre");
        d.click("imageView_recommend").idle(500);
        assertEquals(d.screen(), HouseRecommendActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("900元/月"));

        d.click("type_selector_layout").row("-", 1);
        d.click("price_selector_layout").row("-", 2).idle(500);
        String found = d.screen();
        assertTrue(found, found.contains("2500元/月") && found.contains("Green Garden"));
        assertFalse(found, found.contains("900元/月"));
    }
}
