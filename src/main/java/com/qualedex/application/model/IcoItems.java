/*
 * Plain holder of one entry's values: title, picture, type and data as strings, and
 * is_show_category as an int. No constructor is declared, so each field stays null or 0 until it
 * is set.
 */
package com.qualedex.application.model;

public class IcoItems {

    private String title;
    private String picture;
    private String type;
    private String data;
    /**
     * Kept as an int rather than a boolean, so callers compare it as a number; it reads 0 when
     * never set.
     */
    private int is_show_category;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIs_show_category() {
        return is_show_category;
    }

    public void setIs_show_category(int is_show_category) {
        this.is_show_category = is_show_category;
    }
}
