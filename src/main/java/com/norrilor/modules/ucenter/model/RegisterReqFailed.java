package com.norrilor.modules.ucenter.model;

/**
 * 请求失败的返回，如 {"error":"invalid_request","error_description":"password is not correct"}（fastjson 解析）
 */
public class RegisterReqFailed {
    private String error_description;

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
