/*
 * Builds the privacy-policy page address by appending a fixed path to PAWifiConfig's HTML base
 * URL.
 */
package com.sysaren.linkme.app.login;

import com.sysaren.linkme.immutable.PAWifiConfig;

/**
 * 隐私条款协议地址
 *
 * {@link PAWifiConfig}
 *
 */
public class PrivacyUrlProvider extends PAWifiConfig {

    public static String getPrivacyUrl() {
        return PAWifiConfig.getHtmlBaseUrl() + "/agreement/release/conceal.html";
    }
}
