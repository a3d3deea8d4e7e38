/*
 * Offers a one-tap login through the mobile operator's AuthnHelper SDK, and shows the page only
 * when a CMS switch allows it. The user must tick a consent checkbox under clickable agreement
 * links. The login tap requests permissions, then startLogin calls the SDK with appId and appKey.
 * The SDK answers through TokenCallback, which parses the JSON into UmcInfo and, on a success
 * code, passes token, unique id and IMSI to the auth library's umcLogin. That callback tracks the
 * result, handles first registration and closes the page. Most failures toast, open LoginActivity
 * through jumpToLoginPage and finish, and a bus event with id 0 also closes the page.
 */
package com.sysaren.linkme.app.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cm.pass.sdk.auth.AuthnHelper;
import cm.pass.sdk.auth.TokenListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.DuoMengReportUtil;
import com.sysaren.linkme.immutable.utils.PermissionUtils;
import com.sysaren.linkme.lib.bisauth.ILibBisAuthContract;
import com.sysaren.linkme.lib.bisauth.ILoginStateCallback;
import com.sysaren.linkme.lib.bisauth.entity.UmcInfo;
import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.biscms.ILibBisCmsContract;
import com.sysaren.linkme.lib.biscms.entity.ConfigConstant;
import com.sysaren.linkme.lib.location.ILibLocationContract;
import com.sysaren.linkme.lib.location.entity.Location;
import com.sysaren.linkme.lib.storage.ILibStorageContract;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;
import com.sysaren.linkme.lib.widget.NoUnderlineClickSpan;
import com.sysaren.linkme.lib.widget.Spanny;
import com.sysaren.linkme.lib.widget.StateButton;
import com.sysaren.linkme.lib.widget.ToastUtil;
import com.sysaren.linkme.lib.widget.activity.BasicActivity;
import com.sysaren.linkme.lib.wxact.ILibWxActContract;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import net.wequick.small.Small;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Umc一键登录页面
 *
 */
public class UmcLoginActivity extends BasicActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // 需要申请的权限
    private static final String[] defaultPermissions = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] cnPermissions = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //UMCSDK的key值
    public static String appId = "YOUR_APP_ID";
    /**
     * Both this and appId are sent with every umcLoginByType call in startLogin; since they are
     * public and static, other code can change them before a login.
     */
    public static String appKey = "YOUR_APP_KEY";

    private Button leftButton;
    private Button rightButton;
    private StateButton loginButton;
    private CheckBox authCheckBox;
    private TextView protocolSmsText;
    private TextView protocolText;
    private AuthnHelper authHelper;
    /**
     * Kept in a field so the activity holds the SDK listener strongly, while TokenCallback itself
     * refers back to the activity only weakly.
     */
    private TokenCallback tokenCallback;
    /**
     * Set on the first untick of the consent checkbox, so the cancel event is tracked at most once
     * per activity instance.
     */
    private boolean cancelReported;
    /**
     * Holds the callback handed to umcLogin, keeping it referenced for as long as this activity
     * lives.
     */
    private ILoginStateCallback loginCallback;
    /**
     * Taken from the launch URI's pagesrc query parameter and null when absent; it is forwarded to
     * tracking and to LoginActivity.
     */
    private String pageSrc;

    @Override
    protected void enterAnim() {
        overridePendingTransition(2131034134, 0);
    }

    @Override
    protected void exitAnim() {
        overridePendingTransition(0, 2131034135);
    }

    @Override
    protected void initComp() {
        navigationBar.hidden();
        leftButton = findViewById(R.id.btn_umc_login_left);
        rightButton = findViewById(R.id.btn_umc_login_right);
        loginButton = findViewById(R.id.btn_umc_login);
        protocolSmsText = findViewById(R.id.tv_umc_login_protocol_sms);
        protocolText = findViewById(R.id.tv_umc_login_protocol);
        authCheckBox = findViewById(R.id.checkbox_umc_login_auth);

        //去掉点击后TextView背景
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Each of the three agreement titles is a clickable span that opens its page through
        // WebPageOpener, which skips an empty URL.
        Spanny span = new Spanny("登录即表示您已阅读并同意")
                .append("《优联通软件许可及服务协议》", new NoUnderlineClickSpan(getResources().getColor(1560739869)) {
                    @Override
                    public void onClick(View view) {
                        WebPageOpener.openWebPage(UmcLoginActivity.this,
                                "服务协议", PAWifiConfig.getAgreementUrl());
                    }
                }).append("、").append("《隐私政策》", new NoUnderlineClickSpan(getResources().getColor(1560739869)) {
                    @Override
                    public void onClick(View view) {
                        WebPageOpener.openWebPage(UmcLoginActivity.this,
                                "隐私政策", PrivacyUrlProvider.getPrivacyUrl());
                    }
                }).append("和").append("《中国移动和通行证服务协议》",
                        new NoUnderlineClickSpan(getResources().getColor(1560739869)) {
                            @Override
                            public void onClick(View view) {
                                WebPageOpener.openWebPage(UmcLoginActivity.this,
                                        "中国移动和通行证服务协议", PAWifiConfig.getCmccAgreementUrl());
                            }
                        });
        // LinkMovementMethod is what lets the TextView pass taps to the clickable spans; without
        // it the links would not respond.
        protocolText.setMovementMethod(new LinkMovementMethod());
        protocolText.setText(span);
    }

    @Override
    protected void initData() {
        // When the CMS switch for the operator SDK is off, or has no value (default false), this
        // page is skipped and the user goes straight to LoginActivity.
        if (!ILibBisCmsContract.Factory.getSingleInstance().isOpen(
                ConfigConstant.Column.COMMON_CNMOBILE_SDK, false)) {
            jumpToLoginPage();
            finish();
        }
    }

    @Override
    protected void initListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        authCheckBox.setOnCheckedChangeListener(this);
        protocolSmsText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBusListener();
        setContentView(R.layout.activity_umc_login);
        // The pagesrc parameter is optional; getQueryParameter throws for opaque URIs, and that is
        // caught so pageSrc simply stays null.
        Uri uri = Small.getUri(this);
        if (uri != null) {
            try {
                pageSrc = uri.getQueryParameter("pagesrc");
            } catch (Exception e) {
                Lg.d("This isn't a hierarchical URI.(pagesrc)");
            }
        }
        LoginTracker.recordActionWithParams(DataRecordType.Actions.UMC_LOGIN_SHOW, "pagesrc", pageSrc);
        // The helper is obtained with the application context rather than the activity; onDestroy
        // drops this reference.
        authHelper = AuthnHelper.getInstance(getApplicationContext());
        authHelper.setSimLoginSlotId(0);
    }

    private void registerBusListener() {
        // Events are handled on the main thread, and exceptions from handleBusEvent are caught
        // inside onNext so they do not end the subscription. If the stream itself errors, RxJava
        // ends the subscription, so the error handler registers again.
        subscribe(ILibBisBusContract.Factory.getSingleInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BusEvent>() {
                    @Override
                    public void call(BusEvent busEvent) {
                        try {
                            handleBusEvent(busEvent);
                        } catch (Exception e) {
                            Lg.e("Exception", e);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Lg.e("registerBus Throwable", throwable);
                        registerBusListener();
                    }
                }));
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    public void onRightIconClick(View view) {
        finish();
    }

    /**
     * Shared exit for permission problems in startLogin: hides the loading bar shown there,
     * explains the problem, and falls back to LoginActivity.
     */
    private void showErrorAndFinish(@StringRes int resId) {
        hideLoadingBar();
        ToastUtil.toast(this, resId);
        jumpToLoginPage();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the callback registered with the Wx action library before the base teardown;
        // authHelper is dropped afterwards.
        ILibWxActContract.Factory.getSingleInstance().setAuthCallback(null);
        super.onDestroy();
        authHelper = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.checkbox_umc_login_auth:
                // The login button is usable only while the consent checkbox is ticked; only the
                // first untick in this page's life is tracked.
                loginButton.setEnabled(isChecked);
                if (!isChecked && !cancelReported) {
                    cancelReported = true;
                    LoginTracker.recordAction(DataRecordType.Actions.UMC_LOGIN_CANCEL_CHECKBOX);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_umc_login_left:
                finish();
                break;
            case R.id.btn_umc_login_right:
                LoginTracker.recordAction(DataRecordType.Actions.UMC_LOGIN_CLICK_RIGHT_BTN);
                jumpToLoginPage();
                finish();
                break;
            case R.id.tv_umc_login_protocol_sms:
                // Tapping the SMS protocol text toggles the checkbox, which fires onCheckedChanged
                // and so also enables or disables the login button.
                authCheckBox.setChecked(!authCheckBox.isChecked());
                break;
            case R.id.btn_umc_login:
                LoginTracker.recordAction(DataRecordType.Actions.UMC_LOGIN_CLICK_LOGIN);
                // A CMS switch (default off) decides whether the SMS-sending variant is used; it
                // picks the permission set and is passed on to startLogin.
                final boolean isSendMsg = ILibBisCmsContract.Factory.getSingleInstance().isOpen(ConfigConstant.Column.COMMON_CN_SEND_MSG, false);
                final String[] permissions;
                if (isSendMsg) {
                    permissions = cnPermissions;
                } else {
                    permissions = defaultPermissions;
                }
                // RxPermissions emits true only when every requested permission is granted.
                // startLogin runs either way, because it checks storage and phone state itself and
                // treats SMS as optional.
                new RxPermissions(this)
                        .request(permissions)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(final Boolean granted) {
                                Lg.i(TAG + "权限请求结果：" + granted);
                                if (granted) {
                                    startLogin(isSendMsg);
                                } else {
                                    Lg.d("hasSelfPermissions SEND_SMS granted is false, isShould is "
                                            + PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), permissions));

                                    startLogin(isSendMsg);
                                }
                            }
                        });

                break;
        }
    }

    private void handleBusEvent(BusEvent event) {
        // Only events with id 0 close the page; null events and other ids are ignored.
        if (event != null && event.getId() == 0) {
            finish();
        }
    }

    private void startLogin(boolean isSendMsg) {
        // Hidden again by showErrorAndFinish, showFailToast or the umcLogin callbacks.
        displayLoadingBar(getString(R.string.umc_login_loading_text));
        boolean isSendMsgResult = false;
        // Storage is checked before phone state, so when both are missing the user sees only the
        // storage message.
        if (!PermissionUtils.hasSelfPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            showErrorAndFinish(R.string.umc_login_permission_storage_tip);
            return;
        }
        if (!PermissionUtils.hasSelfPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
            showErrorAndFinish(R.string.umc_login_permission_read_phone_tip);
            return;
        }
        // SMS use reaches the SDK only when the switch is on and SEND_SMS is actually granted. The
        // tracked result is "y" or "n" to match, and the protocol text changes only on "y".
        if (isSendMsg) {
            isSendMsgResult = (checkCallingOrSelfPermission(Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED);
            if (isSendMsgResult) {
                protocolSmsText.setText(R.string.umc_login_protocol_send_sms);
            }
            LoginTracker.recordActionWithParams(DataRecordType.Actions.UMC_LOGIN_SEND_SMS, "results",
                    isSendMsgResult ? "y" : "n");
        }
        try {
            // Each attempt gets a new callback. Exceptions thrown synchronously by the SDK call
            // are logged here, and results arrive later through TokenCallback.
            tokenCallback = new TokenCallback(this);
            authHelper.umcLoginByType(appId, appKey, 2,
                    tokenCallback, isSendMsgResult);
        } catch (Exception e) {
            Lg.e("umcLoginByType", e);
        }
    }

    /**
     * Every fallback path ends here: switch off, the right button, missing permissions and SDK
     * failures. pageSrc is carried over, and each caller then finishes this page itself.
     */
    private void jumpToLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginConstance.EXTRA_PAGE_SRC, pageSrc);
        intent.putExtra(LoginConstance.EXTRA_PAGE_UMC_SRC, true);
        startActivity(intent);
    }

    /**
     * Receives the SDK result while holding the activity weakly, so a late callback does not keep
     * a closed page alive. Results are dropped once the page is gone or finishing.
     */
    private static class TokenCallback implements TokenListener {

        private final WeakReference<UmcLoginActivity> activityRef;

        public TokenCallback(UmcLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGetTokenComplete(JSONObject jsonObject) {
            final UmcLoginActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                Lg.d("umc login result: activity is null or isFinishing");
                return;
            }
            // Null JSON and JSON that Gson cannot map end the same way: tracked as code "0", a
            // fail toast, then LoginActivity.
            if (jsonObject != null) {
                String result = jsonObject.toString();
                Lg.d("umc login result: " + result);
                UmcInfo info = null;
                try {
                    info = new Gson().fromJson(result, UmcInfo.class);
                } catch (JsonSyntaxException e) {
                    Lg.w("UmcInfo", e);
                }
                if (info != null) {
                    LoginTracker.recordActionWithParams(DataRecordType.Actions.UMC_LOGIN_SDK_CALLBACK_RESULT,
                            "code", info.resultcode,
                            "msg", info.resultdesc);
                    // A success code continues to the server login. A network-error code only
                    // toasts and leaves the page open for another try. Any other code gives up and
                    // falls back to LoginActivity.
                    if (LoginConstance.UMC_LOGIN_CODE_SUC.equals(info.resultcode)) {
                        loginWithUmc(activity, info.accessToken, info.uniqueid, info.imsi);
                    } else if (LoginConstance.UMC_LOGIN_CODE_NET_ERROR.equals(info.resultcode)) {
                        showFailToast(activity, R.string.umc_login_network_error_tip, false);
                    } else {
                        showFailToast(activity, R.string.umc_login_fail_tip, true);
                    }
                } else {
                    showFailToast(activity, R.string.umc_login_fail_tip, true);
                    LoginTracker.recordActionWithParams(DataRecordType.Actions.UMC_LOGIN_SDK_CALLBACK_RESULT,
                            "code", "0",
                            "msg", "网络异常");
                }
            } else {
                showFailToast(activity, R.string.umc_login_fail_tip, true);
                LoginTracker.recordActionWithParams(DataRecordType.Actions.UMC_LOGIN_SDK_CALLBACK_RESULT,
                        "code", "0",
                        "msg", "网络异常");
            }
        }
    }

    /**
     * The toast is posted to the UI thread. With finish true the user is also sent to
     * LoginActivity and this page closes, and a null activity does nothing.
     */
    private static void showFailToast(final UmcLoginActivity activity, @StringRes final int resId, boolean finish) {
        if (activity != null) {
            activity.hideLoadingBar();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toast(activity, resId);
                }
            });
            if (finish) {
                activity.jumpToLoginPage();
                activity.finish();
            }
        }
    }


    /**
     * Exchanges the SDK token, unique id and IMSI for an app session through the auth library. The
     * failure branch of the stored callback leaves the page open, and the success branch closes
     * it.
     */
    private static void loginWithUmc(final UmcLoginActivity activity, final String accessToken,
                                     final String uniqueid, final String imsi) {
        if (activity != null) {
            activity.loginCallback = new ILoginStateCallback() {
                @Override
                public void onLoginFailed(String errorCode, String errorMsg) {
                    // Failure keeps the page open for another try and tracks the error code and
                    // message with sdkauth "n".
                    activity.hideLoadingBar();
                    ToastUtil.toastWithIconFail(activity, errorMsg);
                    LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_RESULT,
                            "code", errorCode,
                            "msg", errorMsg,
                            "type", "",
                            "pagesrc", activity.pageSrc,
                            "wxbind", "n",
                            "sdkauth", "n");
                }

                @Override
                public void onLoginSuccess(String type) {
                    activity.hideLoadingBar();
                    // Tracked with the fixed code "200" and the type reported by the auth library.
                    LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_RESULT,
                            "code", "200",
                            "msg", "login successes",
                            "type", type,
                            "pagesrc", activity.pageSrc,
                            "wxbind", "n",
                            "sdkauth", "y");
                    String userId = ILibBisAuthContract.Factory.getSingleInstance().getUid();
                    String mobile = ILibBisAuthContract.Factory.getSingleInstance().getMobile();
                    String eventName;
                    // Only type "login" counts as a sign-in, and any other value is treated as a
                    // new registration. A registration also reports the location (empty strings
                    // when none is known), resets hasShowRegPop in the main-app preferences and
                    // broadcasts bus event 58.
                    if ("login".equals(type)) {
                        eventName = "用户登录";
                    } else {
                        eventName = "用户注册";
                        Location currentLocation = ILibLocationContract.Factory.getInstance().getCurrentLocation();
                        String openId = ILibBisAuthContract.Factory.getSingleInstance().getOpenId();
                        if (null != currentLocation) {
                            DuoMengReportUtil.report(activity.getApplicationContext(), true,
                                    currentLocation.getLatitude(), currentLocation.getLongitude(), openId);
                        } else {
                            DuoMengReportUtil.report(activity.getApplicationContext(), true, "", "", openId);
                        }
                        ILibStorageContract.Factory.getSingleInstance(activity).getSharedPreference(activity,
                                "com.sysaren.linkme.app.main").put("hasShowRegPop", false);
                        ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(58, null));
                    }
                    ILibTrackingContract.Factory.getSingleInstance().getTalkingData().onCioEvent(activity, eventName,
                            "PACommonInfo", userId, mobile);

                    String nickName = ILibBisAuthContract.Factory.getSingleInstance().getNickName();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // putOpt skips a null nickname instead of throwing, so identify still
                        // receives an object, possibly empty.
                        jsonObject.putOpt("nickName", nickName);
                    } catch (JSONException e) {
                        Lg.w("umcLogin identify data error", e);
                    }
                    ILibTrackingContract.Factory.getSingleInstance().getZhuGeRecord().identify(activity, userId, jsonObject);
                    activity.finish();
                }
            };
            // The sparta flag defaults to on when the CMS has no value; the first argument and
            // platformType are sent empty.
            boolean showSparta = ILibBisCmsContract.Factory.getSingleInstance().isOpen(
                    ConfigConstant.Column.COMMON_SPARTA, true);
            String platformType = "";
            ILibBisAuthContract.Factory.getSingleInstance().umcLogin("", accessToken,
                    uniqueid, imsi, showSparta, platformType, activity.loginCallback);
        }
    }
}
