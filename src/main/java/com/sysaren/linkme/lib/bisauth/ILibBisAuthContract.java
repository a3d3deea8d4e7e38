/*
 * Declares the sign-in operations and the getters of the stored account, with a Factory that holds
 * one shared implementation.
 */
package com.sysaren.linkme.lib.bisauth;

import android.content.Context;

/**
 * Signs the user in and keeps the account that is signed in.
 */
public interface ILibBisAuthContract {

    void login(String mobile, String code, boolean sparta, String platformType, ILoginStateCallback callback);

    void umcLogin(String mobile, String accessToken, String uniqueid, String imsi, boolean sparta,
                  String platformType, ILoginStateCallback callback);

    void checkThirdPartyBindState(String thirdAppType, String code, ICheckBindStateCallback callback);

    void bindAccount(String thirdAppType, String openId, String jsessionid, String bindScene,
                     IThirdPartyBindCallback callback);

    String getUid();

    String getNickName();

    String getMobile();

    String getOpenId();

    class Factory {
        private static ILibBisAuthContract instance;

        /**
         * Must run before getSingleInstance(), which returns null until then; a second call
         * replaces the instance with a new one over the same preferences file.
         */
        public static void init(Context context) {
            instance = new BisAuth(context);
        }

        public static ILibBisAuthContract getSingleInstance() {
            return instance;
        }
    }
}
