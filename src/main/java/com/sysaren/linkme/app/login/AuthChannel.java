/*
 * Enumerates authentication channels, each paired with a short string code that getValue returns.
 */
package com.sysaren.linkme.app.login;

/**
 * <p>验证渠道</p>
 *
 */

public enum AuthChannel {

    // 微信渠道
    WX("wx"),

    YZT("yzt");

    String value;

    AuthChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
