/*
 * Holds a daily limit, day_limit_num, as text together with xcx_name, xcx_id and xcx_path, all
 * plain strings that stay null until set.
 */
package com.qualedex.application.model;

public class SearchImgLimit {

    /**
     * The limit is a String, so any arithmetic or comparison needs parsing by the caller, which
     * must also handle null.
     */
    private String day_limit_num;
    private String xcx_name;
    private String xcx_id;
    private String xcx_path;

    public String getDay_limit_num() {
        return day_limit_num;
    }

    public void setDay_limit_num(String day_limit_num) {
        this.day_limit_num = day_limit_num;
    }

    public String getXcx_name() {
        return xcx_name;
    }

    public void setXcx_name(String xcx_name) {
        this.xcx_name = xcx_name;
    }

    public String getXcx_id() {
        return xcx_id;
    }

    public void setXcx_id(String xcx_id) {
        this.xcx_id = xcx_id;
    }

    public String getXcx_path() {
        return xcx_path;
    }

    public void setXcx_path(String xcx_path) {
        this.xcx_path = xcx_path;
    }
}
