package com.sysaren.linkme.immutable;

/**
 * 服务器与页面地址。The server's base URL comes from the system property "linkme.server".
 */
public class PAWifiConfig {

    public static final String SERVER_PROPERTY = "linkme.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8686";

    /**
     * Not cached, so every getter reflects the property's current value.
     */
    private static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public static String getSendCodeUrl() {
        return getServerUrl() + "/user/sendCode";
    }

    public static String getGenerateVcodeUrl() {
        return getServerUrl() + "/user/generateVcode";
    }

    public static String getLoginUrl() {
        return getServerUrl() + "/user/login";
    }

    public static String getUmcLoginUrl() {
        return getServerUrl() + "/user/umcLogin";
    }

    public static String getBindStateUrl() {
        return getServerUrl() + "/user/bindState";
    }

    public static String getBindAccountUrl() {
        return getServerUrl() + "/user/bindAccount";
    }

    /**
     * No trailing slash: page paths are appended with a leading one.
     */
    public static String getHtmlBaseUrl() {
        // The page getters build on this, e.g. getVCodeHelpUrl() gives the base plus
        // "/html/help/vcode.html".
        return getServerUrl() + "/html";
    }

    public static String getAgreementUrl() {
        return getHtmlBaseUrl() + "/agreement/release/agreement.html";
    }

    public static String getVCodeHelpUrl() {
        return getHtmlBaseUrl() + "/help/vcode.html";
    }

    public static String getCmccAgreementUrl() {
        return getHtmlBaseUrl() + "/agreement/release/cmcc.html";
    }
}
