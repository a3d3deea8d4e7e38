/*
 * Receives a WeChat authorisation code, or an error code and message.
 */
package com.sysaren.linkme.lib.wxact;

public interface IWeChatAuthCallback {

    void onAuthSuccess(String code);

    void onAuthFailed(String code, String errorMsg);
}
