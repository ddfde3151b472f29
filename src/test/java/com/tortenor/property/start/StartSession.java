package com.tortenor.property.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * The start: launches the app under Robolectric with the local stand-in server and takes one
 * action a line from standard input, or from the file named by the property start.input
 * (the start script passes its first argument). After each action it prints the screen.
 * Actions:
 *   click ID_OR_TEXT        tap a view (by its id name or its text) at its centre, scrolled into view
 *   click CONTAINER/N       the N-th clickable view inside the view with that id or class name
 *   longclick ID_OR_TEXT [MS]  hold a finger on the view (MS: how long; default a long press)
 *   stars ID N              tap the N-th star of a rating bar
 *   relaunch                close the app and launch it again on the same device data
 *   type ID TEXT            type text into a field, one character after another, as a keyboard
 *   row ID|- N              pick row N (from 0) of a list (- = the first list on screen)
 *   back                    the back key (an outside screen started for a result, or a dialog, takes it first)
 *   wait MS                 let MS milliseconds pass on the app's clock
 *   shot FILE.png           save a screenshot
 *   call NUMBER             the door station's stand-in calls in from NUMBER
 *   camera FILE             the camera's next photo or video (a capture or a recording) is FILE (Host)
 *   location LAT LNG        the platform's location fix
 *   push JSON [ALERT]       the push service delivers a message; push open taps the last
 *   page NAME ARGS          the page's script calls the app's bridge handler or method NAME
 *   open VIEWTYPE           a host app opens the door library's screen of that ViewType
 *   screen                  print the screen again
 *   # ...                   a comment
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Host.Recorder.class)
public class StartSession {

    public static void main(String[] args) throws java.io.IOException {
        if (args.length > 0) System.setProperty("start.input", args[0]);
        // up before the app is made: its Application already calls the servers
        stubserver.StubServer.startShared();
        Result r = new JUnitCore().run(Request.method(StartSession.class, "run"));
        if (!r.wasSuccessful()) r.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("start.input");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                file == null || file.isEmpty() ? System.in : new FileInputStream(file), StandardCharsets.UTF_8));
        AppDriver app = AppDriver.launch().showBriefTexts();
        Host host = new Host(app);
        System.out.println(app.screen());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "click":
                        app.click(line.substring(6).trim());
                        break;
                    case "longclick":
                        String held = line.substring(10).trim();
                        boolean timed = held.matches(".*\\s\\d+") && app.find(held) == null;
                        app.longClick(timed ? held.replaceAll("\\s+\\d+$", "") : held,
                                timed ? Long.parseLong(held.replaceAll(".*\\s", "")) : 0);
                        break;
                    case "stars":
                        app.stars(w[1], Integer.parseInt(w[2].trim()));
                        break;
                    case "relaunch":
                        app.relaunch();
                        break;
                    case "type":
                        app.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "row":
                        app.row(w[1], Integer.parseInt(w[2].trim()));
                        break;
                    case "swipe":
                        String swiped = line.substring(6).trim();
                        app.swipe(swiped.replaceAll("\\s+(left|right)$", ""), !swiped.endsWith(" right"));
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.idle(Long.parseLong(w[1]));
                        break;
                    case "shot":
                        app.screenshot(w[1]);
                        System.out.println("saved " + w[1]);
                        break;
                    case "call":
                        // the app registers with the SIP stand-in on a thread of its own: the station rings until it can
                        if (!app.await(() -> doorStationCalls(w[1]) >= 0)) System.out.println("not registered: no call");
                        app.settle();
                        break;
                    case "camera":
                        host.camera(line.substring(7).trim());
                        break;
                    case "location":
                        host.location(Double.parseDouble(w[1]), Double.parseDouble(w[2].trim()));
                        break;
                    case "push":
                        System.out.println(host.push(line.substring(5).trim()));
                        break;
                    case "page":
                        host.page(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "open":
                        host.open(w[1]);
                        break;
                    case "screen":
                        break;
                    default:
                        System.out.println("unknown action: " + w[0]);
                        continue;
                }
                String devices = host.devices();
                if (!devices.isEmpty()) System.out.println(devices);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
            System.out.println(app.screen());
        }
    }

    /** The intercom's door-station stand-in (stubs) rings the app. */
    private static int doorStationCalls(String number) {
        try {
            Class<?> station = Class.forName(System.getProperty("start.doorstation", "com.seldeto.hlsip.DoorStation"));
            Method ring = station.getMethod("ring", String.class);
            return (Integer) ring.invoke(null, number);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
