package com.sysaren.linkme.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.biscms.ILibBisCmsContract;
import com.sysaren.linkme.lib.biscms.entity.ConfigConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UmcLoginActivityTest extends LoginTestSupport {

    /**
     * The SIM's line number: AuthnHelper encodes it into the token and AppServer decodes it back,
     * so it reappears as the mobile in the tracked login.
     */
    private static final String NUMBER = "13900139000";

    private Application app;

    @Before
    public void insertSim() {
        app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // AuthnHelper checks the slot set through setSimLoginSlotId, which is 0 unless it is
        // changed, so slot 0 is the one made ready.
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number(NUMBER);
        // AuthnHelper returns this id as both uniqueid and imsi.
        shadowOf(telephony).setSubscriberId("460001234567890");
    }

    private UmcLoginActivity open() {
        // The activity reads its parameters from this data URI, which Small.getUri returns;
        // pagesrc=mine is expected back in the tracking entries and in the fallback intent.
        return Robolectric.buildActivity(UmcLoginActivity.class,
                new Intent().setData(Uri.parse("linkme://umc?pagesrc=mine"))).setup().get();
    }

    /**
     * The RxPermissions stub reads checkSelfPermission at the moment it asks, so grants must
     * happen before the login tap.
     */
    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Checks the agreement box and taps login.
     */
    private static void logIn(UmcLoginActivity activity) {
        ((CheckBox) activity.findViewById(R.id.checkbox_umc_login_auth)).setChecked(true);
        // tap asserts that the button is enabled, so the box must be checked before it.
        tap(activity.findViewById(R.id.btn_umc_login));
    }

    private void assertOpensLoginWith(String tip) {
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The fallback intent must flag that it came from this page and forward the original
        // pagesrc.
        assertTrue(next.getBooleanExtra("umc_login_page_src", false));
        assertEquals("mine", next.getStringExtra("pagesrc"));
    }

    @Test
    public void opensWithTheAgreementUnchecked() {
        UmcLoginActivity activity = open();

        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_umc_login_auth)).isChecked());
        assertFalse(activity.findViewById(R.id.btn_umc_login).isEnabled());
        assertTrue(logged("Tracking", "UMC_LOGIN_SHOW pagesrc=mine"));
    }

    @Test
    public void loginIsEnabledOnlyWhileTheAgreementIsChecked() {
        UmcLoginActivity activity = open();
        CheckBox box = activity.findViewById(R.id.checkbox_umc_login_auth);

        // The first tap on the SMS protocol text checks the box, which enables login.
        activity.findViewById(R.id.tv_umc_login_protocol_sms).performClick();
        assertTrue(box.isChecked());
        assertTrue(activity.findViewById(R.id.btn_umc_login).isEnabled());
        activity.findViewById(R.id.tv_umc_login_protocol_sms).performClick();
        box.setChecked(true);
        box.setChecked(false);

        assertFalse(activity.findViewById(R.id.btn_umc_login).isEnabled());
        long uncheckRecords = ShadowLog.getLogsForTag("Tracking").stream()
                .filter(item -> item.msg.startsWith("UMC_LOGIN_CANCEL_CHECKBOX")).count();
        // After the second text tap and the two setChecked calls, exactly one
        // UMC_LOGIN_CANCEL_CHECKBOX entry must exist.
        assertEquals(1, uncheckRecords);
    }

    @Test
    public void simNumberRegistersThenLogsIn() throws Exception {
        // All three permissions are granted so that neither permission tip blocks the SDK call.
        grant(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        UmcLoginActivity first = open();
        logIn(first);
        waitUntil(first::isFinishing);
        // The server is new for each test, so the first login registers the number.
        assertTrue(logged("Tracking", "LOGIN_RESULT code=200 msg=login successes type=register pagesrc=mine wxbind=n sdkauth=y"));

        UmcLoginActivity second = open();
        logIn(second);
        waitUntil(second::isFinishing);
        // The same server now knows the number, so the type is login; uid 10001 is the first uid
        // the server hands out.
        assertTrue(logged("Tracking", "LOGIN_RESULT code=200 msg=login successes type=login pagesrc=mine wxbind=n sdkauth=y"));
        assertTrue(logged("Tracking", "TalkingData 用户登录 PACommonInfo uid=10001 mobile=" + NUMBER));
    }

    @Test
    public void missingPermissionOrSimOpensTheSmsLogin() throws Exception {
        // With nothing granted, the storage tip comes first, so storage is checked before phone
        // state.
        logIn(open());
        assertOpensLoginWith("请开启存储权限后使用一键登录");

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn(open());
        assertOpensLoginWith("请开启电话权限后使用一键登录");

        grant(Manifest.permission.READ_PHONE_STATE);
        // An absent SIM in slot 0 makes AuthnHelper answer 200010, after which the activity
        // finishes and falls back to the SMS login.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        UmcLoginActivity noSim = open();
        logIn(noSim);
        waitUntil(noSim::isFinishing);
        assertOpensLoginWith("一键登录失败，请使用验证码登录");
    }

    @Test
    public void networkErrorShowsItsTipAndStays() throws Exception {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no active network, AuthnHelper answers 102101; the activity shows its tip and stays
        // open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UmcLoginActivity activity = open();

        logIn(activity);

        waitUntil(() -> "网络异常，请检查网络后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertTrue(logged("Tracking", "UMC_LOGIN_SDK_CALLBACK_RESULT code=102101"));
    }

    @Test
    public void rightButtonOpensTheSmsLogin() {
        UmcLoginActivity activity = open();

        activity.findViewById(R.id.btn_umc_login_right).performClick();

        // null means no toast is expected on this path.
        assertOpensLoginWith(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchedOffOneClickOpensTheSmsLogin() {
        // With the CMS item's isOpen set to "N", the activity forwards to LoginActivity as soon as
        // it opens, without any tap.
        ILibBisCmsContract.Factory.getSingleInstance().getItem(ConfigConstant.Column.COMMON_CNMOBILE_SDK).isOpen = "N";

        UmcLoginActivity activity = open();

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPages() {
        UmcLoginActivity activity = open();
        android.widget.TextView protocol = activity.findViewById(R.id.tv_umc_login_protocol);

        // clickLink finds each text in the protocol TextView and clicks the first clickable span
        // over it, so the text must match exactly.
        assertPage(activity, clickLink(protocol, "《优联通软件许可及服务协议》"), "服务协议", PAWifiConfig.getAgreementUrl());
        assertPage(activity, clickLink(protocol, "《隐私政策》"), "隐私政策", PAWifiConfig.getHtmlBaseUrl() + "/agreement/release/conceal.html");
        assertPage(activity, clickLink(protocol, "《中国移动和通行证服务协议》"), "中国移动和通行证服务协议", PAWifiConfig.getCmccAgreementUrl());
    }
}
