package com.ralmenix.lxj;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The door module as the app uses it: set up at application start (RedSunApplication calls
 * HoriLxjClient.init), signed in after the app's login (LoginApi's HoriLxjClient.startLogin with
 * the user's id, name and phone), entered through ViewController as the home page does; then the
 * start driver (with the manifest's permissions granted, as at its launch) takes a person's
 * actions. The app's own start path is not built yet, so the
 * session begins at these calls.
 */
final class DoorSession {

    static StubServer server;

    private DoorSession() {
    }

    /** Signs user 1001 (13800000001) in and opens the module's screen of the given type. */
    static AppDriver enter(ViewController.ViewType type) throws Exception {
        server = StubServer.startShared();
        // each session starts from the door server's seed data
        File seed = new File(System.getProperty("stub.dir", "stubs/stubserver"), "data/door.json");
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> collection : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                server.store.put(collection.getKey(), collection.getValue().deepCopy());
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // the app asked for the server's settings when it started, before this server was up
        final boolean[] configured = new boolean[1];
        HoriLxjClient.setHoriServerUrl(app, HoriLxjClient.getCurrentServerUrl(), HoriLxjClient.getCurrentServerPort(),
                new HttpRequstCallBack() {
                    @Override
                    public void onSuccess() {
                        configured[0] = true;
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        throw new IllegalStateException(errorMessage);
                    }
                });
        for (int i = 0; i < 200 && !configured[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final boolean[] done = new boolean[1];
        HoriLxjClient.startLogin(app, "1001", "Li Ming", "13800000001", new HttpRequstCallBack() {
            @Override
            public void onSuccess() {
                HoriLxjClient.refreshBindAddress(new HttpRequstCallBack() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        throw new IllegalStateException(errorMessage);
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                throw new IllegalStateException(errorMessage);
            }
        });
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (AreaRoomHelper.queryAll().isEmpty()) throw new IllegalStateException("door sign-in failed");
        // no area or room chosen yet, as on a fresh install
        PrefsUtils.putString(AppUtils.getAccount() + "_currentArea", "");
        PrefsUtils.putString(AppUtils.getAccount() + "_currentRoom", "");
        Constructor<AppDriver> c = AppDriver.class.getDeclaredConstructor();
        c.setAccessible(true);
        AppDriver driver = c.newInstance();
        Method grant = AppDriver.class.getDeclaredMethod("grantPermissions");
        grant.setAccessible(true);
        grant.invoke(driver);
        // the home page's activity, which the module's screens are started from
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ViewController.getInstance().startActivity(home, type);
        Method open = AppDriver.class.getDeclaredMethod("open", Intent.class, int.class);
        open.setAccessible(true);
        Intent screen = shadowOf(home).getNextStartedActivity();
        shadowOf(home).getNextStartedActivityForResult();
        open.invoke(driver, screen, -1);
        driver.settle();
        return driver;
    }

    /**
     * Door configuration rows (doorgroup, lock, doornum ...) as the talkback service's
     * configuration download stores them in its provider.
     */
    static void doorConfiguration(String table, ContentValues... rows) {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://" + AppUtils.getHostAppId(app) + ".vdoortr.msghandler.appcontentproviderhandler/" + table);
        for (ContentValues row : rows) {
            app.getContentResolver().insert(uri, row);
        }
    }

    static ContentValues row(String... namesAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return values;
    }
}
