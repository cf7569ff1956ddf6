package com.norrilor.modules.ucenter.model;

import java.util.List;

/**
 * extendJson 中的同步登录地址（gson 解析，只取 urls）
 */
public class ExtendJson {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
