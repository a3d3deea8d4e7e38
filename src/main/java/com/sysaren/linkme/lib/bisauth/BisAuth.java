/*
 * Implements the sign-in contract on top of PARequest. login and umcLogin fill the shared login
 * fields through send() and run the request, checkThirdPartyBindState asks whether a third-party
 * account is bound, and bindAccount sends a signed bind request. Each reply arrives on the main
 * thread and is sorted into transport failure, server rejection or success. On success the uid,
 * nickname, mobile and openId are written to the "bisauth_account" preferences, which the getters
 * read back; the getters return null until a successful call has stored a value.
 */
package com.sysaren.linkme.lib.bisauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaren.linkme.app.login.AuthChannel;
import com.sysaren.linkme.app.login.request.BindAccountRequest;
import com.sysaren.linkme.app.login.response.BindAccountResponse;
import com.sysaren.linkme.app.login.response.WXBindStateData;
import com.sysaren.linkme.immutable.utils.DeviceUtil;
import com.sysaren.linkme.immutable.utils.RSAUtils;
import com.sysaren.linkme.lib.bisauth.AuthRequests.AccountResponse;
import com.sysaren.linkme.lib.bisauth.AuthRequests.BindStateResponse;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.secure.ILibSecureContract;

import java.util.Locale;

/**
 * Sends the sign-in calls to the app's server and keeps the account that signed in in
 * preferences.
 */
class BisAuth implements ILibBisAuthContract {

    /**
     * Code and message reported when the request itself failed or gave no parsed reply, as
     * distinct from an error code sent by the server.
     */
    private static final String NETWORK_ERROR_CODE = "0";
    private static final String NETWORK_ERROR_MSG = "网络异常，请检查后重试";

    private final Context context;
    private final SharedPreferences account;

    BisAuth(Context context) {
        this.context = context;
        this.account = context.getSharedPreferences("bisauth_account", Context.MODE_PRIVATE);
    }

    @Override
    public void login(String mobile, String code, boolean sparta, String platformType, ILoginStateCallback callback) {
        // The callback is wrapped first because PARequest takes it in its constructor.
        AuthRequests.LoginRequest request = new AuthRequests.LoginRequest(loginCallBack(callback));
        request.code = code;
        send(request, mobile, sparta, platformType);
    }

    @Override
    public void umcLogin(String mobile, String accessToken, String uniqueid, String imsi, boolean sparta,
                         String platformType, ILoginStateCallback callback) {
        AuthRequests.UmcLoginRequest request = new AuthRequests.UmcLoginRequest(loginCallBack(callback));
        request.accessToken = accessToken;
        request.uniqueid = uniqueid;
        request.imsi = imsi;
        send(request, mobile, sparta, platformType);
    }

    /**
     * Shared by both login kinds; the fields set here reach UmcLoginRequest too because it extends
     * LoginRequest. The device id comes from DeviceUtil, and the boolean is sent as "Y" or "N".
     */
    private void send(AuthRequests.LoginRequest request, String mobile, boolean sparta, String platformType) {
        request.mobile = mobile;
        request.deviceID = DeviceUtil.getDeviceId(context);
        request.sparta = sparta ? "Y" : "N";
        request.platformType = platformType;
        request.exec();
    }

    private IRequestCallBack<AccountResponse> loginCallBack(final ILoginStateCallback callback) {
        return new IRequestCallBack<AccountResponse>() {
            @Override
            public void onResponse(BaseStatus baseStatus, AccountResponse response) {
                // A failed status or no body gives the fixed network error; a code other than
                // "200" or a missing data object passes the server's code and message on.
                // Otherwise the account is stored before the callback, so the getters already see
                // it inside onLoginSuccess.
                if (!baseStatus.isSuccessful() || response == null) {
                    callback.onLoginFailed(NETWORK_ERROR_CODE, NETWORK_ERROR_MSG);
                } else if (!response.isOK() || response.data == null) {
                    callback.onLoginFailed(response.code, response.msg());
                } else {
                    AccountResponse.Account data = response.data;
                    keep(data.uid, data.nickName, data.mobile, data.openId);
                    callback.onLoginSuccess(data.type);
                }
            }
        };
    }

    /**
     * A bound account is signed in and kept like a phone login.
     */
    @Override
    public void checkThirdPartyBindState(String thirdAppType, String code, final ICheckBindStateCallback callback) {
        AuthRequests.BindStateRequest request = new AuthRequests.BindStateRequest(new IRequestCallBack<BindStateResponse>() {
            @Override
            public void onResponse(BaseStatus baseStatus, BindStateResponse response) {
                // The same three cases as login, except that the failure callback takes only a
                // message.
                if (!baseStatus.isSuccessful() || response == null) {
                    callback.onCheckBindStateFailed(NETWORK_ERROR_MSG);
                } else if (!response.isOK() || response.data == null) {
                    callback.onCheckBindStateFailed(response.msg());
                } else if ("1".equals(response.data.bindStatus)) {
                    WXBindStateData data = response.data;
                    keep(String.valueOf(data.loginToken.uid), data.userInfo.nickName, data.userInfo.mobile, data.openid);
                    callback.onCheckBindStateBind(data.openid);
                } else {
                    callback.onCheckBindStateNotBind(response.code, response.data.openid);
                }
            }
        });
        request.thirdAppType = thirdAppType;
        request.thirdAppCode = code;
        request.deviceID = DeviceUtil.getDeviceId(context);
        request.exec();
    }

    /**
     * Binds the third-party account to the account last signed in on this device.
     */
    @Override
    public void bindAccount(String thirdAppType, final String openId, String jsessionid, String bindScene,
                            final IThirdPartyBindCallback callback) {
        BindAccountRequest request = new BindAccountRequest(new IRequestCallBack<BindAccountResponse>() {
            @Override
            public void onResponse(BaseStatus baseStatus, BindAccountResponse response) {
                if (!baseStatus.isSuccessful() || response == null) {
                    callback.onBindFailed(openId, NETWORK_ERROR_CODE, NETWORK_ERROR_MSG);
                } else if (!response.isOK()) {
                    callback.onBindFailed(openId, response.code, response.msg());
                } else {
                    // Only openId is updated; uid, nickname and mobile keep what the last sign-in
                    // stored.
                    account.edit().putString("openId", openId).apply();
                    callback.onBindSuccess(openId);
                }
            }
        });
        // The type is upper-cased with Locale.ROOT and must name an AuthChannel constant;
        // otherwise valueOf throws IllegalArgumentException before anything is sent.
        request.thirdAppType = AuthChannel.valueOf(thirdAppType.toUpperCase(Locale.ROOT));
        request.thirdAppOpenid = openId;
        request.jsessionid = jsessionid;
        request.bindScene = bindScene;
        request.deviceID = DeviceUtil.getDeviceId(context);
        // The millisecond timestamp and an 8-character nonce are signed together with the device
        // id and openid, in that order; a change to any value or to the order changes the
        // signature.
        request.timestamp = String.valueOf(System.currentTimeMillis());
        request.nonce = RSAUtils.nonce(8);
        request.signature = ILibSecureContract.Factory.getSingleInstance().getSignature(ILibSecureContract.SingleKeyType.LINKME,
                ILibSecureContract.SingleType.SHA256, new String[]{request.deviceID, request.thirdAppOpenid, request.timestamp, request.nonce});
        request.exec();
    }

    /**
     * Writes all four values in one edit so they are applied together; a null value removes that
     * key.
     */
    private void keep(String uid, String nickName, String mobile, String openId) {
        account.edit().putString("uid", uid).putString("nickName", nickName).putString("mobile", mobile)
                .putString("openId", openId).apply();
    }

    @Override
    public String getUid() {
        return account.getString("uid", null);
    }

    @Override
    public String getNickName() {
        return account.getString("nickName", null);
    }

    @Override
    public String getMobile() {
        return account.getString("mobile", null);
    }

    @Override
    public String getOpenId() {
        return account.getString("openId", null);
    }
}
