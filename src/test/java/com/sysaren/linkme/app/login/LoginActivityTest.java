/*
 * Robolectric tests of LoginActivity covering launch, the SMS code request and countdown, the
 * image captcha, registration then login, a wrong code, server failure, closing, and the links.
 * They use the helpers inherited from LoginTestSupport, such as openLogin, requestCode, tap, text,
 * waitUntil, printedAfter and logged, along with the local waitForCaptcha and find. Right answers
 * are read back through printedAfter. A wrong answer is made by picking whichever of two fixed
 * strings differs from the right one. Countdown time is advanced on the main looper with idleFor.
 */
package com.sysaren.linkme.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.widget.CaptchaCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestSupport {

    /**
     * One number is used throughout, so the second page in rightCodeRegistersThenLogsIn can be
     * expected to show it prefilled.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void launcherOpensTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this checks that
        // LoginApplication is the one declared.
        assertTrue(app instanceof LoginApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // The pagesrc value given in the data URI must appear in the LOGIN_SHOW tracking line
        // checked at the end.
        launch.setData(Uri.parse("linkme://login?pagesrc=home"));

        LoginActivity activity = openLogin(launch);

        assertEquals("获取验证码", text(activity.findViewById(R.id.tv_login_getcode)));
        // With the fields empty, the login button starts disabled.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_login_phone).getVisibility());
        assertTrue(text(activity.findViewById(R.id.tv_login_protocol)).contains("《隐私政策》"));
        assertTrue(logged("Tracking", "LOGIN_SHOW pagesrc=home"));
    }

    @Test
    public void codeIsSentThenCountsDownToResend() throws Exception {
        LoginActivity activity = openLogin(new Intent());
        TextView getCode = activity.findViewById(R.id.tv_login_getcode);

        requestCode(activity, MOBILE);

        // The SMS code read back for the number must have exactly six characters.
        assertEquals(6, printedAfter("SMS code for " + MOBILE).length());
        assertFalse(activity.findViewById(R.id.edit_login_phone).isEnabled());
        // After 10 s the label must match "5", a digit and "s", so between 50 and 59 remains, and
        // the button stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(getCode).matches("5\\ds"));
        assertFalse(getCode.isEnabled());
        // 51 more seconds bring the total to 61, after which the resend label and the enabled
        // state must be back, along with the help tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login_get_code_tips).getVisibility());
    }

    @Test
    public void emptyMobileIsAskedFor() {
        LoginActivity activity = openLogin(new Intent());

        tap(activity.findViewById(R.id.tv_login_getcode));

        // Tapping with an empty number must toast the prompt that asks for one.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondCodeNeedsTheImageCaptcha() throws Exception {
        LoginActivity activity = openLogin(new Intent());
        TextView getCode = activity.findViewById(R.id.tv_login_getcode);
        requestCode(activity, MOBILE);
        // 61 s frees the button again, and the next request for the same number must go through
        // the image captcha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // Cancelling the captcha offers the resend again.
        tap(getCode);
        // Passing null accepts any showing captcha; the later call passes this dialog, so a new
        // one must appear.
        CaptchaCodeDialog dialog = waitForCaptcha(null);
        // The dialog holds a single Button, cancel, and after cancel the resend label must be
        // unchanged.
        find(dialog, Button.class).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("重新获取", text(getCode));

        tap(getCode);
        CaptchaCodeDialog second = waitForCaptcha(dialog);
        // The last printed captcha is the right answer for the dialog now showing.
        String firstAnswer = printedAfter("captcha");
        // Whichever of "0000" and "1111" differs from the right answer is typed, so it is wrong
        // for certain, and four characters trigger onComplete.
        find(second, EditText.class).setText(firstAnswer.equals("0000") ? "1111" : "0000");
        waitUntil(() -> text(find(second, TextView.class, "图形验证码错误")) != null);
        // A rejected answer must also have caused a new captcha to be printed.
        assertNotEquals(firstAnswer, printedAfter("captcha"));

        // A new image clears the error.
        String wrongAnswersImage = printedAfter("captcha");
        // Tapping the image calls refreshCaptchaCode, so the error text must disappear and a
        // different captcha be printed.
        find(second, ImageView.class).performClick();
        waitUntil(() -> find(second, TextView.class, "图形验证码错误") == null);
        assertNotEquals(wrongAnswersImage, printedAfter("captcha"));

        // The current right answer must close the dialog, toast that the code was sent, and
        // disable the button for a new countdown.
        find(second, EditText.class).setText(printedAfter("captcha"));
        waitUntil(() -> !second.isShowing());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void rightCodeRegistersThenLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a GPS fix are set first so that LastKnownLocation yields 31.23 and
        // 121.47 for the report checked under the linkme tag.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        List<Integer> events = new ArrayList<>();
        // Records every bus event id during the first login; 58 must be among them.
        Subscription bus = ILibBisBusContract.Factory.getSingleInstance().toObservable().subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                events.add(event.getId());
            }
        });

        LoginActivity first = openLogin(new Intent());
        EditText code = first.findViewById(R.id.edit_login_code);
        requestCode(first, MOBILE);
        // Once a code has been sent but none typed, the login button is still disabled.
        assertFalse(first.findViewById(R.id.btn_login).isEnabled());
        code.setText(printedAfter("SMS code for " + MOBILE));
        tap(first.findViewById(R.id.btn_login));
        // The page finishing is taken as the end of a successful login.
        waitUntil(first::isFinishing);
        bus.unsubscribe();

        // The first login for this number counts as a registration in both tracking lines.
        assertTrue(logged("Tracking", "LOGIN_RESULT code=200 msg=login successes type=register"));
        assertTrue(logged("Tracking", "TalkingData 用户注册"));
        assertTrue(logged("linkme", "DuoMeng report register=true lat=31.23 lng=121.47"));
        // The flag is read with a default of true, so false proves the main module's preferences
        // were written with false.
        assertFalse(app.getSharedPreferences("com.sysaren.linkme.app.main", Context.MODE_PRIVATE).getBoolean("hasShowRegPop", true));
        assertTrue(events.contains(58));

        // A fresh page for the same number must show it prefilled, and because a code was already
        // sent, the request must pass the captcha first.
        LoginActivity second = openLogin(new Intent());
        assertEquals(MOBILE, text(second.findViewById(R.id.edit_login_phone)));
        tap(second.findViewById(R.id.tv_login_getcode));
        // The toasts are reset so that the wait below matches the toast from this send rather than
        // the earlier one.
        ShadowToast.reset();
        find(waitForCaptcha(null), EditText.class).setText(printedAfter("captcha"));
        waitUntil(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((TextView) second.findViewById(R.id.edit_login_code)).setText(printedAfter("SMS code for " + MOBILE));
        tap(second.findViewById(R.id.btn_login));
        waitUntil(second::isFinishing);
        // This time the event must be a login rather than a registration.
        assertTrue(logged("Tracking", "TalkingData 用户登录"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        LoginActivity activity = openLogin(new Intent());
        requestCode(activity, MOBILE);
        // A surely wrong six-digit code is picked the same way as the captcha: whichever of two
        // fixed codes differs.
        String code = printedAfter("SMS code for " + MOBILE);
        ((TextView) activity.findViewById(R.id.edit_login_code)).setText(code.equals("000000") ? "111111" : "000000");

        tap(activity.findViewById(R.id.btn_login));

        waitUntil(() -> "验证码错误，请重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the server's error toast the page must stay open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverDownGivesNetworkError() throws Exception {
        // The server is stopped before the page opens, so the code request fails with a network
        // error.
        server.stop(0);
        LoginActivity activity = openLogin(new Intent());
        ((TextView) activity.findViewById(R.id.edit_login_phone)).setText(MOBILE);

        tap(activity.findViewById(R.id.tv_login_getcode));

        waitUntil(() -> "网络异常，请检查后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The label and the enabled state must stay as they were at launch, so no countdown has
        // started.
        assertEquals("获取验证码", text(activity.findViewById(R.id.tv_login_getcode)));
        assertTrue(activity.findViewById(R.id.tv_login_getcode).isEnabled());
    }

    @Test
    public void closeButtonAndBusEventZeroClose() {
        LoginActivity closed = openLogin(new Intent());
        // The left button closes the page directly.
        closed.findViewById(R.id.btn_login_left).performClick();
        assertTrue(closed.isFinishing());

        LoginActivity other = openLogin(new Intent());
        // A bus event with id 0 must also close an open page; idle() lets the main looper deliver
        // it.
        ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        LoginActivity activity = openLogin(new Intent());
        String base = PAWifiConfig.getHtmlBaseUrl();

        // Each link is clicked by its visible text and must open a page with the given title and
        // URL; the privacy URL is built on the HTML base.
        assertPage(activity, clickLink(activity.findViewById(R.id.tv_login_protocol), "《优联通软件许可及服务协议》"),
                "服务协议", PAWifiConfig.getAgreementUrl());
        assertPage(activity, clickLink(activity.findViewById(R.id.tv_login_protocol), "《隐私政策》"),
                "隐私政策", base + "/agreement/release/conceal.html");
        assertPage(activity, clickLink(activity.findViewById(R.id.tv_login_get_code_tips), "收不到验证码？"),
                "帮助", PAWifiConfig.getVCodeHelpUrl());
    }

    private CaptchaCodeDialog waitForCaptcha(Dialog previous) throws Exception {
        // All three conditions must hold at once, so an older captcha that is still showing does
        // not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof CaptchaCodeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        CaptchaCodeDialog dialog = (CaptchaCodeDialog) ShadowDialog.getLatestDialog();
        // The image must already have a drawable, either the grey placeholder or a loaded bitmap.
        assertTrue(((ImageView) find(dialog, ImageView.class)).getDrawable() != null);
        return dialog;
    }

    private static <T extends View> T find(Dialog dialog, Class<T> type) {
        // Empty words match any text, so the first view of the type is returned.
        return find(dialog, type, "");
    }

    /**
     * The first view of the type whose text, if it has one, contains the given words; or null.
     */
    private static <T extends View> T find(Dialog dialog, Class<T> type, String words) {
        List<View> views = new ArrayList<>();
        // The search starts at the decor view, so the title and every child are included.
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            // Taking from the front of the list makes the search breadth-first, so shallower views
            // are found before deeper ones.
            View view = views.remove(0);
            // A view that is not a TextView matches on type alone, while a TextView must also
            // contain the words.
            if (type.isInstance(view) && (!(view instanceof TextView) || text(view).contains(words))) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}
