/*
 * Describes a POST call to the generate-vcode URL from PAWifiConfig, carrying only the device,
 * signature, timestamp, nonce and mobile fields. It uses the same RxSendMsResponse type as
 * RxSendMsRequest, so both calls are read through the same data and isShowVcode check.
 */
package com.sysaren.linkme.app.login.request;

import com.sysaren.linkme.app.login.response.RxSendMsResponse;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * description: 获取验证码
 */
public class RxSendCaptchaCodeRequest extends PARequest<RxSendMsResponse> {
    @RequestParameter
    public String deviceID;
    @RequestParameter
    public String signature;
    @RequestParameter
    public String timestamp;
    @RequestParameter
    public String nonce;
    /**
     * The phone number the code is requested for.
     */
    @RequestParameter
    public String mobile;

    public RxSendCaptchaCodeRequest(IRequestCallBack<RxSendMsResponse> callback) {
        super(RxSendMsResponse.class, callback);
    }

    protected String getReqUrl() {
        return PAWifiConfig.getGenerateVcodeUrl();
    }

    protected String getReqMethod() {
        return "POST";
    }
}
