/*
 * Stand-in for the Tencent Weibo Java SDK's OAuth (com.tencent.weibo.beans), which no package
 * registry serves.
 */
package com.tencent.weibo.beans;

public class OAuth {

	private String oauth_consumer_key;
	private String oauth_consumer_secret;
	private String oauth_callback;
	private String oauth_token;
	private String oauth_token_secret;
	private String oauth_verifier;
	// 0 成功；1 获取 request token 失败；2 获取 access token 失败
	private int status;

	public OAuth(String consumerKey, String consumerSecret, String callbackUrl) {
		oauth_consumer_key = consumerKey;
		oauth_consumer_secret = consumerSecret;
		oauth_callback = callbackUrl;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
