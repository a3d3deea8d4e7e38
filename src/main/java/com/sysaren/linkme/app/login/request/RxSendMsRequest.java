/*
 * Describes a POST call to the send-code URL from PAWifiConfig, answered with RxSendMsResponse.
 * Beyond the signed device fields it carries the mobile number, msgType, and an imageId and
 * imageValue pair.
 */
package com.sysaren.linkme.app.login.request;

import com.sysaren.linkme.app.login.response.RxSendMsResponse;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * description: 发送验证码
 */
public class RxSendMsRequest extends PARequest<RxSendMsResponse> {
    @RequestParameter
    public String deviceID;
    @RequestParameter
    public String signature;
    @RequestParameter
    public String timestamp;
    @RequestParameter
    public String nonce;
    @RequestParameter
    public String mobile;
    @RequestParameter
    public String msgType;
    /**
     * Has the same name as the imageId carried in the image info of RxSendMsResponse.
     */
    @RequestParameter
    public String imageId;
    @RequestParameter
    public String imageValue;

    public RxSendMsRequest(IRequestCallBack<RxSendMsResponse> callback) {
        super(RxSendMsResponse.class, callback);
    }

    protected String getReqUrl() {
        return PAWifiConfig.getSendCodeUrl();
    }

    protected String getReqMethod() {
        return "POST";
    }
}
