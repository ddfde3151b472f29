/*
 * Drives the travel module: a tour sign-up through the join form to payment, a tour left without a
 * limit, the sign-up detail's action bar, a comment with a camera photo, and the pick of a live
 * post's comment. Checks read the screen text and the rows of the store that
 * StubServer.startShared() exposes. For the camera, the test writes the photo file itself and
 * returns the capture intent as the result. One test edits a seeded tour row in that store and
 * puts the value back in finally.
 */
package com.tortenor.property.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.afngbd.ryuhgrty.R;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.travel.TravelCommDetailActivity;
import com.tortenor.property.activities.travel.TravelDetailLiveActivity;
import com.tortenor.property.activities.travel.TravelDetailSignTestActivity;
import com.tortenor.property.activities.travel.TravelJoinActivity;
import com.tortenor.property.activities.travel.TravelPayForActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resident opens a tour, signs up one adult, is stopped while the joiner's name is
 * missing, submits the joiner and pays with Alipay; the payment service answers cancelled, so the
 * order the server priced stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class TravelJobTest {

    @Test
    public void joinedTourIsPricedAndItsOrderLeftUnpaid() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        d.await(() -> d.screen().contains("Plum blossom day trip"));
        assertTrue(d.screen(), d.screen().contains("Plum blossom day trip"));
        // 预定报名 reads the tour's detail: it has come (its comment count shows) before the finger
        d.row("-", 0).await(() -> d.screen().contains("全部评价（"));
        // One adult is added before joining; the join form then lists that adult's fields.
        d.click("sign_up_btn").click("add_adults").click("action_join").await(() -> d.current() instanceof TravelJoinActivity);
        assertEquals(d.screen(), TravelJoinActivity.class, d.current().getClass());

        d.click("pay_for_btn");
        // Paying with the adult's name empty is refused with a toast naming adult 1.
        assertEquals("成人1的姓名没有填写", d.lastToast());

        d.type("joiner_name", "Li Ming").type("code_num", "320101199001010011").type("phone_num", "13800000001");
        // Both agreement boxes are ticked before paying. The confirm dialog's 确认 submits the
        // joiner, and the wait covers the pay screen and the price that came back, 168.00元.
        d.click("match_condition").click("match_contract").click("pay_for_btn").click("确认")
                .await(() -> d.current() instanceof TravelPayForActivity && d.screen().contains("168.00元"));
        assertEquals(d.screen(), TravelPayForActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("168.00元"));

        // The expected toast text is read from the app's string resource, so the check follows its
        // wording.
        d.click("pay_for_btn").await(() -> d.current().getString(R.string.prompt_pay_for_failure).equals(d.lastToast()));
        assertEquals(d.current().getString(R.string.prompt_pay_for_failure), d.lastToast());
        List<JsonObject> orders = StubServer.startShared().store.findAll("tourorders", "userid", "1001");
        // The last order row of the user is the one this run made.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("168.00", order.get("money").getAsString());
        // Money and status stay as priced and unpaid, "168.00" and "0".
        assertEquals("0", order.get("orderstatus").getAsString());
    }

    @Test
    public void aTourWithoutALimitTakesASignUp() throws Exception {
        // The seeded tour row is changed in the store itself, so the app sees an empty limitnum on
        // its next load.
        JsonObject tour = StubServer.startShared().store.find("tours", "rid", "61");
        tour.addProperty("limitnum", "");
        try {
            AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
            d.await(() -> d.screen().contains("Plum blossom day trip"));
            d.row("-", 0).await(() -> d.screen().contains("全部评价（"));
            d.click("sign_up_btn").click("add_adults").click("action_join").await(() -> d.current() instanceof TravelJoinActivity);
            assertEquals(d.screen(), TravelJoinActivity.class, d.current().getClass());
        } finally {
            // The finally puts back "30" even when a step fails, so other tests keep the tour's
            // limit.
            tour.addProperty("limitnum", "30");
        }
    }

    @Test
    public void theSignUpDetailsActionBarFollowsTheServersJoinState() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        d.await(() -> d.screen().contains("Plum blossom day trip"));
        // the tour is open and the resident has not joined it (isjoin "0")
        d.current().startActivity(new Intent(d.current(), TravelDetailSignTestActivity.class).putExtra("rid", "61"));
        // The activity is started straight with rid 61, and the wait is for its sign-up button
        // label, which shows once the detail has loaded.
        d.await(() -> d.current() instanceof TravelDetailSignTestActivity && d.screen().contains("[sign_up_btn] 预定报名"));
        // With the tour open and not joined, the action layout must be gone.
        assertEquals(d.screen(), View.GONE, d.current().findViewById(R.id.action_layout).getVisibility());
    }

    @Test
    public void cameraPhotoShowsInTheCommentFormAndIsSentWithTheComment() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        d.await(() -> d.screen().contains("Plum blossom day trip"));
        d.row("-", 0).await(() -> d.screen().contains("全部评价（"));
        // The comment form is given four stars and a text before the photo is added.
        d.click("show_more_comment").stars("ratingBar", 4).type("message_title_text", "Camera comment");
        // The first photo cell opens the picker, and from_camera starts the capture.
        d.row("show_photos_gridview", 0).click("from_camera");
        Intent camera = d.outsideIntents().get(d.outsideIntents().size() - 1);
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(target.getPath())) {
            // A blank 64 by 48 PNG written to the output path is the whole photo.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult returns the very intent the app started, so the result reaches that
        // request.
        shadowOf(d.current()).receiveResult(camera, Activity.RESULT_OK, null);
        d.idle(300);
        // One photo raises the photo grid's count to 2.
        assertEquals(d.screen(), 2, ((AdapterView<?>) d.find("show_photos_gridview")).getCount());

        JsonObject tour = StubServer.startShared().store.find("tours", "rid", "61");
        // the app has its answer (the form closed on the tour again) before the test ends
        d.click("XTActionBar/-1").await(() -> tour.has("commenterlist") && tour.getAsJsonArray("commenterlist").size() > 0
                && d.current() instanceof com.tortenor.property.activities.travel.TravelDetailSignActivity);
        JsonObject comment = tour.getAsJsonArray("commenterlist").get(0).getAsJsonObject();
        assertEquals("Camera comment", comment.get("ccontent").getAsString());
        // The photo is sent with the comment as one entry of cpics; the message prints the comment
        // row.
        assertEquals(comment.toString(), 1, comment.getAsJsonArray("cpics").size());
    }

    @Test
    public void aCommentPickedOnALivePostLeavesThePostShown() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Travel");
        // Row 3 of the travel list opens a live post.
        d.row("-", 3).await(() -> d.current() instanceof TravelDetailLiveActivity);
        d.click("First stop at the lakeside.").await(() -> d.screen().contains("[sconent_text] Windy but sunny here."));
        // The list's own pick of the comment row, not a tap on its view.
        d.row("comment_list", 0);
        // After the pick, the comment detail screen must still be shown, with the post's text.
        assertEquals(TravelCommDetailActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[content_text] First stop at the lakeside."));
    }
}
