/*
 * Posts a second-hand item, reopens it, comments on it, collects it and edits it, checking each
 * step both on screen and in the store that StubServer.startShared() exposes. No camera runs: the
 * test reads the output Uri from the last intent the app sent out, writes a JPEG there itself and
 * hands the activity a result, so the form loads that file as a taken photo. Store rows with
 * userid "1001" are taken as the signed-in user's, and the last of them as the one just made.
 */
package com.tortenor.property.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.activities.secondhandmarket.PostSecondhandActivity;
import com.tortenor.property.activities.secondhandmarket.SecondHandProdDetailActivity;
import com.tortenor.property.activities.secondhandmarket.SecondhandActivity;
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
 * The resident posts an item with a photo and a price (a post without a photo is
 * refused); it opens with its price, takes a comment and a collect, and shows under "my items".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ViewToastShadow.class)
public class SecondHandPostJobTest {

    @Test
    public void postedItemTakesACommentAndACollectAndShowsUnderMyItems() throws Exception {
        AppDriver d = ServicesSession.openModule(ServicesSession.signedIn(), "Second-hand");
        // the form's cities and phone come from the server before the city is chosen
        d.click("action_request").await(() -> d.screen().contains("[phone_num_textview] "));
        // The form is open only after the wait for the phone row.
        assertEquals(d.screen(), PostSecondhandActivity.class, d.current().getClass());
        d.click("action_post");
        // With no photo the post is refused at once, with a toast and no server call awaited.
        assertEquals("请添加宝贝照片！", d.lastToast());

        // from_camera sends the capture intent out of the app; the newest outside intent is that
        // one.
        d.click("add_img_textview").click("from_camera");
        Intent camera = d.outsideIntents().get(d.outsideIntents().size() - 1);
        // The app named this file as the capture's output, so it is where the photo has to be
        // written.
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // try-with-resources closes the stream, so the JPEG is complete on disk before the result
        // arrives.
        try (OutputStream out = new FileOutputStream(target.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is passed, as the photo sits at the EXTRA_OUTPUT path.
        shadowOf(d.current()).callOnActivityResult(5, Activity.RESULT_OK, null);
        // The idle gives the form time to load the photo.
        d.idle(300);

        d.type("title_edit_view", "Rice cooker").type("content_editview", "Three litres, used twice.");
        // the city's areas come from the server; the area row shows once they have
        d.click("city_textview").row("select_dialog_listview", 0).await(() -> d.find("area_textview") != null);
        // The second area row is picked; its name comes back as the saved areaname.
        d.click("area_textview").row("select_dialog_listview", 1);
        d.click("category_textview").idle(500).row("recycler_view", 0).idle(300);
        // hide_layout closes the price panel after the prices and the checkbox are set.
        d.click("price_layout").type("price_edittext", "45").type("old_price_edittext", "90").click("is_self_checkbox").click("hide_layout");
        StubServer.Store store = StubServer.startShared().store;
        // The wait covers the server row and the ok_tv confirmation, as both come only after the
        // answer.
        d.click("action_post").await(() -> store.find("fleaproducts", "title", "Rice cooker") != null && d.find("ok_tv") != null);
        List<JsonObject> mine = StubServer.startShared().store.findAll("fleaproducts", "userid", "1001");
        JsonObject saved = mine.get(mine.size() - 1);
        assertEquals("Rice cooker", saved.get("title").getAsString());
        assertEquals("45", saved.get("soldprice").getAsString());
        assertEquals("2", saved.get("selfpick").getAsString());
        assertEquals("鼓楼区", saved.get("areaname").getAsString());
        // The one camera photo is saved as one entry in photos.
        assertEquals(1, saved.getAsJsonArray("photos").size());
        // The new item's rid keys its comment, its collection and the later edit.
        String rid = saved.get("rid").getAsString();

        // ok_tv goes back to the home list, which now includes the new item.
        d.click("ok_tv").await(() -> d.current() instanceof SecondhandActivity && d.find("Rice cooker") != null);
        assertEquals(d.screen(), SecondhandActivity.class, d.current().getClass());
        // The detail shows the price as entered with a ¥ in front.
        d.click("Rice cooker").await(() -> d.screen().contains("[title_tv] Rice cooker") && d.screen().contains("[price_tv] ¥45"));
        assertEquals(d.screen(), SecondHandProdDetailActivity.class, d.current().getClass());
        String detail = d.screen();
        assertTrue(detail, detail.contains("[title_tv] Rice cooker") && detail.contains("[price_tv] ¥45"));

        // Two reply bars each have a send_out; the first, the photo bar the screen shows open, is used.
        d.click("title_text").type("title_text", "Does it have a timer?").click("send_out").await(() -> "留言成功！".equals(d.lastToast()));
        assertEquals("留言成功！", d.lastToast());
        // The comment is stored under the item's rid as prodid.
        JsonObject comment = StubServer.startShared().store.find("fleacomments", "prodid", rid);
        assertEquals("Does it have a timer?", comment.get("sconent").getAsString());
        d.click("like_tv").await(() -> "收藏成功".equals(d.lastToast()));
        assertEquals("收藏成功", d.lastToast());
        // The collection row of the user holds the item's rid.
        assertEquals(rid, StubServer.startShared().store.find("fleacollections", "userid", "1001").get("rid").getAsString());

        // The mine page's tile 9 is "我的闲置".
        d.back().back().back().click("我的").idle(500).row("grid_view", 9).await(() -> d.screen().contains("[title_tv] Rice cooker"));
        assertEquals(d.screen(), MySecondhandActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[title_tv] Rice cooker"));

        // 编辑 sends the item's rid: the same item takes the new title, no second one is added
        int count = store.findAll("fleaproducts", "userid", "1001").size();
        // The edit form opens filled with the item's current title.
        d.click("edit_tv").await(() -> d.screen().contains("[title_edit_view] Rice cooker"));
        d.type("title_edit_view", "Rice cooker 3L").click("action_post").await(() -> d.find("ok_tv") != null);
        d.click("ok_tv").await(() -> d.screen().contains("[title_tv] Rice cooker 3L"));
        // The title change lands on the same rid, and the user's row count stays at what it was
        // before the edit.
        assertEquals("Rice cooker 3L", store.find("fleaproducts", "rid", rid).get("title").getAsString());
        assertEquals(count, store.findAll("fleaproducts", "userid", "1001").size());
    }

    @Test
    public void editedItemTakesANewArea() throws Exception {
        // 编辑 loads the item's city's areas, so its area can be changed as on a new post
        AppDriver d = ServicesSession.signedIn().click("我的").idle(500).row("grid_view", 9);
        // Waits for the list to load at least one item with an edit button.
        d.await(() -> d.find("edit_tv") != null);
        // The form has to show both its area and its title before its values are read.
        d.click("edit_tv").await(() -> d.screen().contains("[area_textview] ") && d.screen().contains("[title_edit_view] "));
        d.idle(500);
        // The current title is kept so the stored row can be found after the save, as no rid is
        // read here.
        String title = ((TextView) d.find("title_edit_view")).getText().toString();
        // Whichever area is not shown now is picked, so the save is a real change: shown 浦口区 gives
        // 鼓楼区, anything else gives 浦口区.
        String area = d.screen().contains("[area_textview] 浦口区") ? "鼓楼区" : "浦口区";
        d.click("area_textview").click(area).click("action_post").await(() -> d.find("ok_tv") != null);
        assertEquals(area, StubServer.startShared().store.find("fleaproducts", "title", title).get("areaname").getAsString());
    }
}
