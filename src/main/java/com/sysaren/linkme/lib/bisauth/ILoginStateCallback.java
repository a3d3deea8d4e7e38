package com.sysaren.linkme.lib.bisauth;

public interface ILoginStateCallback {

    /**
     * @param loginType "login" for an existing account, "register" for a new one
     */
    void onLoginSuccess(String loginType);

    void onLoginFailed(String errorcode, String errormsg);
}
