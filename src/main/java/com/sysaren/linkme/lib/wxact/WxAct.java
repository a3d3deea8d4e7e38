/*
 * Starts WeChat sign-in under the AuthFrom constant's name and relays the code or the refusal to
 * the stored callback.
 */
package com.sysaren.linkme.lib.wxact;

import android.content.Context;

import com.sysaren.linkme.lib.wxact.entity.AuthFrom;

import wechat.WeChatSignIn;

/**
 * Hands the authorisation to WeChat and its answer to the callback set at that time.
 */
class WxAct implements ILibWxActContract {

    /**
     * The field is read when WeChat answers, not when goAuth runs, so replacing or clearing it in
     * between redirects or drops that answer.
     */
    private IWeChatAuthCallback callback;

    @Override
    public void setAuthCallback(IWeChatAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void goAuth(Context context, AuthFrom from) {
        // Only the enum name, such as "LOGIN", goes to WeChatSignIn.
        WeChatSignIn.authorize(from.name(), new WeChatSignIn.Listener() {
            @Override
            public void onCode(String code) {
                if (callback != null) {
                    callback.onAuthSuccess(code);
                }
            }

            @Override
            public void onRefused(String errCode, String reason) {
                if (callback != null) {
                    callback.onAuthFailed(errCode, reason);
                }
            }
        });
    }
}
