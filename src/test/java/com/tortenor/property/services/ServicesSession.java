package com.tortenor.property.services;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.tortenor.property.start.AppDriver;

/** The app started, signed in as the seeded user Li Ming of Green Garden. */
final class ServicesSession {

    private ServicesSession() {
    }

    static AppDriver signedIn() throws Exception {
        AppDriver d = AppDriver.launch();
        // A run that has agreed or signed in before starts past those screens.
        if (d.find("同意") != null) d.click("同意");
        d.idle(3200);
        if (d.find("to_login_btn") != null) d.click("to_login_btn");
        if (d.find("password_edit") != null) {
            d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
        }
        d.await(() -> d.find("category_gridView") != null && ((AdapterView<?>) d.find("category_gridView")).getCount() > 7);
        return d;
    }

    /** From the home page, the module of that name on the all-modules page. */
    static AppDriver openModule(AppDriver d, String name) {
        d.row("category_gridView", 7);
        RecyclerView modules = (RecyclerView) d.find("recycler_view");
        d.await(() -> modules.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 30 && d.find(name) == null; i++) {
            modules.scrollBy(0, 300);
            d.idle(100);
        }
        return d.click(name).idle(1000);
    }
}
