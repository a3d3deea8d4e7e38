package com.sysaren.linkme.lib.net;

public interface IRequestCallBack<T> {

    /**
     * The response is null when the status is not successful.
     */
    void onResponse(BaseStatus baseStatus, T response);
}
