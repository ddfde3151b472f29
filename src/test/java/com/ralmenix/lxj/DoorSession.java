package com.ralmenix.lxj;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;

import com.ralmenix.lxj.biz.HoriLxjClient;
import com.ralmenix.lxj.biz.db.helper.AreaRoomHelper;
import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.ui.ViewController;
import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.start.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
 * The door module as the app uses it. fromAppStart: the app launched and signed in, so the door
 * module is signed in too (LoginApi), with the home page showing. enter: the module's sign-in as
 * LoginApi calls it, then one of its screens opened through ViewController, the module's entry
 * for its host: in the app only the open-door screen has a caller (the home page), so the other
 * screens are opened this way. Either way the start driver then takes a person's actions.
 */
final class DoorSession {

    static StubServer server;

    private DoorSession() {
    }

    /** The door server's seed data again, as at the server's start. */
    private static void reseed() throws Exception {
        server = StubServer.startShared();
        // each session starts from the door server's seed data
        File seed = new File(System.getProperty("stub.dir", "stubs/stubserver"), "data/door.json");
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> collection : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                if (collection.getKey().startsWith("lxj_")) {
                    server.store.put(collection.getKey(), collection.getValue().deepCopy());
                }
            }
        }
    }

    /**
     * The app started from its launcher and signed in as user 13800000001 (whose sign-in also signs
     * the door module in); the home page is showing.
     */
    static AppDriver fromAppStart() throws Exception {
        reseed();
        AppDriver d = AppDriver.launch();
        if (d.find("同意") != null) d.click("同意");
        d.idle(3200);
        if (d.find("to_login_btn") != null) d.click("to_login_btn");
        if (d.find("password_edit") != null) {
            d.type("phone_edit", "13800000001").type("password_edit", "abc123").click("action_sign_in");
        }
        d.await(() -> !AreaRoomHelper.queryAll().isEmpty() && d.find("category_gridView") != null
                && ((AdapterView<?>) d.find("category_gridView")).getCount() > 7);
        return d;
    }

    /** As fromAppStart, then waits until each door-configuration download the app started has reported its end. */
    static AppDriver fromAppStartWithConfiguration() throws Exception {
        stubserver.StubServer.Store store = stubserver.StubServer.startShared().store;
        int codes = store.list("tr069SafeCodes").size(), reports = store.list("tr069Reports").size();
        AppDriver d = fromAppStart();
        d.idle(2000);
        d.await(() -> store.list("tr069Reports").size() - reports >= store.list("tr069SafeCodes").size() - codes);
        return d;
    }

    /**
     * The talkback as on a device: the native stand-ins loaded as AppDriver.launch has them (the
     * SIP stack the module's sign-in registers with) and the phone's call state idle. Once loaded
     * the SIP stack stays for the process: its sign-in downloads the terminal configuration.
     */
    static void talkback() throws Exception {
        Method natives = AppDriver.class.getDeclaredMethod("loadNativeLibraries");
        natives.setAccessible(true);
        natives.invoke(null);
        ReflectionHelpers.setField(shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)),
                "incomingPhoneNumber", "");
    }

    /** Signs user 1001 (13800000001) in and opens the module's screen of the given type. */
    static AppDriver enter(ViewController.ViewType type) throws Exception {
        return open(signIn(), type);
    }

    /**
     * The module's sign-in as LoginApi calls it, for user 1001 (13800000001); the intercom service
     * it starts has set its server (the first on a device: the intercom's database emptied).
     */
    static AppDriver signIn() throws Exception {
        reseed();
        Application app = RuntimeEnvironment.getApplication();
        Constructor<AppDriver> c = AppDriver.class.getDeclaredConstructor();
        c.setAccessible(true);
        AppDriver driver = c.newInstance();
        Method grant = AppDriver.class.getDeclaredMethod("grantPermissions");
        grant.setAccessible(true);
        grant.invoke(driver);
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
        driver.await(() -> configured[0]);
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
        driver.await(() -> done[0]);
        if (AreaRoomHelper.queryAll().isEmpty()) throw new IllegalStateException("door sign-in failed");
        // no area or room chosen yet, as on a fresh install
        PrefsUtils.putString(AppUtils.getAccount() + "_currentArea", "");
        PrefsUtils.putString(AppUtils.getAccount() + "_currentRoom", "");
        return driver;
    }

    /** Opens the module's screen of the given type from the home page, as its host does. */
    static AppDriver open(AppDriver driver, ViewController.ViewType type) throws Exception {
        // the home page's activity, which the module's screens are started from
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ViewController.getInstance().startActivity(home, type);
        Method open = AppDriver.class.getDeclaredMethod("open", Intent.class, int.class);
        open.setAccessible(true);
        Intent screen = shadowOf(home).getNextStartedActivity();
        shadowOf(home).getNextStartedActivityForResult();
        open.invoke(driver, screen, -1);
        driver.settle();
        // the screen's first load: its loading dialog takes the taps until the server has answered
        driver.await(() -> !driver.screen().contains("dialog:"));
        return driver;
    }

    /**
     * Door configuration rows (doorgroup, lock, doornum ...) as the talkback service's
     * configuration download stores them in its provider.
     */
    static void doorConfiguration(String table, ContentValues... rows) {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://" + AppUtils.getHostAppId(app) + ".vdoortr.msghandler.appcontentproviderhandler/" + table);
        // a download empties the table first (the intercom's database keeps an earlier one's rows)
        app.getContentResolver().delete(uri, null, null);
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

    /** Taps the home page's module of that name in its grid. */
    static void openModule(AppDriver d, String name) {
        AdapterView<?> grid = (AdapterView<?>) d.find("category_gridView");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((CategoryEntity.ModuleEntity) grid.getAdapter().getItem(i)).getModulename())) {
                d.row("category_gridView", i);
                return;
            }
        }
        throw new IllegalArgumentException("no module " + name + "\n" + d.screen());
    }
}
