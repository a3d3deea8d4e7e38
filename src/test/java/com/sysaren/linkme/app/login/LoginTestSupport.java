package com.sysaren.linkme.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.biswebview.ActionItemActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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

    HttpServer server;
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
        Matcher m = Pattern.compile(Pattern.quote(words) + ".*: (\\d+)").matcher(printed());
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    static LoginActivity openLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void tap(View view) {
        assertTrue("tapped a disabled view", view.isEnabled());
        view.performClick();
    }

    /**
     * Types the mobile, taps "获取验证码" and waits for the server's answer.
     */
    static void requestCode(LoginActivity activity, String mobile) throws Exception {
        ((TextView) activity.findViewById(R.id.edit_login_phone)).setText(mobile);
        ShadowToast.reset();
        tap(activity.findViewById(R.id.tv_login_getcode));
        waitUntil(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Gets a code for the mobile, types it and taps login.
     */
    void logIn(LoginActivity activity, String mobile) throws Exception {
        requestCode(activity, mobile);
        ((TextView) activity.findViewById(R.id.edit_login_code)).setText(printedAfter("SMS code for " + mobile));
        tap(activity.findViewById(R.id.btn_login));
    }

    String printed() throws Exception {
        return printed.toString("UTF-8");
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
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Taps the link with the given text and returns the page it started.
     */
    static Intent clickLink(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(link);
        text.getSpans(start, start + link.length(), ClickableSpan.class)[0].onClick(view);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the web page and checks its title and the URL it loads.
     */
    static void assertPage(android.app.Activity from, Intent page, String title, String url) {
        assertEquals(ActionItemActivity.class.getName(), page.getComponent().getClassName());
        ActionItemActivity web = Robolectric.buildActivity(ActionItemActivity.class, page).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(title, text(root.getChildAt(0)));
        assertEquals(url, shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }
}
