/*
 * Drives the SMS-code screen by calling the model on an IO thread and handling replies on the main
 * thread. Reply codes become view changes to the code button, captcha image, error text and resend
 * countdown. requestCaptcha fetches a captcha, while sendCode requests the SMS, optionally with a
 * captcha answer, and reports the outcome to tracking. Both show the loading bar first, hide it in
 * onCompleted or onError, and return the Subscription so the caller can cancel it.
 */
package com.sysaren.linkme.app.login.sendmsg.presenter;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sysaren.linkme.app.login.R;
import com.sysaren.linkme.app.login.sendmsg.contract.SendMsContract;
import com.sysaren.linkme.app.login.sendmsg.model.SendMsModelImpl;
import com.sysaren.linkme.app.login.response.RxSendMsResponse;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.immutable.utils.Base64;
import com.sysaren.linkme.immutable.utils.ImageUtil;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;
import com.sysaren.linkme.lib.widget.activity.BasePresenter;
import com.sysaren.linkme.lib.widget.activity.IModel;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendMsPresenterImpl extends BasePresenter<SendMsContract.SendMsView, SendMsContract.SendMsModel> implements SendMsContract.SendMsPresenter {

    private static final String TAG = SendMsPresenterImpl.class.getSimpleName();

    public SendMsPresenterImpl(String tag) {
        super(tag);
    }

    public SendMsContract.SendMsModel createModel() {
        return new SendMsModelImpl();
    }

    /**
     * The mobile and imei are passed on unchanged as the model's mobile and device ID, and nothing
     * here checks whether they are empty.
     */
    public Subscription requestCaptcha(final String mobile, String imei) {
        getAssistView().showLoadingBar();
        return getModel()
                .sendCaptchaCode(mobile, imei)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxSendMsResponse>() {
                    @Override
                    public void onCompleted() {
                        getAssistView().dismissLoadingBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure ends with the same generic toast and leaves the rest of
                        // the view untouched.
                        getAssistView().dismissLoadingBar();
                        getAssistView().showToastFail("网络异常，请检查后重试");
                    }

                    @Override
                    public void onNext(RxSendMsResponse response) {
                        if (response.isOK()) {
                            // On success the captcha image is refreshed only if the reply flags
                            // one and carries image data, and the typed captcha text is cleared so
                            // the user enters a new answer.
                            showCaptchaIfNeeded(response);
                            getView().setCaptchaText("");
                        } else if (801 == response.code()) {
                            getView().showMobileError(response.msg);
                        } else if (802 == response.code()) {
                            getView().showCodeError(response.msg);
                        } else {
                            getAssistView().showToastFail(response.msg());
                        }
                    }
                });
    }

    /**
     * @param mobile       手机号
     * @param captchaID    验证码ID
     * @param captchaValue 验证码值
     * @param imei         设备号
     */
    public Subscription sendCode(final String mobile, final String captchaID, final String captchaValue, final String imei) {
        getAssistView().showLoadingBar();
        return getModel()
                .sendSms(mobile, captchaID, captchaValue, imei)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxSendMsResponse>() {
                    @Override
                    public void onCompleted() {
                        getAssistView().dismissLoadingBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Lg.d(String.format("获取验证码异常 message: %s, cause: %s", e.getMessage(), e.getCause()));
                        getAssistView().dismissLoadingBar();
                        getAssistView().showToastFail("网络异常，请检查后重试");
                        getView().showCodeError("网络异常，请检查后重试");
                        // Clearing the last send time and re-enabling the button lets the user
                        // request a code again right away.
                        getView().setLastSendTime(0);
                        getView().setCodeButton("获取验证码", true);
                        // The failure goes to tracking with code 0 under the same action the reply
                        // path would use, chosen by whether a captcha answer was given.
                        reportSendFailure(captchaValue);
                    }

                    @Override
                    public void onNext(RxSendMsResponse response) {
                        // A null reply is recorded as a network failure. onCompleted still follows
                        // and hides the loading bar, but the view is otherwise left as it is.
                        if (response == null) {
                            reportSendFailure(captchaValue);
                            return;
                        }
                        // An empty captchaValue marks a plain code request and a non-empty one a
                        // captcha verification, and each is tracked under its own action with the
                        // reply's code and message.
                        if (TextUtils.isEmpty(captchaValue)) {
                            getView().trackAction(DataRecordType.Actions.LOGIN_GET_CODE_RESULT, "code", response.code, "msg", response.msg());
                        } else {
                            getView().trackAction(DataRecordType.Actions.LOGIN_VERIFICATION_CAPTCHA_CODE, "code", response.code, "msg", response.msg());
                        }
                        // After a success, sending is disabled and the current elapsedRealtime is
                        // stored before the countdown starts, so the wait is measured on a clock
                        // unaffected by wall-clock changes.
                        if (response.isOK()) {
                            getView().closeCaptchaPanel();
                            getAssistView().showToastOk(response.msg());
                            getView().hideCaptchaPanel();
                            getView().setSendEnabled(false);
                            getView().setLastSendTime(SystemClock.elapsedRealtime());
                            getView().startCountdown();
                            getView().resetCodeButton();
                        } else if (800 == response.code()) {
                            getView().setCodeButton(getView().getResString(R.string.code_gets_in), false);
                            if (response.data == null || !response.isShowVcode() || response.data.imageInfo == null) {
                                return;
                            }
                            RxSendMsResponse.DataBean.ImageInfoBean imageInfo = response.data.imageInfo;

                            if (!TextUtils.isEmpty(imageInfo.image)) {
                                final Bitmap bitmap = ImageUtil.byteToBitmap(Base64.decode(imageInfo.image));
                                getView().showCaptchaImage(imageInfo.imageId, bitmap);
                            }
                        } else if (801 == response.code()) {
                            getView().setCodeButton(getView().getResString(R.string.code_gets_in), false);
                            getView().showCodeError(response.msg);
                            showCaptchaIfNeeded(response);
                        } else if (802 == response.code()) {
                            getView().setCodeButton(getView().getResString(R.string.code_gets_in), false);
                            getView().showCodeError(response.msg);
                        } else if (803 == response.code()) {
                            getView().showCodeError(response.msg);
                            showCaptchaIfNeeded(response);
                        } else {
                            // Any other code re-enables the button with the recapture text and
                            // clears the last send time, so a new request can go out.
                            getAssistView().showToastFail(response.msg());
                            getView().setLastSendTime(0);
                            getView().setCodeButton(getView().getResString(R.string.recapture), true);
                        }
                    }
                });
    }

    /**
     * Returns without change when the reply has no data, is not flagged to show a captcha, has no
     * image info, or has an empty image string. Otherwise it Base64-decodes the image into a
     * Bitmap and hands it to the view with its ID.
     */
    private void showCaptchaIfNeeded(RxSendMsResponse response) {
        if (response.data == null || !response.isShowVcode() || response.data.imageInfo == null) {
            return;
        }
        RxSendMsResponse.DataBean.ImageInfoBean imageInfo = response.data.imageInfo;

        if (!TextUtils.isEmpty(imageInfo.image)) {
            final Bitmap bitmap = ImageUtil.byteToBitmap(Base64.decode(imageInfo.image));
            getView().refreshCaptchaImage(imageInfo.imageId, bitmap);
        }
    }

    /**
     * Tracking entry for sends without a usable reply, using code "0" and a fixed net_work_error
     * message.
     */
    private void reportSendFailure(String captchaValue) {
        if (TextUtils.isEmpty(captchaValue)) {
            getView().trackAction(DataRecordType.Actions.LOGIN_GET_CODE_RESULT, "code", "0", "msg", "net_work_error");
        } else {
            getView().trackAction(DataRecordType.Actions.LOGIN_VERIFICATION_CAPTCHA_CODE, "code", "0", "msg", "net_work_error");
        }
    }

    @Override
    public IModel initModel() {
        return createModel();
    }
}
