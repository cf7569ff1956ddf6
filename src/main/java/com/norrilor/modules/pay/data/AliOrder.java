/*
 * Read-only Alipay order: trade number, subject, body, total fee and notify url, all Strings with
 * getters only. total_fee is kept as text, so no rounding or currency conversion happens here, and
 * any field is null when the reply lacks it.
 */
package com.norrilor.modules.pay.data;

//支付宝订单
public class AliOrder {
    private String out_trade_no;
    private String subject;
    private String body;
    private String total_fee;
    private String notify_url;

    @Override
    public String toString() {
        return "AliOrder{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", notify_url='" + notify_url + '\'' +
                '}';
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
