/*
 * PageData subclass carrying the launch ad list; init does nothing, and adList stays null until
 * setAdList is called.
 */
package com.norrilor.modules.ad;

import com.norrilor.core.pagedata.PageData;

import java.util.List;

//启动广告数据
public class AdPageData extends PageData {
    private List<Ad> adList;

    @Override
    protected void init() {

    }

    @Override
    public String toString() {
        return "AdPageData{" +
                "adList=" + adList +
                '}';
    }

    public List<Ad> getAdList() {
        return adList;
    }

    public void setAdList(List<Ad> adList) {
        this.adList = adList;
    }
}
