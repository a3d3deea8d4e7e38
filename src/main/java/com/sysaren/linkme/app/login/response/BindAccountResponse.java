package com.sysaren.linkme.app.login.response;

import com.sysaren.linkme.lib.bisnet.PAResponse;

/**
 * description: 注册微信号到微连App帐号上
 */
public class BindAccountResponse extends PAResponse {
}
