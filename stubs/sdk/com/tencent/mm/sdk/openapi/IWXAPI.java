/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, the old libammsdk), which no
 * package registry serves. Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
