/*
 * Models a push message with integer type and level plus title, msg and url text, and builds one
 * from a JSON payload through parser using Gson.
 */
package com.qualedex.application.model;

import com.google.gson.Gson;

public class PushMessage {

    private int type;
    private int level;
    private String title;
    private String msg;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The push payload is the message as JSON; anything else gives null.
     */
    public static PushMessage parser(String content) {
        try {
            // Malformed JSON makes Gson throw a JsonSyntaxException, a RuntimeException, which the
            // catch turns into null; keys missing from the payload leave type and level at 0 and
            // the text fields null.
            return new Gson().fromJson(content, PushMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
