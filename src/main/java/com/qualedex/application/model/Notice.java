/*
 * Holds one entry's content, create_time and type as strings; the time is not parsed and the type
 * stays text, so callers compare both as strings.
 */
package com.qualedex.application.model;

public class Notice {

    private String content;
    private String create_time;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
