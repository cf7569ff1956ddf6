/*
 * Read-only focus image; FocusAdapter loads img and opens an article only when url is available,
 * passing title along, so an empty url leaves the image without a click action.
 */
package com.norrilor.modules.home.data;

//焦点图
public class FocusImage {

    private String title;

    private String img;

    private String url;

    @Override
    public String toString() {
        return "FocusImage{" +
                "title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
