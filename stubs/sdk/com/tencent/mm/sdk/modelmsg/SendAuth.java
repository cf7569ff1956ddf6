/*
 * Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg, the old libammsdk), which
 * no package registry serves. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

	/**
	 * 微信登录授权请求
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
