/*
 * Receives the result of a bind call, with the openId given in both outcomes.
 */
package com.sysaren.linkme.lib.bisauth;

public interface IThirdPartyBindCallback {

    void onBindSuccess(String wxOpenId);

    void onBindFailed(String wxOpenId, String errorcode, String errormsg);
}
