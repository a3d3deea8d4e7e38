/*
 * Defines the request and reply types of the sign-in calls that BisAuth sends. Each request class
 * names its endpoint and method, and its annotated public fields become the form fields that
 * PARequest sends. The reply JSON is parsed into the matching response class. UmcLoginRequest
 * inherits the login fields, so PARequest's walk up the class chain sends both sets.
 */
package com.sysaren.linkme.lib.bisauth;

import com.sysaren.linkme.app.login.response.WXBindStateData;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.bisnet.PAResponse;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * The requests and replies of the sign-in calls.
 */
class AuthRequests {

    static class AccountResponse extends PAResponse {
        public Account data;

        /**
         * Field names must match the keys in the reply's data object, since Gson maps JSON to
         * fields by name.
         */
        static class Account {
            public String uid;
            public String nickName;
            public String mobile;
            public String openId;
            public String type;
        }
    }

    static class BindStateResponse extends PAResponse {
        public WXBindStateData data;
    }

    /**
     * Each non-null field is sent under its own name, e.g. mobile=…&code=…&deviceID=…; a field
     * left null is left out of the form.
     */
    static class LoginRequest extends PARequest<AccountResponse> {
        @RequestParameter
        public String mobile;
        @RequestParameter
        public String code;
        @RequestParameter
        public String deviceID;
        @RequestParameter
        public String sparta;
        @RequestParameter
        public String platformType;

        LoginRequest(IRequestCallBack<AccountResponse> callBack) {
            super(AccountResponse.class, callBack);
        }

        protected String getReqUrl() {
            return PAWifiConfig.getLoginUrl();
        }

        protected String getReqMethod() {
            return "POST";
        }
    }

    /**
     * Sends the fields of a login too.
     */
    static class UmcLoginRequest extends LoginRequest {
        @RequestParameter
        public String accessToken;
        @RequestParameter
        public String uniqueid;
        @RequestParameter
        public String imsi;

        UmcLoginRequest(IRequestCallBack<AccountResponse> callBack) {
            super(callBack);
        }

        /**
         * Only the URL changes; the POST method is inherited.
         */
        @Override
        protected String getReqUrl() {
            return PAWifiConfig.getUmcLoginUrl();
        }
    }

    /**
     * thirdAppCode carries the code passed to checkThirdPartyBindState.
     */
    static class BindStateRequest extends PARequest<BindStateResponse> {
        @RequestParameter
        public String thirdAppType;
        @RequestParameter
        public String thirdAppCode;
        @RequestParameter
        public String deviceID;

        BindStateRequest(IRequestCallBack<BindStateResponse> callBack) {
            super(BindStateResponse.class, callBack);
        }

        protected String getReqUrl() {
            return PAWifiConfig.getBindStateUrl();
        }

        protected String getReqMethod() {
            return "POST";
        }
    }
}
