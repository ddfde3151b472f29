package com.tortenor.property.community;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.tortenor.property.start.AppDriver;

import java.io.IOException;

/** The app started and signed in as the seeded user Li Ming of Green Garden. */
final class CommunitySession {

    private CommunitySession() {
    }

    static AppDriver signedIn() throws IOException {
        AppDriver d = AppDriver.launch();
        if (d.find("同意") != null) d.click("同意");
        d.idle(3200);
        if (d.find("to_login_btn") != null) d.click("to_login_btn");
        if (d.find("password_edit") != null) {
            d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
            if (!d.await(() -> d.find("action_sign_in") == null)) d.click("action_sign_in"); // a slow first answer
        }
        d.await(() -> d.find("category_gridView") != null && ((AdapterView<?>) d.find("category_gridView")).getCount() > 7);
        return d;
    }

    /** Home page, "全部" (all modules), then the named module, scrolling down to it when needed. */
    static AppDriver openModule(AppDriver d, String name) {
        d.row("category_gridView", 7);
        RecyclerView modules = (RecyclerView) d.find("recycler_view");
        d.await(() -> modules.getAdapter().getItemCount() > 0);
        for (int i = 0; d.find(name) == null && i < modules.getAdapter().getItemCount(); i += 4) {
            modules.scrollToPosition(i);
            d.idle(100);
        }
        return d.click(name).idle(1000);
    }
}
