/*
 * Drives the signed-in app through the family, points, profile, skin and avatar screens. Results
 * are checked both on screen and in the state behind it: the shared StubServer store,
 * UserPreferences, RedSunApplication's current user and the OssRules upload folder. For the avatar
 * tests, the test plays the camera's part. It writes a JPEG to the path in the app's intent and
 * delivers the activity result by hand, which leads on to cropping and the upload.
 */
package com.tortenor.property.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.MainActivity;
import com.tortenor.property.activities.common.CropImageActivity;
import com.tortenor.property.activities.mine.EditInfoActivity;
import com.tortenor.property.activities.mine.EditSettingActivity;
import com.tortenor.property.activities.mine.IntegralDetailActivity;
import com.tortenor.property.activities.mine.MyFamilyActivity;
import com.tortenor.property.activities.mine.SkinPreviewActivity;
import com.tortenor.property.activities.mine.UndoActivity;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;
import stubserver.rules.OssRules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine screens: my family (and unbinding a member), points, profile, skin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {

    @Test
    public void aFamilyMemberUnboundLeavesTheHouse() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "My family");
        d.await(() -> d.screen().contains("Li Hua"));
        assertEquals(MyFamilyActivity.class, d.current().getClass());
        // The house in the current community (1-2-301) opens by itself.
        String family = d.screen();
        assertTrue(family, family.contains("Li Hua"));
        // The row's swipe button: the one in Li Hua's row.
        View row = d.find("Li Hua");
        while (row.getId() != com.tortenor.property.R.id.swipe) row = (View) row.getParent();
        // The loop climbs from the name's view to its row, the ancestor with id swipe, so the
        // view_paint button clicked is the one in Li Hua's row.
        row.findViewById(com.tortenor.property.R.id.view_paint).performClick();
        d.settle();
        assertEquals(UndoActivity.class, d.current().getClass());
        // the list reloads once the server has unbound him: its counts shown again
        d.click("undo_btn").await(() -> d.current() instanceof MyFamilyActivity && d.screen().contains("人)") && !d.screen().contains("Li Hua"));
        assertEquals(MyFamilyActivity.class, d.current().getClass());
        assertFalse(d.screen(), d.screen().contains("(2人)"));
        assertFalse(d.screen(), d.screen().contains("Li Hua"));
    }

    @Test
    public void pointsDetailShowsGainsAndSpending() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "Points");
        d.await(() -> d.screen().contains("Daily sign-in"));
        assertEquals(IntegralDetailActivity.class, d.current().getClass());
        String points = d.screen();
        // Gains show with a plus sign and spending with a minus, e.g. +10 and -20.
        assertTrue(points, points.contains("+10"));
        assertTrue(points, points.contains("-20"));
        assertTrue(points, points.contains("Daily sign-in"));
    }

    @Test
    public void theIdCardNumberIsCheckedThenSavedAndShown() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_edit_tv");
        assertEquals(EditInfoActivity.class, d.current().getClass());
        d.click("edit_id_card_layout");
        assertEquals(EditSettingActivity.class, d.current().getClass());

        // "1101051949" has 10 characters, neither 15 nor 18, so saving sets an error on the field
        // and the edit screen stays.
        d.type("update_other_text", "1101051949").click("保存");
        assertEquals(EditSettingActivity.class, d.current().getClass());
        assertEquals("身份证号码应为15位或18位", String.valueOf(((EditText) d.find("update_other_text")).getError()));

        // "11010519491231002X" has 18 characters, so it is saved and shown on the profile.
        d.type("update_other_text", "11010519491231002X").click("保存").await(() -> d.screen().contains("[edit_id_card] 11010519491231002X"));
        assertEquals(EditInfoActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[edit_id_card] 11010519491231002X"));
    }

    @Test
    public void aSkinPickedIsKeptForTheUser() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的");
        // The skin fills the top; the grid's first row lies below the two header rows.
        AdapterView<?> grid = (AdapterView<?>) d.find("grid_view");
        assertEquals(grid.getWidth(), d.find("mine_top_bg").getWidth());
        int[] lastHeaderRow = new int[2], firstItem = new int[2];
        d.find("help_center_tv").getLocationInWindow(lastHeaderRow);
        d.find("我的房屋").getLocationInWindow(firstItem);
        // The first item's top must be at or below the last header row's bottom. For example, a
        // header at y 400 with height 48 needs the item at 448 or lower.
        assertTrue(firstItem[1] + " below " + lastHeaderRow[1], firstItem[1] >= lastHeaderRow[1] + d.find("help_center_tv").getHeight());
        // A long press on the top of the mine screen offers to change the skin.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // The long press goes straight through the grid's own listener at position 0; settle lets
        // its dialog appear.
        d.settle();
        d.click("change_skin_btn");
        assertEquals(SkinPreviewActivity.class, d.current().getClass());
        // Picking position 3 returns to MainActivity and stores skin_bg_3.png for user 1001.
        d.row("skin_gridView", 3);
        assertEquals(MainActivity.class, d.current().getClass());
        assertEquals("skin_bg_3.png", UserPreferences.getInstance(d.current(), "1001").getSkinName());
    }

    @Test
    public void aNicknameTooLongIsRefusedAndTheSavedNameAndGenderShow() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_edit_tv");
        assertTrue(d.screen(), d.screen().contains("[edit_sex] 男"));
        // "Li Ming Jr" has 10 characters, more than the 8 allowed, so the field gets an error.
        d.click("edit_nick_name_layout").type("update_other_text", "Li Ming Jr").click("保存");
        assertEquals("昵称长度是1-8位哦", String.valueOf(((EditText) d.find("update_other_text")).getError()));
        d.type("update_other_text", "Ming").click("保存").await(() -> d.screen().contains("[edit_nick_name] Ming"));
        assertTrue(d.screen(), d.screen().contains("[edit_nick_name] Ming"));
        d.click("edit_sex_layout").click("update_gril_text").click("保存").await(() -> d.screen().contains("[edit_sex] 女"));
        assertTrue(d.screen(), d.screen().contains("[edit_sex] 女"));
        // The chosen gender reaches the server's users row, not only the screen.
        assertEquals("女", StubServer.startShared().store.find("users", "uid", "1001").get("sex").getAsString());
        d.back();
        assertTrue(d.screen(), d.screen().contains("[user_name_tv] Ming"));
    }

    @Test
    public void aNewAvatarGoesToTheBucketAndItsKeyToTheProfile() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_edit_tv").click("edit_head_photo_layout").click("from_camera");
        // The camera writes its picture where the app asked.
        Intent camera = d.outsideIntents().get(d.outsideIntents().size() - 1);
        // The last outside intent is the camera's; its EXTRA_OUTPUT uri gives the path the picture
        // must be written to.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Request code 1 with RESULT_OK and no data returns as the camera would, with the picture
        // already at the output path.
        shadowOf(d.current()).callOnActivityResult(1, Activity.RESULT_OK, null);
        d.settle();
        assertEquals(CropImageActivity.class, d.current().getClass());
        d.click("confirm").await(() -> d.current() instanceof EditInfoActivity && "更新成功".equals(d.lastToast()));
        assertEquals(EditInfoActivity.class, d.current().getClass());
        assertEquals("更新成功", d.lastToast());
        String key = RedSunApplication.getInstance().getCurrentUser().getHeadphoto();
        // The key starts with head/ and names a file in the OssRules folder, so the picture was
        // uploaded. The same key is stored on the server row.
        assertTrue(key, key.startsWith("head/") && new File(OssRules.folder(), key).isFile());
        assertEquals(key, StubServer.startShared().store.find("users", "uid", "1001").get("headphoto").getAsString());
    }

    @Test
    public void aCropThatCannotBeSavedStaysOpenWithAMessage() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_edit_tv").click("edit_head_photo_layout").click("from_camera");
        Intent camera = d.outsideIntents().get(d.outsideIntents().size() - 1);
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(d.current()).callOnActivityResult(1, Activity.RESULT_OK, null);
        d.settle();
        assertEquals(CropImageActivity.class, d.current().getClass());
        // the storage's temp folder is taken by a file, so the cropped picture has nowhere to go
        File tmp = shot.getParentFile();
        // The folder is emptied first, since File.delete fails on a folder with files in it. A
        // plain file then takes its name.
        for (File f : tmp.listFiles()) f.delete();
        assertTrue(tmp.delete() && tmp.createNewFile());
        d.click("confirm").await(() -> d.lastToast() != null);
        assertEquals(CropImageActivity.class, d.current().getClass());
        // The crop screen stays with a toast, and the 正在处理图片 progress text must be gone.
        assertTrue(d.screen(), d.lastToast() != null && !d.screen().contains("正在处理图片"));
    }
}
