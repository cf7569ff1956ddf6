/*
 * Read-only WeChat pay order: app id, partner id, prepay id, nonce, timestamp and sign, all
 * Strings with getters only. timeStamp stays text, so no number conversion happens here, and any
 * field is null when the reply lacks it.
 */
package com.norrilor.modules.pay.data;

//微信订单
public class WeChatOrder {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    @Override
    public String toString() {
        return "WeChatOrder{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
