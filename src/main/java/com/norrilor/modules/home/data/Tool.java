/*
 * Toolbar entry with an isactive flag and a target url, both Strings with getters only; the flag
 * is not interpreted here.
 */
package com.norrilor.modules.home.data;

//工具栏：门票，导航，日程，地图
public class Tool {

    private String isactive;

    private String url;

    @Override
    public String toString() {
        return "Tool{" +
                "isactive='" + isactive + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getIsactive() {
        return isactive;
    }

    public String getUrl() {
        return url;
    }
}
