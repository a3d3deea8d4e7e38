/*
 * String keys for page-source and registration extras, a WeChat open id key, and UMC login result
 * codes, all shared as constants.
 */
package com.sysaren.linkme.app.login;

public class LoginConstance {

    public static final String EXTRA_PAGE_SRC = "pagesrc";
    public static final String EXTRA_PAGE_UMC_SRC = "umc_login_page_src";

    public static final String EXTRA_REG_TYPE = "extra_type";
    public static final String EXTRA_REG_PARTYNO = "extra_partyNo";

    public static final String WX_OPEN_ID = "wxOpenId";

    /**
     * Kept as a string, so its leading zeros stay part of the value.
     */
    public static final String UMC_LOGIN_CODE_SUC = "000";
    public static final String UMC_LOGIN_CODE_NET_ERROR = "102101";
    public static final String UMC_LOGIN_CODE_NET_TIMEOUT = "102102";

}
