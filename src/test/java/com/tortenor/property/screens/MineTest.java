package com.tortenor.property.screens;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tortenor.property.activities.MainActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: the mine screens: my family (and unbinding a member), points, profile, skin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {

    @Test
    public void aFamilyMemberUnboundLeavesTheHouse() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "My family");
        assertEquals(MyFamilyActivity.class, d.current().getClass());
        // The house in the current community (1-2-301) opens by itself.
        String family = d.screen();
        assertTrue(family, family.contains("Li Hua"));
        // The row's swipe button: the one in Li Hua's row.
        View row = d.find("Li Hua");
        while (row.getId() != com.tortenor.property.R.id.swipe) row = (View) row.getParent();
        row.findViewById(com.tortenor.property.R.id.view_paint).performClick();
        d.settle();
        assertEquals(UndoActivity.class, d.current().getClass());
        d.click("undo_btn");
        assertEquals(MyFamilyActivity.class, d.current().getClass());
        assertFalse(d.screen(), d.screen().contains("(2人)"));
        assertFalse(d.screen(), d.screen().contains("Li Hua"));
    }

    @Test
    public void pointsDetailShowsGainsAndSpending() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "Points");
        assertEquals(IntegralDetailActivity.class, d.current().getClass());
        String points = d.screen();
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

        d.type("update_other_text", "1101051949").click("保存");
        assertEquals(EditSettingActivity.class, d.current().getClass());
        assertEquals("身份证号码应为15位或18位", String.valueOf(((EditText) d.find("update_other_text")).getError()));

        d.type("update_other_text", "11010519491231002X").click("保存");
        assertEquals(EditInfoActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[edit_id_card] 11010519491231002X"));
    }

    @Test
    public void aSkinPickedIsKeptForTheUser() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的");
        // A long press on the top of the mine screen offers to change the skin.
        AdapterView<?> grid = (AdapterView<?>) d.find("grid_view");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        d.settle();
        d.click("change_skin_btn");
        assertEquals(SkinPreviewActivity.class, d.current().getClass());
        d.row("skin_gridView", 3);
        assertEquals(MainActivity.class, d.current().getClass());
        assertEquals("skin_bg_3.png", UserPreferences.getInstance(d.current(), "1001").getSkinName());
    }
}
