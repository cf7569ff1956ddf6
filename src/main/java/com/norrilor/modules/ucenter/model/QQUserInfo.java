package com.norrilor.modules.ucenter.model;

/**
 * QQ登录返回的授权信息（gson 解析）
 */
public class QQUserInfo {
    private String openid;
    private String access_token;
    private String expires_in;

    @Override
    public String toString() {
        return "QQUserInfo{" +
                "openid='" + openid + '\'' +
                ", expires_in='" + expires_in + '\'' +
                '}';
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
