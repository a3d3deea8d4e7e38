/*
 * Describes a POST call to the bind-account URL taken from PAWifiConfig, passing
 * BindAccountResponse as the response type and the caller's callback to the PARequest base. Most
 * fields carry the RequestParameter annotation; the thirdAppType channel does not, and is written
 * separately in buildReqHeaderAndParams as its enum value.
 */
package com.sysaren.linkme.app.login.request;

import com.sysaren.linkme.app.login.AuthChannel;
import com.sysaren.linkme.app.login.response.BindAccountResponse;
import com.sysaren.linkme.immutable.PAWifiConfig;
import com.sysaren.linkme.lib.bisnet.PARequest;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

/**
 * description: 注册微信号到微连App帐号上
 */
public class BindAccountRequest extends PARequest<BindAccountResponse> {
    @RequestParameter
    public String deviceID;
    @RequestParameter
    public String signature;
    @RequestParameter
    public String timestamp;
    @RequestParameter
    public String nonce;
    @RequestParameter
    public String thirdAppCode; //微信平台code
    /**
     * Must be set before the request is built, because buildReqHeaderAndParams calls getValue on
     * it and a null here throws NullPointerException.
     */
    public AuthChannel thirdAppType; //注册平台
    @RequestParameter
    public String jsessionid;
    @RequestParameter
    public String bindScene; //绑定场景
    @RequestParameter
    public String thirdAppOpenid;

    public BindAccountRequest(IRequestCallBack<BindAccountResponse> callback) {
        super(BindAccountResponse.class, callback);
    }

    protected String getReqUrl() {
        return PAWifiConfig.getBindAccountUrl();
    }

    protected String getReqMethod() {
        return "POST";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // The base builds its header and params first, and thirdAppType is added after them.
        super.buildReqHeaderAndParams();
        addField("thirdAppType", thirdAppType.getValue());
    }
}
