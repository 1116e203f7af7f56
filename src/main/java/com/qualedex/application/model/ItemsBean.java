/*
 * Holds a title, an int iconRes and a url. It can be built empty and filled by setters, or filled
 * at once through the three-argument constructor, whose argument order is title, iconRes, url.
 */
package com.qualedex.application.model;

public class ItemsBean {

    private String title;
    private int iconRes;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ItemsBean() {
    }

    public ItemsBean(String title, int iconRes, String url) {
        this.title = title;
        this.iconRes = iconRes;
        this.url = url;
    }
}
