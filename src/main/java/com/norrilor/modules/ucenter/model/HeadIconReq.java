package com.norrilor.modules.ucenter.model;

/**
 * 头像地址（fastjson 解析）
 */
public class HeadIconReq {
    private String middle;

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }
}
