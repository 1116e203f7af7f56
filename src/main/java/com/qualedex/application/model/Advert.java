/*
 * Plain data model of one advert: nine string fields, each with a getter and setter and no logic.
 * Every value, ids included, stays text and may be null.
 */
package com.qualedex.application.model;

public class Advert {

    private String id;
    /**
     * The snake_case field names are kept as they are, and the accessors repeat them, for example
     * getAdvert_plan_id.
     */
    private String advert_plan_id;
    private String user_id;
    private String title;
    private String content;
    private String image;
    private String link;
    /**
     * redirect_type and redirect_value are stored as raw strings. Nothing here parses or validates
     * them, so any meaning is left to the code that reads them.
     */
    private String redirect_type;
    private String redirect_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvert_plan_id() {
        return advert_plan_id;
    }

    public void setAdvert_plan_id(String advert_plan_id) {
        this.advert_plan_id = advert_plan_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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
