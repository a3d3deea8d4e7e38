/*
 * Plain holder for the bind state result, with nested classes for the login token, user info and
 * WeChat user info and no logic of its own.
 */
package com.sysaren.linkme.app.login.response;

/**
 * description: 等待绑定微连帐号时的结果数据
 */
public class WXBindStateData {

    public String userNum;
    public String bindStatus;
    public String openid;
    public String jsessionid;
    public LoginTokenBean loginToken;
    public UserInfoBean userInfo;
    public String secretKey;
    public WxUserInfoBean wxUserInfo;


    public static class WxUserInfoBean {
        public String wxnickname;
        public String wxheadimgurl;
        public String wxopenid;
    }

    public static class UserInfoBean {
        public String mobile;
        public String nickName;
        public String albumurl;
    }

    public static class LoginTokenBean {
        /**
         * expire and uid are primitive longs, so they read as 0 when never assigned.
         */
        public long expire;
        public String loginToken;
        public long uid;
    }
}
