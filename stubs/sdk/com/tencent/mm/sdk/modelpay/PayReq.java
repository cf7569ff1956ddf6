/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay, the old libammsdk), which no
 * package registry serves. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信支付请求
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
