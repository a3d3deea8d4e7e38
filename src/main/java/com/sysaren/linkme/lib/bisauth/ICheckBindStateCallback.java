/*
 * Receives the outcome of a bind-state check: bound, not bound with a code, or failed.
 */
package com.sysaren.linkme.lib.bisauth;

public interface ICheckBindStateCallback {

    void onCheckBindStateBind(String wxOpenId);

    void onCheckBindStateNotBind(String noBindErrorCode, String wxOpenId);

    void onCheckBindStateFailed(String errorMsg);
}
