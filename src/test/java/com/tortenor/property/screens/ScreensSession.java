package com.tortenor.property.screens;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.start.AppDriver;

import java.io.IOException;

/** The app started and signed in as the seeded user Li Ming (Green Garden and River Court). */
final class ScreensSession {

    private ScreensSession() {
    }

    static AppDriver signedIn() throws IOException {
        AppDriver d = AppDriver.launch();
        // The privacy notice and the log-in are asked for only when not yet done in this run.
        if (d.find("同意") != null) d.click("同意");
        d.idle(3200);
        if (d.find("to_login_btn") != null) d.click("to_login_btn");
        if (d.find("password_edit") != null) {
            d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
        }
        d.await(() -> d.find("category_gridView") != null && ((AdapterView<?>) d.find("category_gridView")).getCount() > 0);
        // An earlier test of this run may have left another community current: back to Green Garden.
        if (!d.screen().contains("[tvHead] Green Garden")) {
            // the community list comes from the server: its rows before the finger
            d.click("tvHead").await(() -> d.screen().contains("River Court"));
            d.row("recycler_view", 1).await(() -> d.screen().contains("Water off on Friday"));
        }
        return d;
    }

    /**
     * Taps the home page's module of that name: in the grid when it shows there, else through the
     * grid's "全部" cell and the list of all modules.
     */
    static void openModule(AppDriver d, String name) {
        AdapterView<?> grid = (AdapterView<?>) d.find("category_gridView");
        int count = grid.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CategoryEntity.ModuleEntity module = (CategoryEntity.ModuleEntity) grid.getAdapter().getItem(i);
            boolean allCell = count == 8 && i == 7;
            if (name.equals(module.getModulename()) && !allCell) {
                d.row("category_gridView", i);
                return;
            }
        }
        d.row("category_gridView", 7);
        View cell = shownModule(d, name);
        while (!cell.isClickable()) cell = (View) cell.getParent();
        cell.performClick();
        d.settle();
    }

    /** The label of that module in the list of all modules, scrolled into view. */
    static View shownModule(AppDriver d, String name) {
        RecyclerView all = (RecyclerView) d.find("recycler_view");
        d.await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0);
        View cell = labelled(all, name);
        for (int i = 0; i < 30 && cell == null; i++) {
            all.scrollBy(0, 300);
            d.settle();
            cell = labelled(all, name);
        }
        return cell;
    }

    /** The shown text view whose text is exactly this, or null. */
    private static View labelled(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
