/*
 * Enumerates login modes, each paired with the string code that getValue returns for it.
 */
package com.sysaren.linkme.app.login;

/**
 * 登录方式
 *
 */

public enum LoginMode {
    //注册/登录
    REGISTER_OR_LOGIN("regOrLogin"),
    //单独修改手机号
    UPDATEMOBILE("updateMobile"),
    PAONEOTP("PaOneOtp");

    private String value;

    LoginMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
