/*
 * Wraps the two login SMS requests as cold RxJava Observables: one asks for a captcha, and the
 * other sends the SMS code, optionally with a captcha answer. Each subscription builds a fresh
 * request and stamps it with a millisecond timestamp, a nonce(8) value and a SHA-256 signature
 * over its fields. It then executes the request and maps the callback's status either to onNext
 * followed by onCompleted, or to onError.
 */
package com.sysaren.linkme.app.login.sendmsg.model;

import com.sysaren.linkme.app.login.LoginMode;
import com.sysaren.linkme.app.login.sendmsg.contract.SendMsContract;
import com.sysaren.linkme.app.login.request.RxSendCaptchaCodeRequest;
import com.sysaren.linkme.app.login.request.RxSendMsRequest;
import com.sysaren.linkme.app.login.response.RxSendMsResponse;
import com.sysaren.linkme.immutable.utils.RSAUtils;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.secure.ILibSecureContract;

import rx.Observable;
import rx.Subscriber;

public class SendMsModelImpl implements SendMsContract.SendMsModel {

    @Override
    public Observable<RxSendMsResponse> sendCaptchaCode(final String mobile, final String deviceID) {
        // Nothing is sent until subscription, and every subscribe call issues its own request with
        // a new timestamp and nonce.
        return Observable.create(new Observable.OnSubscribe<RxSendMsResponse>() {
            @Override
            public void call(final Subscriber<? super RxSendMsResponse> subscriber) {

                RxSendCaptchaCodeRequest request = new RxSendCaptchaCodeRequest(new IRequestCallBack<RxSendMsResponse>() {

                    @Override
                    public void onResponse(BaseStatus baseStatus, RxSendMsResponse response) {
                        // Drops the reply once the subscriber has unsubscribed, so no events reach
                        // a disposed subscriber.
                        if (subscriber.isUnsubscribed()) return;
                        if (baseStatus.isSuccessful()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            // On failure the response object is discarded, and the subscriber only
                            // sees the status's throwable.
                            subscriber.onError(baseStatus.getThrowable());
                        }
                    }
                });

                request.mobile = mobile;
                request.deviceID = deviceID;
                request.timestamp = String.valueOf(System.currentTimeMillis());
                request.nonce = RSAUtils.nonce(8);
                // The signature covers mobile, device ID, timestamp and nonce in that order, so
                // these fields must be set before this line. Any change to their order or contents
                // changes the signature.
                request.signature = ILibSecureContract.Factory.getSingleInstance().getSignature(ILibSecureContract.SingleKeyType.LINKME, ILibSecureContract.SingleType.SHA256, new String[]{request.mobile, request.deviceID, request.timestamp, request.nonce});

                request.exec();

            }
        });

    }

    @Override
    public Observable<RxSendMsResponse> sendSms(final String mobile, final String captchaID, final String captchaValue, final String deviceID) {
        return Observable.create(new Observable.OnSubscribe<RxSendMsResponse>() {
            @Override
            public void call(final Subscriber<? super RxSendMsResponse> subscriber) {

                RxSendMsRequest request = new RxSendMsRequest(new IRequestCallBack<RxSendMsResponse>() {

                    @Override
                    public void onResponse(BaseStatus baseStatus, RxSendMsResponse response) {
                        if (subscriber.isUnsubscribed()) return;
                        if (baseStatus.isSuccessful()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(baseStatus.getThrowable());
                        }
                    }
                });

                request.mobile = mobile;
                request.deviceID = deviceID;
                request.imageId = captchaID;
                request.imageValue = captchaValue;
                request.timestamp = String.valueOf(System.currentTimeMillis());
                request.nonce = RSAUtils.nonce(8);
                // Every SMS request from this model is sent with the REGISTER_OR_LOGIN type, and
                // that value is also one of the signed fields.
                request.msgType = LoginMode.REGISTER_OR_LOGIN.getValue();

                // The signed field order differs from the captcha request: the image ID and value
                // sit between timestamp and nonce, and msgType comes last.
                request.signature = ILibSecureContract.Factory.getSingleInstance().getSignature(ILibSecureContract.SingleKeyType.LINKME, ILibSecureContract.SingleType.SHA256, new String[]{request.mobile, request.deviceID, request.timestamp, request.imageId, request.imageValue, request.nonce, request.msgType});

                request.exec();

            }
        });
    }
}
