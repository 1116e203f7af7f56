/*
 * Holds one entry as seven strings: id, title, url, category, from, create_time and detail. Each
 * getter returns exactly what its setter stored, null included, since no field has a default.
 */
package com.qualedex.application.model;

public class Information {

    private String id;
    private String title;
    private String url;
    private String category;
    private String from;
    /**
     * The time stays an unparsed string, so any ordering or date arithmetic on it needs the caller
     * to parse it first.
     */
    private String create_time;
    private String detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
