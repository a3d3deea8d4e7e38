/*
 * Runs the phone-number login screen, with sign-in by SMS code plus an optional WeChat
 * authorization path. A tap on the get-code control sends the normalized mobile number to the
 * presenter. The presenter answers through the view callbacks here: it shows or refreshes a
 * captcha dialog, drives the code button and starts the countdown. A login tap hands mobile and
 * code to the auth singleton, and its callback records tracking, identifies the user, binds a
 * pending WeChat open id if one is held, then finishes the page. WeChat authorization first checks
 * the bind state: a bound account finishes at once, while an unbound one switches the page to
 * phone verification and keeps the open id for binding after login.
 */
package com.sysaren.linkme.app.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaren.linkme.app.login.sendmsg.contract.SendMsContract;
import com.sysaren.linkme.app.login.sendmsg.presenter.SendMsPresenterImpl;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.DeviceUtil;
import com.sysaren.linkme.immutable.utils.DuoMengReportUtil;
import com.sysaren.linkme.immutable.utils.PatternUtil;
import com.sysaren.linkme.immutable.utils.Timer;
import com.sysaren.linkme.immutable.utils.UiUtil;
import com.sysaren.linkme.lib.bisauth.ICheckBindStateCallback;
import com.sysaren.linkme.lib.bisauth.ILibBisAuthContract;
import com.sysaren.linkme.lib.bisauth.ILoginStateCallback;
import com.sysaren.linkme.lib.bisauth.IThirdPartyBindCallback;
import com.sysaren.linkme.lib.bisbus.ILibBisBusContract;
import com.sysaren.linkme.lib.bisbus.entity.BusEvent;
import com.sysaren.linkme.lib.biscms.ILibBisCmsContract;
import com.sysaren.linkme.lib.biscms.entity.ConfigConstant;
import com.sysaren.linkme.lib.bisnav.ILibBisNavContract;
import com.sysaren.linkme.lib.biswebview.ActionItemActivity;
import com.sysaren.linkme.lib.location.ILibLocationContract;
import com.sysaren.linkme.lib.location.entity.Location;
import com.sysaren.linkme.lib.storage.ILibStorageContract;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;
import com.sysaren.linkme.lib.widget.CaptchaCodeDialog;
import com.sysaren.linkme.lib.widget.ClearEditText;
import com.sysaren.linkme.lib.widget.CommonTextWatcher;
import com.sysaren.linkme.lib.widget.NoUnderlineClickSpan;
import com.sysaren.linkme.lib.widget.Spanny;
import com.sysaren.linkme.lib.widget.StateButton;
import com.sysaren.linkme.lib.widget.ToastUtil;
import com.sysaren.linkme.lib.widget.activity.BaseMVPActivity;
import com.sysaren.linkme.lib.widget.activity.BasePresenter;
import com.sysaren.linkme.lib.wxact.ILibWxActContract;
import com.sysaren.linkme.lib.wxact.IWeChatAuthCallback;
import com.sysaren.linkme.lib.wxact.entity.AuthFrom;

import net.wequick.small.Small;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter's view, the countdown's tick and time-up listener, and the text listener
 * for both input fields. The ids 0 and 1 passed to CommonTextWatcher tell the phone field from the
 * code field in onTextChanged.
 */
public class LoginActivity extends BaseMVPActivity<SendMsPresenterImpl> implements View.OnClickListener,
        SendMsContract.SendMsView, Timer.OnTimeCallBack, CommonTextWatcher.OnTextChangeListener {

    private StateButton loginButton;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private TextView getCodeButton;
    private TextView protocolText;
    private ImageView wechatIcon;
    private Timer countdownTimer;
    private CaptchaCodeDialog captchaDialog;
    private TextView getCodeTipsText;
    private View wechatLayout;

    /**
     * Source tag attached to tracking events; it is taken from the intent and may then be
     * overridden by the pagesrc query parameter of the Small URI.
     */
    private String pageSrc;
    private Button leftButton;
    private TextView titleText;
    /**
     * A non-empty value means a WeChat account is waiting to be bound after phone login. It is
     * filled from the intent in readIntent or by onWxNotBound, and it hides the WeChat entry and
     * sets the wxbind flag in tracking.
     */
    private String wxOpenId;
    /**
     * Chooses which enter animation enterAnim plays.
     */
    private boolean umcPage;
    private String partyNo;
    /**
     * Callback for the auth singleton's login call; a new one is built on each login attempt that
     * passes the empty-input checks.
     */
    private ILoginStateCallback loginCallback;

    private TextView dxLoginText;
    /**
     * Passed to the presenter in createPresenter; readIntent replaces it only when the intent
     * carries a registration-type extra.
     */
    private String loginType = LoginMode.REGISTER_OR_LOGIN.getValue();

    /**
     * Receives the result of checkThirdPartyBindState, started in onAuthSuccess. Each branch
     * dismisses the loading bar that onAuthSuccess showed.
     */
    private ICheckBindStateCallback checkBindCallback = new ICheckBindStateCallback() {

        @Override
        public void onCheckBindStateBind(String wxOpenId) {
            dismissLoadingBar();

            // Bound case: the auth singleton already holds the account, so its uid and nickname
            // are sent to identifyUser and the page closes without phone login.
            ILibTrackingContract.Factory.getSingleInstance().getDataRecord().recordActionKeyValue(
                    DataRecordType.Actions.LOGIN_BINDED_WECHAT, new String[]{"pagesrc", pageSrc});

            String uid = ILibBisAuthContract.Factory.getSingleInstance().getUid();
            String name = ILibBisAuthContract.Factory.getSingleInstance().getNickName();
            identifyUser(uid, name);

            finish();
        }

        @Override
        public void onCheckBindStateNotBind(String noBindErrorCode, String wxOpenId) {
            dismissLoadingBar();

            ILibTrackingContract.Factory.getSingleInstance().getDataRecord().recordAction(DataRecordType.Actions.LOGIN_UNBOUNDED_WECHAT, "");

            // Not-bound case: the page stays open and switches to phone verification, so the
            // account can be bound once login succeeds.
            onWxNotBound(wxOpenId);
        }

        @Override
        public void onCheckBindStateFailed(String errorMsg) {
            dismissLoadingBar();

            ToastUtil.toastWithIconFail(LoginActivity.this, "网络异常，请检查后重试");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the presenter is created, because createPresenter reads the loginType
        // field that readIntent may overwrite.
        readIntent();
        Intent intent = getIntent();
        if (null != intent) {
            pageSrc = intent.getStringExtra(LoginConstance.EXTRA_PAGE_SRC);
            umcPage = intent.getBooleanExtra(LoginConstance.EXTRA_PAGE_UMC_SRC, false);
        }

        super.onCreate(savedInstanceState);
        registerBus();
        setContentView(R.layout.activity_login);
        Uri uri = Small.getUri(this);
        // A pagesrc query parameter on the Small URI takes precedence over the intent extra. If
        // the URI has no such parameter, the intent extra is kept.
        if (uri != null) {
            try {
                String uriPageSrc = uri.getQueryParameter("pagesrc");
                if (uriPageSrc != null) {
                    pageSrc = uriPageSrc;
                }
            } catch (Exception e) {
                // getQueryParameter throws on an opaque URI, so that case is caught here and
                // pageSrc keeps the value from the intent.
                Lg.d("This isn't a hierarchical URI.(pagesrc)");
            }
        }
        // Logged after the URI check, so the recorded pagesrc is the final value.
        LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_SHOW, "pagesrc", pageSrc);
    }

    @Override
    protected void onDestroy() {
        // Clears this page's callback from the WeChat auth singleton, so results that arrive later
        // are not delivered to a destroyed activity.
        ILibWxActContract.Factory.getSingleInstance().setAuthCallback(null);
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.stopTimer();
        }
    }

    // 收到 id 为 0 的总线事件时关闭登录页
    private void onBusEvent(BusEvent event) {
        if (event == null) {
            return;
        }

        if (event.getId() == 0) {
            // The isFinishing check keeps a second close event from calling finish again while the
            // page is already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    private void registerBus() {
        // Bus events are observed on the main thread because onBusEvent may finish the activity.
        // The subscription goes through subscribe(), which is also used for the presenter's calls.
        subscribe(ILibBisBusContract.Factory.getSingleInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<BusEvent>() {
                    @Override
                    public void call(BusEvent busEvent) {
                        // Exceptions from the handler are caught and logged so they never reach
                        // the error path.
                        try {
                            onBusEvent(busEvent);
                        } catch (Exception e) {
                            Lg.e("Exception", e);
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Lg.e("registerBus Throwable", throwable);
                        // In Rx an observable ends after an error, so the page subscribes again
                        // here to keep listening for bus events.
                        registerBus();
                    }
                }));
    }

    public void onRightIconClick(View v) {
        finish();
    }

    @Override
    public String getResString(int resId) {
        return getString(resId);
    }

    @Override
    public void setLastSendTime(long time) {
        // Stores the send time that getCountdownSeconds later reads; getCountdownSeconds compares
        // it with SystemClock.elapsedRealtime, so the value must come from that clock.
        Timer.saveSendMessageCodeTime(this, time);
    }

    @Override
    public void trackAction(DataRecordType.Actions action, String... keyAndValues) {
        LoginTracker.recordActionWithParams(action, keyAndValues);
    }

    @Override
    public void showCaptchaImage(String captchaId, Bitmap image) {
        // Always builds a new dialog and replaces the field, while refreshCaptchaImage reuses an
        // existing one.
        captchaDialog = new CaptchaCodeDialog(LoginActivity.this);
        setupCaptchaDialog(captchaId, image);
        captchaDialog.show();
        LoginTracker.recordAction(DataRecordType.Actions.LOGIN_SHOW_CAPTCHA);
    }

    @Override
    public void hideCaptchaPanel() {

    }

    /**
     * 微信授权后发现尚未绑定账号时，切换到手机号验证界面，
     * 登录成功后自动绑定该微信账号
     */
    public void onWxNotBound(String wxOpenId) {
        titleText.setText(R.string.login_verify_mobile_title);
        phoneEdit.setText("");
        this.wxOpenId = wxOpenId;
        // 第一次微信授权验证手机码时需要隐藏微信登录入口
        UiUtil.setVisibility(wechatLayout, View.GONE);
        UiUtil.setVisibility(wechatIcon, View.GONE);
        // Setting the stored send time to 0 makes getCountdownSeconds return 0 (the elapsed time
        // is far past 60 s). setCodeButton then stops any running countdown, so a fresh code can
        // be requested for this verification.
        setLastSendTime(0L);
        setCodeButton(getString(R.string.get_code), true);
        setSendEnabled(true);
    }

    @Override
    public void showMobileError(String error) {
        // 刷新验证码
        if (captchaDialog != null) {
            // Clears and re-enables the dialog and shows the error, then fetchCaptcha requests a
            // new captcha image for the same number.
            captchaDialog.setTips(error);
            captchaDialog.setEnabled(true);
            captchaDialog.clearAllText();
        }
        fetchCaptcha();
    }

    @Override
    public void showCodeError(String error) {
        if (captchaDialog != null) {
            captchaDialog.setTips(error);
            captchaDialog.setEnabled(true);
            captchaDialog.clearAllText();
            // Unlike showMobileError, no new captcha is requested; the dialog only falls back to
            // its default image.
            captchaDialog.setDefaultImg();
        }
    }

    @Override
    public void refreshCaptchaImage(String captchaId, Bitmap image) {
        // Builds the dialog only when none exists yet, so a refresh keeps the open dialog and just
        // swaps the image and the captcha id.
        if (captchaDialog == null) {
            captchaDialog = new CaptchaCodeDialog(LoginActivity.this);
        }

        setupCaptchaDialog(captchaId, image);

        if (!captchaDialog.isShowing()) {
            captchaDialog.show();
        }
        // Focus and the keyboard go to the dialog so the user can type the new captcha right away.
        captchaDialog.showSoftInput();
        captchaDialog.requestFocus();
    }

    @Override
    public void setCaptchaText(String err) {
        if (captchaDialog != null)
            captchaDialog.setTips(err);
    }

    @Override
    public void closeCaptchaPanel() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLOSE_CAPTCHA);
    }

    @Override
    public void setCodeButton(String text, boolean enable) {
        // The countdown is stopped first; otherwise its next onTiming tick would overwrite the
        // text set here.
        if (countdownTimer != null) {
            countdownTimer.stopTimer();
        }
        getCodeButton.setEnabled(enable);
        getCodeButton.setText(text);
        // Undoes the setClickable(false) done by getCodeWithCaptcha and fetchCaptcha while a
        // request is pending.
        getCodeButton.setClickable(true);
    }

    @Override
    public void resetCodeButton() {
        codeEdit.requestFocus();
        // The keyboard is shown 500 ms after focus moves to the code field, not at once.
        codeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtil.advancedShowInputMethod(LoginActivity.this, codeEdit);
            }
        }, 500);
    }

    @Override
    public void startCountdown() {
        // countdownTimer is built in initComp, so this relies on initComp having run before the
        // presenter calls it.
        countdownTimer.startTimer();
    }

    @Override
    public void setSendEnabled(boolean enable) {
        phoneEdit.setEnabled(enable);
    }

    /**
     * Returns the seconds left in the 60 s resend window. Example: stored time 100000 and now
     * 125500 give 25500 ms elapsed, 25500 / 1000 = 25, and 60 - 25 = 35. Elapsed time of 60 s or
     * more gives 0 through Math.max, and a stored time later than now returns 0. The 60 must match
     * the length given to the Timer in initComp.
     */
    private long getCountdownSeconds() {
        long lastTime = Timer.getSendMessageCodeTime(this);
        long currentTime = SystemClock.elapsedRealtime();
        long elapsedMillis = currentTime - lastTime;
        if (elapsedMillis < 0) {
            return 0;
        }
        return Math.max(0L, 60 - elapsedMillis / 1000);
    }

    public SendMsPresenterImpl createPresenter() {
        // Reads loginType, so the presenter gets either the intent's registration type or the
        // REGISTER_OR_LOGIN default.
        return new SendMsPresenterImpl(loginType);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void setStatusBar() {
        // Do nothing
    }

    @Override
    protected void enterAnim() {
        // A umcPage launch uses its own enter animation and returns early; every other launch uses
        // the default one.
        if (umcPage) {
            overridePendingTransition(2131034136, 0);
            return;
        }
        overridePendingTransition(2131034134, 0);
    }

    @Override
    protected void exitAnim() {
        overridePendingTransition(0, 2131034135);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login_getcode:
                // The button text tells a first request from a repeat request for tracking: after
                // a countdown the text is the recapture string, not the initial label.
                if (TextUtils.equals("获取验证码", getCodeButton.getText()))
                    LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_GET_CODE);
                else
                    LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_AGAIN_GET_CODE);
                // Empty captcha id and code mean a plain request with no captcha; a captcha
                // request comes back through showCaptchaImage, and the retry is sent from the
                // dialog's onComplete.
                getCodeWithCaptcha("", "");
                break;
            case R.id.btn_login:
                doLogin();
                LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_LOGIN);
                break;
            case R.id.iv_login_by_wechat:
                // Double taps are dropped so two authorizations are not started.
                if (UiUtil.isFastDoubleClick()) {
                    return;
                }
                displayLoadingBar();

                ILibWxActContract.Factory.getSingleInstance().setAuthCallback(wxAuthCallback);

                ILibWxActContract.Factory.getSingleInstance().goAuth(getApplicationContext(), AuthFrom.LOGIN);

                // The loading bar is dismissed right after goAuth returns. onAuthSuccess shows it
                // again while the bind state is checked.
                dismissLoadingBar();

                LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_WECHAT);
                break;
            default:
                break;
        }
    }

    IWeChatAuthCallback wxAuthCallback = new IWeChatAuthCallback() {

        @Override
        public void onAuthSuccess(String code) {
            displayLoadingBar();

            LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_WECHAT_AUTH, "code", code, "msg", "授权成功");

            // The authorization code goes to the auth singleton with the "wx" type, and
            // checkBindCallback receives the outcome.
            ILibBisAuthContract.Factory.getSingleInstance().checkThirdPartyBindState("wx", code, checkBindCallback);
        }

        @Override
        public void onAuthFailed(String code, String errorMsg) {
            dismissLoadingBar();

            LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_WECHAT_AUTH, "code", code, "msg", "授权失败");
        }
    };

    @Override
    protected void initComp() {
        navigationBar.hidden();

        dxLoginText = findViewById(R.id.tv_dx_user_login);

        leftButton = findViewById(R.id.btn_login_left);

        titleText = findViewById(R.id.tv_login_title);

        getCodeTipsText = findViewById(R.id.tv_login_get_code_tips);
        // A transparent highlight stops the clickable span from being tinted when it is tapped;
        // setMovementMethod below is what makes the span clickable at all.
        getCodeTipsText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Tapping the tip opens the code-help page in the in-app web activity and records the tap.
        Spanny getCodeTipsSpan = new Spanny("收不到验证码？", new NoUnderlineClickSpan(getResources().getColor(
                R.color.login_protocol_clickable_text)) {
            @Override
            public void onClick(View widget) {
                ILibBisNavContract.Factory.getSingleInstance().newPageJumper()
                        .putExtra("param_title", "帮助")
                        .putExtra("param_url", PAWifiConfig.getVCodeHelpUrl())
                        .jumpTo(LoginActivity.this, ActionItemActivity.class);
                LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_CODE_HELP);
            }
        });
        getCodeTipsText.setText(getCodeTipsSpan);
        getCodeTipsText.setMovementMethod(new LinkMovementMethod());
        loginButton = findViewById(R.id.btn_login);
        loginButton.setEnabled(false);
        phoneEdit = findViewById(R.id.edit_login_phone);
        phoneEdit.requestFocus();
        codeEdit = findViewById(R.id.edit_login_code);

        getCodeButton = findViewById(R.id.tv_login_getcode);

        protocolText = findViewById(R.id.tv_login_protocol);
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The two agreement links are spans in one text; each opens its own page through
        // WebPageOpener.
        Spanny protocolSpan = new Spanny("登录即表示您已阅读并同意").append("《优联通软件许可及服务协议》", new NoUnderlineClickSpan(
                getResources().getColor(R.color.login_protocol_clickable_text)) {

            @Override
            public void onClick(View widget) {
                WebPageOpener.openWebPage(LoginActivity.this,
                        "服务协议", PAWifiConfig.getAgreementUrl());
            }
        }).append("和").append("《隐私政策》", new NoUnderlineClickSpan(getResources().getColor(R.color.login_protocol_clickable_text)) {

            @Override
            public void onClick(View widget) {
                WebPageOpener.openWebPage(LoginActivity.this,
                        "隐私政策", PrivacyUrlProvider.getPrivacyUrl());
            }

        });
        protocolText.setMovementMethod(new LinkMovementMethod());
        protocolText.setText(protocolSpan);

        wechatLayout = findViewById(R.id.ll_login_by_wechat);
        wechatIcon = findViewById(R.id.iv_login_by_wechat);
        // The Timer drives the code button for 60 seconds; onTiming and onTimeUp on this activity
        // receive its ticks once initListener sets the callback.
        countdownTimer = new Timer(context, getCodeButton, 60);

        // When an open id came in with the intent, the WeChat entry is hidden because login will
        // bind that account.
        if (hasWxOpenId()) {
            UiUtil.setVisibility(wechatLayout, View.GONE);
            UiUtil.setVisibility(wechatIcon, View.GONE);
        }

        showDxLoginTitle();
    }

    private void showDxLoginTitle() {
        ConfigConstant.Item dxUserLoginItem = ILibBisCmsContract.Factory.getSingleInstance().getItem(ConfigConstant.Column.COMMON_DX_LOGIN);
        // The label is shown only when the CMS item exists and has a non-empty title; otherwise it
        // keeps the visibility set in the layout.
        if (dxUserLoginItem != null && !TextUtils.isEmpty(dxUserLoginItem.adTitle)) {
            dxLoginText.setVisibility(View.VISIBLE);
            dxLoginText.setText(dxUserLoginItem.adTitle);
        }
    }

    @Override
    protected void initData() {
        String phone = ILibBisAuthContract.Factory.getSingleInstance().getMobile();
        // Prefills the mobile known to the auth singleton, with the cursor at the end.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.length());
        }
        phoneEdit.requestFocus();
    }

    @Override
    protected void initListener() {
        countdownTimer.setTimeUpCallBack(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        // Id 0 marks the phone field and id 1 the code field; onTextChanged switches on these ids.
        phoneEdit.addTextChangedListener(new CommonTextWatcher(0, this));
        codeEdit.addTextChangedListener(new CommonTextWatcher(1, this));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_CLOSE_BTN);
                finish();
            }
        });
    }

    @Override
    public void onTextChanged(int viewId, CharSequence s, int start, int before, int count) {
        // The login button is enabled only when both fields hold non-blank text.
        switch (viewId) {
            case 0:
                loginButton.setEnabled(!isInputEmpty());
                int len = s.length();
                // The phone check runs when text is added and the field reaches 11 characters, or
                // when text is removed and fewer than 13 remain. Example: typing the 11th digit
                // (count 1, len 11) enables the button; deleting back to 10 (count 0, len 10)
                // disables it.
                if ((count > 0 && len >= 11) || (count == 0 && len < 13)) {
                    getCodeButton.setEnabled(isPhoneValid(s));
                }
                break;
            case 1:
                loginButton.setEnabled(!isInputEmpty());
                break;
        }
    }

    private boolean isPhoneValid(CharSequence s) {
        // Spaces are removed before counting, so "138 1234 5678" (13 characters) counts as 11
        // digits and is valid.
        boolean isValid = (s.toString().replaceAll(" ", "").length() == 11);
        if (!isValid) {
            // An invalid number stops the countdown and resets the label; the caller then disables
            // the button with the false result.
            setCodeButton(getString(R.string.get_code), true);
        }
        return isValid;
    }

    private boolean isInputEmpty() {
        // Trimmed lengths are used, so a field holding only spaces counts as empty.
        boolean isInputEmptyPhone = phoneEdit.getText().toString().trim().length() == 0;
        boolean isInputEmptyCode = codeEdit.getText().toString().trim().length() == 0;
        return isInputEmptyPhone || isInputEmptyCode;
    }

    @Override
    public void onTimeUp() {
        // When the resend window ends, the phone field and code button are re-enabled with the
        // recapture label, and the help tip appears.
        setSendEnabled(true);
        setCodeButton(getString(R.string.recapture), true);
        UiUtil.setVisibility(getCodeTipsText, View.VISIBLE);
        LoginTracker.recordAction(DataRecordType.Actions.LOGIN_SHOW_CODE_HELP);
    }

    @Override
    public void onTiming(long millisUntilFinished) {
        // The remaining seconds come from the stored send time, not from millisUntilFinished. The
        // trailing "s" is drawn 10 px smaller, so with a 42 px text size "35s" shows its "s" at 32
        // px.
        Spannable span = SpannableString.valueOf(getCountdownSeconds() + "s");
        span.setSpan(new AbsoluteSizeSpan((int) getCodeButton.getTextSize() - 10), span.length() - 1, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getCodeButton.setText(span);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only when the intent exists; loginType keeps its default when its
            // extra is absent.
            String loginType = intent.getStringExtra(LoginConstance.EXTRA_REG_TYPE);
            partyNo = intent.getStringExtra(LoginConstance.EXTRA_REG_PARTYNO);
            if (loginType != null)
                this.loginType = loginType;
            wxOpenId = intent.getStringExtra(LoginConstance.WX_OPEN_ID);
        }
    }

    /**
     * 获取短信验证码，captchaId 和 authCode 为图形验证码信息
     */
    private void getCodeWithCaptcha(String captchaId, String authCode) {
        // Spaces are removed from the mobile, so a formatted number goes to the presenter as
        // digits only.
        String mobile = phoneEdit.getText().toString().trim().replace(" ", "");
        loseFocus(phoneEdit);
        loseFocus(codeEdit);
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastWithIconFail(this, "请输入手机号");
        } else {
            getCodeButton.setText("获取中...");
            getCodeButton.setClickable(false);
            getCodeButton.setEnabled(false);
            // The button stays disabled and unclickable until the presenter calls setCodeButton or
            // starts the countdown.
            subscribe(getPresenter().sendCode(mobile, captchaId, authCode, DeviceUtil.getDeviceId(this)));
        }

    }

    private void setupCaptchaDialog(final String captchaId, Bitmap image) {
        if (captchaDialog == null) {
            return;
        }
        captchaDialog.setImageBitmap(image);

        captchaDialog.setOnCompleteListener(new CaptchaCodeDialog.Listener() {
            @Override
            public void onComplete(String authCode) {
                // captchaId is captured with this image, so the code typed is sent with the id of
                // the image that was shown.
                getCodeWithCaptcha(captchaId, authCode);
            }

            @Override
            public void refreshCaptchaCode() {
                Lg.d("刷新图形验证码");
                fetchCaptcha();
                LoginTracker.recordAction(DataRecordType.Actions.LOGIN_CLICK_REFRESH_CAPTCHA);
            }
        });
        captchaDialog.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the negative button resets the code button, so the user can ask for a code
                // again after cancelling.
                if (which == DialogInterface.BUTTON_NEGATIVE)
                    setCodeButton(getString(R.string.recapture), true);
            }
        });
    }

    private boolean hasWxOpenId() {
        return !TextUtils.isEmpty(wxOpenId);
    }

    private void fetchCaptcha() {
        // Uses the same mobile normalization and empty check as getCodeWithCaptcha; the answer
        // comes back through refreshCaptchaImage or setCaptchaText.
        String mobile = phoneEdit.getText().toString().trim().replace(" ", "");
        loseFocus(phoneEdit);
        loseFocus(codeEdit);
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastWithIconFail(this, "请输入手机号");
        } else {
            getCodeButton.setClickable(false);
            getCodeButton.setEnabled(false);
            subscribe(getPresenter().requestCaptcha(mobile, DeviceUtil.getDeviceId(this)));
        }
    }

    private void doLogin() {
        loseFocus(phoneEdit);
        loseFocus(codeEdit);
        // The mobile loses its spaces, while the code is only trimmed.
        String mobile = phoneEdit.getText().toString().trim().replace(" ", "");
        String code = codeEdit.getText().toString().trim();
        PatternUtil.getStrLength(mobile);
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.toastWithIconFail(mContext, "请输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.toastWithIconFail(mContext, "请输入验证码");
        } else {
            displayLoadingBar();
            // On success the callback records tracking, identifies the user, binds WeChat when an
            // open id is held, and finishes the page.
            loginCallback = new ILoginStateCallback() {

                @Override
                public void onLoginSuccess(final String loginType) {
                    hideLoadingBar();

                    LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_RESULT, "code", "200", "msg", "login successes",
                            "type", loginType, "pagesrc", pageSrc, "wxbind", hasWxOpenId() ? "y" : "n", "sdkauth", "n");

                    String uid = ILibBisAuthContract.Factory.getSingleInstance().getUid();
                    String mobile = ILibBisAuthContract.Factory.getSingleInstance().getMobile();

                    String actionStr;
                    // Only "login" counts as a sign-in; any other type takes the registration
                    // path, which reports the location when one is available (empty strings
                    // otherwise), resets the hasShowRegPop preference and posts bus event 58.
                    if ("login".equals(loginType)) {
                        actionStr = "用户登录";
                    } else {
                        actionStr = "用户注册";
                        Location location = ILibLocationContract.Factory.getInstance().getCurrentLocation();
                        String openId = ILibBisAuthContract.Factory.getSingleInstance().getOpenId();
                        if (location != null) {
                            DuoMengReportUtil.report(getApplicationContext(), true, location.getLatitude(), location.getLongitude(), openId);
                        } else {
                            DuoMengReportUtil.report(getApplicationContext(), true, "", "", openId);
                        }

                        ILibStorageContract.Factory.getSingleInstance(context).getSharedPreference(LoginActivity.this, "com.sysaren.linkme.app.main").put("hasShowRegPop", false);
                        ILibBisBusContract.Factory.getSingleInstance().send(new BusEvent(58, null));
                    }

                    ILibTrackingContract.Factory.getSingleInstance().getTalkingData().onCioEvent(getApplicationContext(), actionStr, "PACommonInfo", uid, mobile);
                    // zhuge
                    String nickName = ILibBisAuthContract.Factory.getSingleInstance().getNickName();
                    identifyUser(uid, nickName);

                    // With an open id held, the page finishes only after the bind call answers, on
                    // success or on failure alike.
                    if (hasWxOpenId()) {
                        ILibBisAuthContract.Factory.getSingleInstance().bindAccount("wx", wxOpenId, "", "1", new IThirdPartyBindCallback() {

                            @Override
                            public void onBindSuccess(String wxOpenId) {
                                Lg.d("bind wx success");

                                LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_BIND_WECHAT_RESULT, "code", "200", "msg", "login bind successes",
                                        "type", loginType, "pagesrc", pageSrc);

                                finish();
                            }

                            @Override
                            public void onBindFailed(String wxOpenId, String errorcode, String errormsg) {
                                Lg.d("bind wx failed");
                                LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_BIND_WECHAT_RESULT, "code", errorcode, "msg", errormsg,
                                        "type", loginType, "pagesrc", pageSrc);

                                finish();
                            }
                        });
                    } else {
                        Lg.d("login success");
                        finish();
                    }
                }

                @Override
                public void onLoginFailed(String errorcode, String errormsg) {
                    hideLoadingBar();
                    ToastUtil.toastWithIconFail(LoginActivity.this, errormsg);

                    // The type is sent empty because a failed login gives no login type; the page
                    // stays open so the user can retry.
                    LoginTracker.recordActionWithParams(DataRecordType.Actions.LOGIN_RESULT, "code", errorcode, "msg", errormsg,
                            "type", "", "pagesrc", pageSrc, "wxbind", hasWxOpenId() ? "y" : "n", "sdkauth", "n");
                }
            };

            // The CMS switch value goes to the auth singleton's login call as its third argument.
            boolean open = ILibBisCmsContract.Factory.getSingleInstance().isOpen(ConfigConstant.Column.COMMON_SPARTA, true);
            ILibBisAuthContract.Factory.getSingleInstance().login(mobile, code, open, "", loginCallback);
        }
    }

    private void identifyUser(String uid, String name) {
        JSONObject identifyJson = new JSONObject();
        try {
            // putOpt skips a null nickname, so identify then gets an empty JSON object.
            identifyJson.putOpt("nickName", name);
        } catch (JSONException e) {
            Lg.w("login identify data error", e);
        }
        ILibTrackingContract.Factory.getSingleInstance().getZhuGeRecord().identify(getActivity(), uid, identifyJson);
    }
}
