/*
 * Parses a payment result string by splitting on semicolons and keeping the text inside
 * resultStatus={...}, so resultStatus={abc} yields abc; empty input or a missing or malformed part
 * leaves resultStatus null.
 */
package com.norrilor.modules.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={") && param.endsWith("}")) {
                resultStatus = param.substring("resultStatus={".length(), param.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
