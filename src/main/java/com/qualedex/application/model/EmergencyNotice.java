/*
 * Model of one emergency notice. Its display helpers turn a null title or content into an empty
 * string and trim whitespace. shouldShow builds on displayContent, so a notice with a title but
 * blank content is not shown.
 */
package com.qualedex.application.model;

public class EmergencyNotice {

    private String id;
    private String title;
    private String content;
    private String url;
    private String create_time;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String displayTitle() {
        // Trim drops leading and trailing whitespace, so "  Alert " becomes "Alert", and null
        // becomes "".
        return title == null ? "" : title.trim();
    }

    public String displayContent() {
        return content == null ? "" : content.trim();
    }

    /**
     * Only a notice with text is shown.
     */
    public boolean shouldShow() {
        // Content made only of spaces, such as "   ", trims to empty and gives false; the title
        // plays no part in this check.
        return !displayContent().isEmpty();
    }
}
