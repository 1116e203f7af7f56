/*
 * Holds a key, a name, an optional text and a selected flag. The two-argument constructor leaves
 * text null and selected false; the four-argument one sets all four, and setSelected lets the flag
 * change later on the same object.
 */
package com.qualedex.application.model;

public class KeyValue {

    private String key;
    private String name;
    private String text;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public KeyValue() {
    }

    public KeyValue(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public KeyValue(String key, String name, String text, boolean selected) {
        this.key = key;
        this.name = name;
        this.text = text;
        this.selected = selected;
    }
}
