/*
 * Records one download entry as a name and a create_time; the time stays unparsed text, so
 * ordering or formatting is left to callers.
 */
package com.qualedex.application.model;

public class ProductDownloadLog {

    private String name;
    private String create_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
