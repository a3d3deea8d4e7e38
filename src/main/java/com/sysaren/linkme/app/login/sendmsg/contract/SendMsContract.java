/*
 * Declares the three roles of the SMS-code screen: the view that the presenter drives, an empty
 * presenter marker, and a model that returns its network calls as Observables. The presenter calls
 * the model and answers each reply through the view, using the code button, captcha panel,
 * countdown and error texts.
 */
package com.sysaren.linkme.app.login.sendmsg.contract;

import android.graphics.Bitmap;

import com.sysaren.linkme.app.login.response.RxSendMsResponse;
import com.sysaren.linkme.lib.tracking.entity.DataRecordType;
import com.sysaren.linkme.lib.widget.activity.IModel;
import com.sysaren.linkme.lib.widget.activity.IPresenter;
import com.sysaren.linkme.lib.widget.activity.IView;

import rx.Observable;

public interface SendMsContract {

    interface SendMsView extends IView {

        void setCodeButton(String text, boolean enable);

        String getResString(int resId);

        /**
         * The presenter passes SystemClock.elapsedRealtime() after a successful send, and 0 after
         * a failure or an unhandled reply code, so 0 stands for no recent send.
         */
        void setLastSendTime(long lastSendTime);

        void setCaptchaText(String captcha);

        void hideCaptchaPanel();

        void startCountdown();

        void trackAction(DataRecordType.Actions action, String... keyAndValues);

        void showCaptchaImage(String imageId, Bitmap imageBitmap);

        void refreshCaptchaImage(String imageId, Bitmap imageBitmap);

        void showCodeError(String msg);

        void closeCaptchaPanel();

        void setSendEnabled(boolean enable);

        void resetCodeButton();

        void showMobileError(String msg);
    }

    interface SendMsPresenter extends IPresenter {

    }

    interface SendMsModel extends IModel {
        Observable<RxSendMsResponse> sendCaptchaCode(String mobile, String deviceID);

        Observable<RxSendMsResponse> sendSms(String mobile, String captchaID, String captchaValue, String deviceID);

    }
}
