package com.sysaren.linkme.lib.wxact;

import android.content.Context;

import com.sysaren.linkme.lib.wxact.entity.AuthFrom;

/**
 * WeChat authorisation: the answer goes to the callback that is set.
 */
public interface ILibWxActContract {

    void setAuthCallback(IWeChatAuthCallback callback);

    void goAuth(Context context, AuthFrom from);

    class Factory {
        private static final ILibWxActContract INSTANCE = new WxAct();

        public static ILibWxActContract getSingleInstance() {
            return INSTANCE;
        }
    }
}
