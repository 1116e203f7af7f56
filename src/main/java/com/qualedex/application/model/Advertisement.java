/*
 * Data model of an advert from a single position: a title, picture, url and a redirect type and
 * value, all strings with plain accessors and no checks.
 */
package com.qualedex.application.model;

public class Advertisement {

    private String title;
    private String picture;
    private String url;
    /**
     * Both redirect fields are stored unparsed, so a missing or unknown type reaches the reader as
     * null or as raw text.
     */
    private String redirect_type;
    private String redirect_value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getRedirect_value() {
        return redirect_value;
    }

    public void setRedirect_value(String redirect_value) {
        this.redirect_value = redirect_value;
    }
}
