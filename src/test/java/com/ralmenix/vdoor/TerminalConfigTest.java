package com.ralmenix.vdoor;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ralmenix.vdoor.service.ServiceWorker;
import com.ralmenix.vdoortr.core.database.AppContentProvider;
import com.ralmenix.vdoortr.manager.CallStatusHelper;
import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.seldeto.hlsip.listener.SipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The terminal configuration the intercom rests on: login with the safe code, download of the SIP
 * account and the door numbers, SIP registration, and the heartbeat that retries a request the
 * server did not take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TerminalConfigTest {

    private Application app;
    private final List<String> statuses = new ArrayList<>();

    private static boolean sipLibraryLoaded;

    /**
     * Robolectric makes System.loadLibrary a no-op: the SIP stand-in is loaded by path, into this
     * sandbox's class loader (a copy of the file when another sandbox's loader holds it already).
     */
    static synchronized void loadSipLibrary() {
        if (sipLibraryLoaded) {
            return;
        }
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File lib = new File(dir, System.mapLibraryName("hlsip"));
            if (lib.isFile()) {
                try {
                    System.load(lib.getAbsolutePath());
                } catch (UnsatisfiedLinkError loadedElsewhere) {
                    try {
                        File copy = File.createTempFile("hlsip", ".so");
                        copy.deleteOnExit();
                        java.nio.file.Files.copy(lib.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        System.load(copy.getAbsolutePath());
                    } catch (IOException e) {
                        throw loadedElsewhere;
                    }
                }
                sipLibraryLoaded = true;
                return;
            }
        }
    }

    static String terminalUrl(int port) {
        return "http://127.0.0.1:" + port + "/service/terminalHandle";
    }

    /**
     * The shared stand-in server's address. Its port is the setting: a server started by another
     * class loader of this process (a job test's @BeforeClass) may be the one serving it.
     */
    static String sharedTerminalUrl() throws IOException {
        StubServer.startShared();
        return terminalUrl(Integer.getInteger("stub.port", 18960));
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("start.await.ms", 30000L);
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass for the requests, running the main thread meanwhile. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The intercom's state is static and made for one start a process; every test starts it again
     * in the same process: the SIP stand-in is loaded, the phone's call state is idle, the provider
     * authority goes back to its first value.
     */
    static void prepareProcess(Application app) {
        loadSipLibrary();
        // Android reports the first call state with the number "", Robolectric with null
        ReflectionHelpers.setField(shadowOf(app.getSystemService(TelephonyManager.class)), "incomingPhoneNumber", "");
        AppContentProvider.authority = ".vdoortr.msghandler.appcontentproviderhandler";
    }

    /** The intercom as the application starts it, with no step still running. */
    static void initIntercom(Application app) {
        prepareProcess(app);
        VdoorManager.init(app);
        ProcessManager.getInstance().stopCurrentStep();
        SipManager.getInstance().unregisterSip();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        initIntercom(app);
    }

    private void start(String serverUrl, String account, String password) {
        ServiceWorker.getInstance().startWithServer(app, serverUrl);
        ServiceWorker.getInstance().loadConfigAndNotify(account, password, new ProcessManager.StatusListener() {
            @Override
            public void onStatusChanged(int what, String code, String msg) {
                statuses.add(what + ":" + code);
                if (what == 5) {
                    com.ralmenix.vdoor.notify.SipManager.login();
                }
            }
        });
    }

    @Test
    public void loginDownloadsDoorNumbersAndRegistersSip() throws Exception {
        start(sharedTerminalUrl(), "lxj13800000001", "5f1d7a");
        idleUntil(() -> statuses.contains("2:"));

        assertTrue(statuses.toString(), statuses.contains("1:0"));
        assertEquals("0101001", DatabaseHelper.getInstance().getSipConfiguration().getSipAccount());
        assertTrue(CallStatusHelper.getInstance().isDoorNumber("1001010"));
        assertTrue(CallStatusHelper.getInstance().isPmnDevice("1000001"));
        assertTrue("the door of the account's River Court room", CallStatusHelper.getInstance().isDoorNumber("2003010"));
        assertEquals("Green Garden\nMain gate", CallStatusHelper.getInstance().getCallerInfo("8601009000"));
        assertTrue(SipManager.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordFailsLoginAndDownloadsNothing() throws Exception {
        start(sharedTerminalUrl(), "lxj13800000002", "wrong");
        idleUntil(() -> statuses.contains("3:8001"));

        assertTrue(statuses.toString(), statuses.contains("3:8001"));
        assertFalse(statuses.contains("2:"));
        assertEquals("", DatabaseHelper.getInstance().getSipConfiguration().getSipAccount());
        assertFalse(CallStatusHelper.getInstance().isDoorNumber("1001010"));
        assertFalse(SipManager.getInstance().isLogin());
    }

    @Test
    public void heartbeatRetriesUntilTheServerAnswers() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        start(terminalUrl(port), "lxj13800000001", "5f1d7a");
        settle(1000);
        assertFalse("nothing answers yet", statuses.contains("1:0"));

        StubServer late = new StubServer(new File(System.getProperty("stub.dir", "stubs/stubserver")));
        late.load();
        late.start(port);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
            idleUntil(() -> statuses.contains("2:"));
            assertTrue(statuses.toString(), statuses.contains("1:0"));
            assertTrue(CallStatusHelper.getInstance().isDoorNumber("1001010"));
        } finally {
            late.stop();
        }
    }
}
