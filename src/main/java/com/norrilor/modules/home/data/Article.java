/*
 * Read-only item for the home activity and hot-topic lists: title, intro, image string and url,
 * with getters only, so every value comes in from outside and may be null.
 */
package com.norrilor.modules.home.data;

//活动，热点
public class Article {

    private String title;

    private String intro;

    private String img;

    private String url;

    @Override
    public String toString() {
        return "Article{" +
                "title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
