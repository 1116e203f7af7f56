/*
 * Holds a keyed option with display text, a disabled flag with its own disabled_text, and
 * new_title and new_brand strings.
 */
package com.qualedex.application.model;

public class SupperValue {

    private String key;
    private String text;
    /**
     * False until set; nothing here picks between text and disabled_text by this flag, so callers
     * must.
     */
    private boolean is_disable;
    private String disabled_text;
    private String new_title;
    private String new_brand;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The accessor is named isIs_disable, following the bean rule of "is" plus the field name for
     * a boolean.
     */
    public boolean isIs_disable() {
        return is_disable;
    }

    public void setIs_disable(boolean is_disable) {
        this.is_disable = is_disable;
    }

    public String getDisabled_text() {
        return disabled_text;
    }

    public void setDisabled_text(String disabled_text) {
        this.disabled_text = disabled_text;
    }

    public String getNew_title() {
        return new_title;
    }

    public void setNew_title(String new_title) {
        this.new_title = new_title;
    }

    public String getNew_brand() {
        return new_brand;
    }

    public void setNew_brand(String new_brand) {
        this.new_brand = new_brand;
    }
}
