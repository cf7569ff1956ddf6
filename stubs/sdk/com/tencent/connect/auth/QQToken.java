/*
 * Stand-in for the Tencent QQ open SDK's QQToken (com.tencent.connect.auth), which no package
 * registry serves.
 */
package com.tencent.connect.auth;

public class QQToken {

	String appId;
	String openId;
	String accessToken;
	String expiresIn;

	@Override
	public String toString() {
		return "QQToken{appId=" + appId + ", openId=" + openId + "}";
	}
}
