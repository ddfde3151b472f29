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
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.start.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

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
