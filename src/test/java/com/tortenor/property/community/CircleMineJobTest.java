/*
 * Tests the signed-in user's own side of the circle through an AppDriver and the shared
 * StubServer's store, which each test reads through store(). One test follows a poster's avatar
 * into their centre and unfollows them. Another deletes a post and a comment from the user's lists
 * and checks both the store and the adapters. A third adds a newer post straight to the store and
 * calls the list's refresh handler, and the last saves a chat contact locally and writes a post
 * with a camera photo and a mention. Rows are found by their entity's id, not by position, and the
 * post added straight to the store is removed in a finally block.
 */
package com.tortenor.property.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.circle.CircleDetailActivityV2;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.circle.MyCommentsActivity;
import com.tortenor.property.activities.circle.MyPostActivity;
import com.tortenor.property.database.UserDao;
import com.tortenor.property.entities.CircleInfoEntity;
import com.tortenor.property.entities.EaseMobUser;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's side of the circle: another user's centre, my posts and comments (deleting), a post with a camera photo and a mention. */
@RunWith(RobolectricTestRunner.class)
public class CircleMineJobTest {

    @Test
    public void aPostersAvatarOpensTheirCentreWithTheirPosts() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // The wait ends once the adapter holds more items than its header views, that is, at least
        // one post.
        d.click("邻里间").await(() -> d.find("listView") != null && ((ListView) d.find("listView")).getAdapter().getCount() > ((ListView) d.find("listView")).getHeaderViewsCount());
        ListView list = (ListView) d.find("listView");
        // The walk starts after the headers and looks for the first post whose userid is 1002; the
        // loop has no bound, so the fixture must hold such a post.
        int row = list.getHeaderViewsCount();
        while (!"1002".equals(((CircleInfoEntity) list.getAdapter().getItem(row)).getUserid())) row++;
        // the avatar on Wang Fang's newest post
        list.getAdapter().getView(row, null, list).findViewById(R.id.headphoto_img).performClick();
        d.settle();
        d.await(() -> d.screen().contains("[user_dynamic_tv] 发帖 2 | 跟帖 0") && d.screen().contains("[listView] list of 2 rows")
                && d.screen().contains("[attention_add] 已关注"));
        assertEquals(CircleUserCenterActivity.class, d.current().getClass());
        String screen = d.screen();
        assertTrue(screen, screen.contains("[user_dynamic_tv] 发帖 2 | 跟帖 0"));
        assertTrue(screen, screen.contains("[listView] list of 2 rows"));
        assertTrue(screen, screen.contains("[nickname_text] Wang Fang"));
        // Li Ming follows her: he stops following
        assertTrue(screen, screen.contains("[attention_add] 已关注"));
        // The click must change the button's label to the plain follow text, and then the store
        // must hold no follow row with UID 1001.
        d.click("attention_add").await(() -> d.screen().contains("[attention_add] 关注"));
        assertTrue(d.screen(), d.screen().contains("[attention_add] 关注"));
        assertTrue(store().findAll("follows", "UID", "1001").isEmpty());
    }

    @Test
    public void myPostAndMyCommentAreDeletedOnTheServerAndFromTheLists() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("我的").idle(1000);
        d.click("user_send_comment_num_ly").await(() -> d.screen().contains("The plum trees by gate 2 are in bloom."));
        assertEquals(MyPostActivity.class, d.current().getClass());
        ListView posts = (ListView) d.find("listView");
        // The count is taken before the delete, so the wait below can end on it dropping by
        // exactly one.
        int rows = posts.getAdapter().getCount();
        // The post with rid 302 is found by its id, so the test does not rely on where it sits in
        // the list.
        int row = 0;
        while (!"302".equals(((CircleInfoEntity) posts.getAdapter().getItem(row)).getRid())) row++;
        posts.getAdapter().getView(row, null, posts).performLongClick();
        // The long click opens a confirmation, pressed here by its button text; the wait then ends
        // when the adapter shrinks.
        d.idle(200).click("确定").await(() -> posts.getAdapter().getCount() == rows - 1);
        assertNull("the server's store lost the post", store().find("circles", "rid", "302"));
        assertEquals("the list lost its row", rows - 1, posts.getAdapter().getCount());

        d.back().idle(500).click("user_follow_comment_num_ly").await(() -> d.screen().contains("[title_text] I have one, come by 1-2-301."));
        assertEquals(MyCommentsActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[title_text] I have one, come by 1-2-301."));
        d.row("listView", 0).await(() -> d.current() instanceof CircleDetailActivityV2
                && d.screen().contains("[content_text] Does anyone have a ladder I could borrow this weekend?")); // a comment's row opens the post it answers
        assertEquals(CircleDetailActivityV2.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[content_text] Does anyone have a ladder I could borrow this weekend?"));
        d.back().idle(500);
        ListView comments = (ListView) d.find("listView");
        // The item long-click listener is called directly for position 0, in place of a long press
        // on the first comment row.
        comments.getOnItemLongClickListener().onItemLongClick(comments, comments.getChildAt(0), 0, 0);
        d.idle(200).click("确定").await(() -> !d.screen().contains("I have one, come by"));
        assertNull("the server's store lost the comment", store().find("circlecomments", "rid", "401"));
        // Deleting the comment also brings the answered post's stored comment count back to 0.
        assertEquals("0", store().find("circles", "rid", "301").get("cmmtnum").getAsString());
        assertTrue(d.screen(), !d.screen().contains("I have one, come by"));
    }

    @Test
    public void aRefreshOfMyPostsPutsANewerPostAboveTheOnesShown() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        d.click("我的").idle(1000);
        d.click("user_send_comment_num_ly").await(() -> d.screen().contains("River Court: the lift in block 3 is fixed."));
        ListView posts = (ListView) d.find("listView");
        int rows = posts.getAdapter().getCount();
        // a post made meanwhile from another phone
        JsonObject post = store().find("circles", "rid", "304").deepCopy();
        post.addProperty("rid", "309");
        post.addProperty("content", "Lost: a blue umbrella in the lobby.");
        // The update time is the current time, which makes the copy newer than the posts already
        // listed.
        post.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        store().add("circles", post);
        try {
            // the handler a pull on the list calls (the header's scroll animation never ends on the test's clock)
            PtrFrameLayout frame = (PtrFrameLayout) d.find("ptr_frame");
            Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
            d.await(() -> d.screen().contains("Lost: a blue umbrella in the lobby."));
            assertEquals("Lost: a blue umbrella in the lobby.", ((CircleInfoEntity) posts.getAdapter().getItem(0)).getContent());
            // The refresh must put the new post on top and keep every row shown before, so the
            // count grows by exactly one.
            assertEquals("the posts shown before stay below it", rows + 1, posts.getAdapter().getCount());
        } finally {
            // The copy is removed even when an assertion fails, so the other tests find the store
            // as they expect it.
            store().remove("circles", post);
        }
    }

    @Test
    public void aPickedContactIsMentionedInThePost() throws Exception {
        AppDriver d = CommunitySession.signedIn();
        // the chat contacts the messaging SDK keeps on the device (nothing in the app syncs them)
        EaseMobUser wang = new EaseMobUser("1002");
        wang.setNick("Wang Fang");
        // Saving the contact through UserDao gives the mention picker an entry for user 1002.
        new UserDao(d.current()).saveContactList(Collections.singletonList(wang));
        d.click("邻里间").await(() -> d.find("listView") != null && ((ListView) d.find("listView")).getAdapter().getCount() > ((ListView) d.find("listView")).getHeaderViewsCount());
        // The third child of the action bar holds its right-hand buttons, and the last of them is
        // clicked.
        ViewGroup right = (ViewGroup) ((MainActivity) d.current()).getXTActionBar().getChildAt(2);
        right.getChildAt(right.getChildCount() - 1).performClick();
        d.settle();
        d.row("dialogplus_list", 0).row("show_photos_gridview", 0).click("from_camera");
        // The camera intent sent out of the app names its output file in EXTRA_OUTPUT; the test
        // writes a small blue JPEG to that path, as the camera would.
        Uri target = d.outsideIntents().get(d.outsideIntents().size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(target.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No intent data is passed: the photo exists only in the file written above.
        shadowOf(d.current()).callOnActivityResult(10012, Activity.RESULT_OK, null); // the camera's answer
        // row("-", 0) picks the first row of the list that the jump_chat click shows.
        d.idle(300).click("jump_chat").row("-", 0).click("OK");
        d.type("message_title_text", "Thanks for the ladder!").click("action_request")
                .await(() -> d.screen().contains("[content_text] Thanks for the ladder!\n  [photos_view] list of 1 rows"));

        JsonObject post = store().find("circles", "content", "Thanks for the ladder!");
        assertNotNull(d.screen(), post);
        // The stored post must mention only user 1002, the contact saved at the start.
        assertEquals("[\"1002\"]", post.get("reminds").toString());
        assertEquals("the first tag unless another is tapped", "1", post.get("typeid").getAsString());
        assertEquals("the uploaded photo's key", 1, post.getAsJsonArray("photos").size());
        assertTrue(d.screen(), d.screen().contains("[content_text] Thanks for the ladder!\n  [photos_view] list of 1 rows"));
    }

    /**
     * Each call asks startShared for the shared server and returns its store, so the test reads
     * the data that the app's requests changed.
     */
    private static StubServer.Store store() throws Exception {
        return StubServer.startShared().store;
    }
}
