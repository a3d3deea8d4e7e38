/*
 * Covers WeChat sign-in on LoginActivity, where the WeChatSignIn account is chosen through a
 * system property, against LoginTestSupport's per-test server. An unbound account first switches
 * the screen to phone verification, and the following phone login binds the openid. A second
 * screen with the same account then signs in without a phone login. With no account the
 * authorization is refused, and an openid passed in the intent is bound after a phone login.
 */
package com.sysaren.linkme.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import wechat.WeChatSignIn;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest extends LoginTestSupport {

    private static final String MOBILE = "13700137000";

    @Before
    public void passDoubleClickWindow() {
        // Advances the main looper's clock by one second before each test; the second screen in
        // the first test does the same before its tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void signOutOfWeChat() {
        // Clearing the account keeps authIsRefusedWithoutAnAccount from seeing one left behind by
        // another test.
        System.clearProperty(WeChatSignIn.ACCOUNT_PROPERTY);
    }

    @Test
    public void unboundAccountIsBoundByPhoneLoginThenSignsIn() throws Exception {
        System.setProperty(WeChatSignIn.ACCOUNT_PROPERTY, "alice");
        LoginActivity first = openLogin(new Intent());

        first.findViewById(R.id.iv_login_by_wechat).performClick();
        waitUntil(() -> "验证手机号".equals(text(first.findViewById(R.id.tv_login_title))));
        assertEquals(View.GONE, first.findViewById(R.id.ll_login_by_wechat).getVisibility());
        assertTrue(logged("Tracking", "LOGIN_UNBOUNDED_WECHAT"));
        // The server is new, so this mobile's first code needs no captcha and logIn can read it
        // from the printed output.
        logIn(first, MOBILE);
        waitUntil(first::isFinishing);
        assertTrue(logged("Tracking", "LOGIN_BIND_WECHAT_RESULT code=200"));
        // The server prints this line when bindAccount attaches the openid to the account last
        // logged in on the device.
        assertTrue(printed().contains("bound wx_alice to " + MOBILE));

        LoginActivity second = openLogin(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.findViewById(R.id.iv_login_by_wechat).performClick();
        waitUntil(second::isFinishing);
        assertTrue(logged("Tracking", "LOGIN_BINDED_WECHAT"));
        // The nickname is "用户" plus the last four digits of MOBILE, as the server builds it at
        // registration; 10001 is its first uid.
        assertTrue(logged("Tracking", "ZhuGe identify uid=10001 {\"nickName\":\"用户7000\"}"));
    }

    @Test
    public void authIsRefusedWithoutAnAccount() throws Exception {
        LoginActivity activity = openLogin(new Intent());

        activity.findViewById(R.id.iv_login_by_wechat).performClick();

        waitUntil(() -> logged("Tracking", "LOGIN_WECHAT_AUTH code=" + WeChatSignIn.REFUSED + " msg=授权失败"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openIdFromTheIntentIsBoundAfterPhoneLogin() throws Exception {
        // A wxOpenId extra hides the WeChat row straight away, and the phone login below binds
        // that openid.
        LoginActivity activity = openLogin(new Intent().putExtra("wxOpenId", "wx_bob"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login_by_wechat).getVisibility());

        logIn(activity, MOBILE);

        waitUntil(activity::isFinishing);
        assertTrue(logged("Tracking", "LOGIN_BIND_WECHAT_RESULT code=200"));
        assertTrue(printed().contains("bound wx_bob to " + MOBILE));
    }
}
