package com.norrilor.modules.ucenter.model;

/**
 * 门票列表的一项：名称和网页地址
 */
public class Info {
    private String title;
    private String url;

    public Info(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
