/*
 * Exercises the neighbourhood circle of a signed-in session through an AppDriver against the
 * shared StubServer: opening posts, commenting, praising, filtering by type, replying to a
 * comment, and viewing and zooming a post's photos. Tests read the list through posts(), and open
 * a post by clicking the content text of an adapter view built at a position offset by the list's
 * header count. The shared server's store keeps its changes from test to test, so checks on counts
 * and praise read it directly, and tests that change the filter or the server's rules set them
 * back before they finish.
 */
package com.tortenor.property.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.circle.CircleDetailActivityV2;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.start.AppDriver;
import com.tortenor.property.widgets.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;
import stubserver.rules.OssRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The neighbourhood circle: the community's posts, a post's detail, commenting, praising; the type filter; a reply to a comment; a post's photos. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobTest {

    @Test
    public void theCommunitysPostsOpenAndTakeCommentsAndPraise() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // Three posts are the fixture's full list; waiting on their count, not just on the list
        // view, lets the first page finish loading.
        d.click("邻里间").await(() -> posts(d).size() == 3);
        ListView list = (ListView) d.find("listView");
        List<String> posts = posts(d);
        assertEquals("the posts of Green Garden, newest first", 3, posts.size());
        assertEquals("Does anyone have a ladder I could borrow this weekend?", posts.get(0));

        // the person taps the text of the second post (Li Ming's own)
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count the header views first, so the second post sits at the header
        // count plus one.
        int row = list.getHeaderViewsCount() + 1;
        // The row view is built fresh from the adapter, so the click does not depend on which rows
        // the ListView has laid out.
        View post = adapter.getView(row, null, list);
        post.findViewById(R.id.content_text).performClick();
        d.await(() -> d.current() instanceof CircleDetailActivityV2 && d.screen().contains("The plum trees by gate 2 are in bloom.")
                && d.screen().contains("[cmmtnum_text] 0"));
        assertEquals(CircleDetailActivityV2.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("The plum trees by gate 2 are in bloom."));
        assertTrue(detail, detail.contains("[cmmtnum_text] 0"));

        d.type("title_text", "Lovely photos").click("send_out")
                .await(() -> d.screen().contains("[cmmtnum_text] 1") && d.screen().contains("[comment_list] list of 3 rows"));
        assertTrue("the server counts the comment", d.screen().contains("[cmmtnum_text] 1"));
        assertTrue(d.screen(), d.screen().contains("[comment_list] list of 3 rows"));
        d.click("praisenum_text").await(() -> d.screen().contains("[praisenum_text] 1"));
        assertTrue(d.lastToast() + "\n" + d.screen(), d.screen().contains("[praisenum_text] 1"));
    }

    @Test
    public void theTypeFilterListsTheServersTagsAndShowsOnlyThatTypesPosts() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("邻里间").await(() -> !posts(d).isEmpty());
        d.click("type_selector_layout").await(() -> d.screen().contains("[tv_group_item] Parenting"));
        String tags = d.screen();
        assertTrue(tags, tags.contains("[tv_group_item] 全部") && tags.contains("[tv_group_item] Parenting"));
        // Only one of the three posts carries this type, and the selector's label must take the
        // tag's name.
        d.click("Help").await(() -> posts(d).size() == 1);
        assertEquals("Does anyone have a ladder I could borrow this weekend?", posts(d).get(0));
        assertEquals("Help", ((android.widget.TextView) d.find("type_selector_text")).getText().toString());
        assertEquals(1, posts(d).size());
        // Choosing that entry brings all three posts back, so later tests find the list
        // unfiltered.
        d.click("type_selector_layout").click("全部").await(() -> posts(d).size() == 3);
        assertEquals(3, posts(d).size());
    }

    @Test
    public void aPraiseInTheFilteredListGoesToThePostTheCardShows() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("邻里间").await(() -> posts(d).size() == 3);
        d.click("type_selector_layout").click("Parenting").await(() -> posts(d).size() == 1);
        assertEquals("Looking for a piano teacher for a seven-year-old.", posts(d).get(0));
        // startShared gives the shared server, whose store holds what the app's requests have just
        // changed.
        StubServer.Store store = StubServer.startShared().store;
        d.click("praisenum_text").await(() -> d.lastToast() != null);
        assertEquals("点赞成功", d.lastToast());
        // In the filtered list the first card is post 303, whose stored praise count rises to 2;
        // post 301, first in the full list, keeps its 2, which shows that the praise went to the
        // card's own entity and not to the item at the same position in the full list.
        assertEquals("2", store.find("circles", "rid", "303").get("praisenum").getAsString());
        assertEquals("the first card's earlier post is left alone", "2", store.find("circles", "rid", "301").get("praisenum").getAsString());
        assertTrue(d.screen(), d.screen().contains("[praisenum_text] 2"));
        d.click("type_selector_layout").click("全部").await(() -> posts(d).size() == 3); // the list as the other cases find it
    }

    @Test
    public void aCommentTakesAReplyToItsAuthorAndAPostsPhotosOpenInTheViewer() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("邻里间").await(() -> !posts(d).isEmpty());
        ListView list = (ListView) d.find("listView");
        // Position header count is the newest post, whose first comment is the one answered below.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.content_text).performClick();
        d.await(() -> d.current() instanceof CircleDetailActivityV2 && d.screen().contains("I have one, come by 1-2-301."));
        ListView comments = (ListView) d.find("comment_list");
        // Clicking the comment row itself starts the reply: the input field then holds a prompt
        // that names the comment's author.
        comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments).performClick(); // Li Ming's comment
        d.settle();
        assertTrue(d.screen(), d.screen().contains("[title_text] (field: 回复 Li Ming:)"));
        d.type("title_text", "Thanks, Li!").click("send_out").await(() -> d.screen().contains("[cmmtnum_text] 2"));
        assertTrue(d.screen(), d.screen().contains("[cmmtnum_text] 2"));
        // The stored reply must point at post 301 and carry the replied-to author's nickname in
        // rnickname.
        JsonObject reply = StubServer.startShared().store.find("circlecomments", "sconent", "Thanks, Li!");
        assertEquals("301", reply.get("postid").getAsString());
        assertEquals("Li Ming", reply.get("rnickname").getAsString());

        // Back on the list, header count plus one is the post with two photos.
        d.back().idle(500);
        list = (ListView) d.find("listView");
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.content_text).performClick();
        d.await(() -> d.current() instanceof CircleDetailActivityV2 && d.screen().contains("[photos_view] list of 2 rows"));
        // Opening the first photo starts the viewer at page 1 of 2.
        d.row("photos_view", 0).idle(500);
        assertEquals(ViewPagerActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[count] 1/2"));
    }

    @Test
    public void aZoomedPhotoDraggedToItsEdgeLetsTheViewerTurnToTheNextPhoto() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("邻里间").await(() -> posts(d).size() == 3);
        ListView list = (ListView) d.find("listView");
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.content_text).performClick();
        d.await(() -> d.current() instanceof CircleDetailActivityV2 && d.screen().contains("[photos_view] list of 2 rows"));
        d.row("photos_view", 0);
        ViewPager pager = (ViewPager) d.find("pager");
        View page = pager.getChildAt(0);
        // The zoom is tried only once the page's loading indicator is gone.
        d.await(() -> page.findViewById(R.id.pb_load_local).getVisibility() == View.GONE);
        PhotoView photo = (PhotoView) page.findViewById(R.id.image);
        // Each pass is two touches at the centre, 100 ms apart on the main looper's clock.
        for (int zoom = 0; zoom < 2; zoom++) { // a double tap: 1.75 times, another: 3 times
            d.touch(photo, 0.5f, 0.5f, 0, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            d.touch(photo, 0.5f, 0.5f, 0, null);
            d.settle();
        }
        assertEquals(3f, photo.getScale(), 0.01f);
        // Offsets are fractions of the view's width, so 100f / width stands for 100 pixels
        // whatever width the view is laid out at.
        d.drag(photo, 0.5f, 0.5f - 100f / photo.getWidth()); // inside the picture: the picture moves, the viewer stays
        d.settle();
        assertTrue(d.screen(), d.screen().contains("[count] 1/2"));
        d.drag(photo, 0.5f, 0.5f - 400f / photo.getWidth()); // on past its right edge: the viewer turns to the next photo
        d.settle();
        assertTrue(d.screen(), d.screen().contains("[count] 2/2"));
    }

    @Test
    public void aCommentWithAPhotoLeavesTheScreenFreeWhileThePhotoUploads() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("邻里间").await(() -> posts(d).size() == 3);
        ListView list = (ListView) d.find("listView");
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).findViewById(R.id.content_text).performClick();
        d.await(() -> d.current() instanceof CircleDetailActivityV2 && d.screen().contains("Looking for a piano teacher for a seven-year-old."));
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The result carries a 64 by 48 bitmap in the "data" extra, under request code 10012, the
        // same code the mention test uses for the camera's answer.
        shadowOf(d.current()).callOnActivityResult(10012, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        d.settle();
        StubServer server = StubServer.startShared();
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean uploadHeld = new AtomicBoolean();
        // the bucket takes its time: it answers once the test has seen the screen, or after 5 s
        server.rule("/circle/*", (req, store) -> {
            try {
                // uploadHeld ends true only if the latch timed out, that is, if 5 s passed without
                // the test reaching its screen check because the send_out click kept it waiting.
                uploadHeld.set(!release.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new StubServer.Reply(200, new byte[0]).header("ETag", "\"0\"").header("x-oss-request-id", "1");
        });
        try {
            d.type("title_text", "With a photo").click("send_out");
            // The waiting text must be on screen while the bucket still holds the upload.
            assertTrue(d.screen(), d.screen().contains("请稍候…"));
            release.countDown();
            d.await(() -> d.screen().contains("[cmmtnum_text] 1"));
        } finally {
            // A second countDown does nothing once the latch is open, and it frees the held
            // request if an assertion failed first.
            release.countDown();
            // The OssRules are registered on the shared server again, after the holding rule this
            // test registered.
            new OssRules().register(server);
        }
        assertTrue("the screen waited on the upload", !uploadHeld.get());
        assertTrue(d.screen(), d.screen().contains("[cmmtnum_text] 1"));
        JsonObject comment = server.store.find("circlecomments", "sconent", "With a photo");
        assertEquals(comment.toString(), 1, comment.getAsJsonArray("photos").size());
    }

    /**
     * Collects the content of each CircleInfoEntity in the adapter, so header items are skipped;
     * the result is an empty list, not null, while the list view is absent.
     */
    private static List<String> posts(AppDriver d) {
        ListView list = (ListView) d.find("listView");
        List<String> posts = new ArrayList<>();
        if (list == null) return posts; // not shown while the first page loads
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CircleInfoEntity) posts.add(((CircleInfoEntity) item).getContent());
        }
        return posts;
    }
}
