/*
 * Checks how the login screen reacts to each reply the send-code call can give, using a local JDK
 * HttpServer that answers every path with whatever JSON the test last stored in reply. Each test
 * stores a reply, opens LoginActivity, enters a mobile and taps "get code". It then waits for the
 * tracking entry that marks the result and reads the button's label and enabled state, the latest
 * toast and the latest dialog.
 */
package com.sysaren.linkme.app.login;

import static com.sysaren.linkme.app.login.LoginTestSupport.logged;
import static com.sysaren.linkme.app.login.LoginTestSupport.openLogin;
import static com.sysaren.linkme.app.login.LoginTestSupport.tap;
import static com.sysaren.linkme.app.login.LoginTestSupport.text;
import static com.sysaren.linkme.app.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.widget.CaptchaCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The presenter's handling of each send-code reply, from a server that gives one fixed reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMsPresenterImplTest {

    /**
     * Data part appended to the 800, 801 and 803 replies: isShowVcode "Y" plus an imageId and an
     * image string, which is passed through as is.
     */
    private static final String IMAGE = ",\"data\":{\"isShowVcode\":\"Y\",\"imageInfo\":{\"imageId\":\"i1\",\"image\":"
            + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}}}";

    private HttpServer server;
    /**
     * Written by send() before the tap and read by the server's handler thread on each request;
     * null means "fail the request".
     */
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is handed to the app through
        // the system property set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body. A null reply gives status 500 with
            // no body; a JSON reply gives 200 with its UTF-8 byte length, which differs from the
            // character count when the message is in Chinese.
            exchange.sendResponseHeaders(reply == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(PAWifiConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared so nothing read after this test points at the closed port.
        server.stop(0);
        System.clearProperty(PAWifiConfig.SERVER_PROPERTY);
    }

    /**
     * Asks for a code and returns the "get code" button once the reply is handled.
     */
    private TextView send(String json) throws Exception {
        reply = json;
        LoginActivity activity = openLogin(new Intent());
        ((TextView) activity.findViewById(R.id.edit_login_phone)).setText("13600136000");
        tap(activity.findViewById(R.id.tv_login_getcode));
        // The wait ends at the LOGIN_GET_CODE_RESULT tracking entry; the extra idle runs any
        // main-thread work still queued after that entry before the button is read.
        waitUntil(() -> logged("Tracking", "LOGIN_GET_CODE_RESULT"));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.tv_login_getcode);
    }

    private static boolean captchaShowing() {
        // Both checks are needed, because the latest dialog may be a captcha dialog that has
        // already been dismissed.
        return ShadowDialog.getLatestDialog() instanceof CaptchaCodeDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void captchaRequiredShowsTheImage() throws Exception {
        TextView getCode = send("{\"code\":\"800\",\"msg\":\"请输入图形验证码\"" + IMAGE);

        assertEquals("获取中", text(getCode));
        assertFalse(getCode.isEnabled());
        assertTrue(captchaShowing());
    }

    @Test
    public void mobileErrorKeepsWaitingAndRefreshesTheImage() throws Exception {
        TextView getCode = send("{\"code\":\"801\",\"msg\":\"手机号异常\"" + IMAGE);

        assertEquals("获取中", text(getCode));
        assertFalse(getCode.isEnabled());
        assertTrue(captchaShowing());
    }

    @Test
    public void codeErrorKeepsWaitingWithoutImage() throws Exception {
        TextView getCode = send("{\"code\":\"802\",\"msg\":\"验证码异常\"}");

        assertEquals("获取中", text(getCode));
        assertFalse(getCode.isEnabled());
        // The 802 reply carries no data, so no captcha dialog may appear, unlike 800, 801 and 803.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CaptchaCodeDialog);
    }

    @Test
    public void wrongCaptchaShowsAFreshImage() throws Exception {
        TextView getCode = send("{\"code\":\"803\",\"msg\":\"图形验证码错误\"" + IMAGE);

        // 803 expects the label with trailing dots, unlike the plain label for 800 to 802; this
        // test does not check the enabled state.
        assertEquals("获取中...", text(getCode));
        assertTrue(captchaShowing());
    }

    @Test
    public void otherCodeShowsTheMessageAndOffersResend() throws Exception {
        TextView getCode = send("{\"code\":\"500\",\"msg\":\"服务繁忙\"}");

        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // A server reply with an unhandled code shows the server's own msg and offers "重新获取". A
        // failed request, in the next test, restores the first label instead.
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void failedRequestShowsNetworkErrorAndOffersTheFirstLabel() throws Exception {
        TextView getCode = send(null);

        assertEquals("网络异常，请检查后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(getCode));
        assertTrue(getCode.isEnabled());
        // The transport failure is tracked as code 0 with msg net_work_error.
        assertTrue(logged("Tracking", "LOGIN_GET_CODE_RESULT code=0 msg=net_work_error"));
    }
}
