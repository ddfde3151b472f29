package com.tortenor.property.screens;

import com.tortenor.property.start.AppDriver;

import java.io.IOException;

/** The app started and signed in as the seeded user Li Ming (Green Garden and River Court). */
final class ScreensSession {

    private ScreensSession() {
    }

    static AppDriver signedIn() throws IOException {
        AppDriver d = AppDriver.launch();
        d.click("agree").idle(3000);
        d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("login_btn").idle(1000);
        return d;
    }
}
