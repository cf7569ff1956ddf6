/*
 * UnionPay order carrying only the tn string, read through getTn.
 */
package com.norrilor.modules.pay.data;

//银联订单
public class UnionOrder {
    private String tn;

    @Override
    public String toString() {
        return "UnionOrder{" +
                "tn='" + tn + '\'' +
                '}';
    }

    public String getTn() {
        return tn;
    }
}
