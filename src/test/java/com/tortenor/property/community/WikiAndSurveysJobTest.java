/*
 * Opens the Encyclopedia module and then the Surveys module. The article is checked through the
 * HTML given to the WebView with loadDataWithBaseURL. The questionnaire is checked through the URL
 * the WebView was told to load, which points at the local test server.
 */
package com.tortenor.property.community;

import android.webkit.WebView;

import com.tortenor.property.activities.encyclopedia.EncyclopediaActivity;
import com.tortenor.property.activities.encyclopedia.EncyclopediaDetailActivity;
import com.tortenor.property.activities.questionnaire.QuestionnaireActivity;
import com.tortenor.property.activities.questionnaire.QuestionnaireDetailActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The encyclopedia list and an article; a questionnaire opens its page from the stand-in server in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class WikiAndSurveysJobTest {

    @Test
    public void theEncyclopediaListsItsArticlesAndASurveyOpensItsPage() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        CommunitySession.openModule(d, "Encyclopedia").await(() -> d.screen().contains("How to pay the property fee"));
        assertEquals(EncyclopediaActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("How to pay the property fee"));
        // The wait needs both the WebView and a loadDataWithBaseURL call recorded by its shadow,
        // because the article arrives after the detail opens.
        d.row("encyclopedia_list", 0).await(() -> d.find("content_web") != null && shadowOf((WebView) d.find("content_web")).getLastLoadDataWithBaseURL() != null);
        assertEquals(EncyclopediaDetailActivity.class, d.current().getClass());
        WebView article = (WebView) d.find("content_web");
        // Matching the exact HTML string shows that the article body reaches the WebView
        // unchanged.
        assertEquals("<p>Open Property fee, pick the house and pay.</p>", shadowOf(article).getLastLoadDataWithBaseURL().data);

        // Three backs leave the encyclopedia pages before Surveys is opened.
        d.back().back().back();
        CommunitySession.openModule(d, "Surveys").await(() -> d.screen().contains("Satisfaction survey 2026"));
        assertEquals(QuestionnaireActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Satisfaction survey 2026"));
        d.row("list", 0).await(() -> d.find("content_web") != null && shadowOf((WebView) d.find("content_web")).getLastLoadedUrl() != null);
        assertEquals(QuestionnaireDetailActivity.class, d.current().getClass());
        WebView page = (WebView) d.find("content_web");
        String url = shadowOf(page).getLastLoadedUrl();
        // The server's port is not fixed, so the regex accepts any port and checks the host, the
        // html/questionnaire path and questionnaire id 1501.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/html/questionnaire/1501\\.html"));
    }
}
