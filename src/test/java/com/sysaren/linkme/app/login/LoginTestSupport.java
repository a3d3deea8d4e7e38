package com.sysaren.linkme.app.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.immutable.PAWifiConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

/**
 * Starts a new server stand-in for each test, points the app at it and keeps what it prints.
 */
public abstract class LoginTestSupport {

    private HttpServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startServer() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        server = AppServer.start(0);
        System.setProperty(PAWifiConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.setOut(out);
        System.clearProperty(PAWifiConfig.SERVER_PROPERTY);
    }

    /**
     * Runs the main looper until the condition holds, while replies arrive from other threads.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /**
     * The last value the server printed after the given words, such as "SMS code for 13800138000".
     */
    String printedAfter(String words) throws Exception {
        Matcher m = Pattern.compile(Pattern.quote(words) + ".*: (\\d+)").matcher(printed.toString("UTF-8"));
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
