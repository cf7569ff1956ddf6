/*
 * One launch ad holding only an image string, readable through getImg and printed by toString.
 */
package com.norrilor.modules.ad;

//启动广告
public class Ad {
    private String img;

    @Override
    public String toString() {
        return "Ad{" +
                "img='" + img + '\'' +
                '}';
    }

    public String getImg() {
        return img;
    }
}
