/*
 * Order handed over from a web page: type picks the payment channel as text and orderno identifies
 * the order; both are read-only.
 */
package com.norrilor.modules.pay.data;

//网页传来的订单，type 1 银联 2 支付宝 3 微信
public class Order {
    private String type;
    private String orderno;

    @Override
    public String toString() {
        return "Order{" +
                "type='" + type + '\'' +
                ", orderno='" + orderno + '\'' +
                '}';
    }

    public String getType() {
        return type;
    }

    public String getOrderno() {
        return orderno;
    }
}
