/*
 * Groups a list of KeyValue items under a key and a name.
 */
package com.qualedex.application.model;

import java.util.List;

public class PropsKeyValue {

    private String key;
    private String name;
    private List<KeyValue> items;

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

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; null
     * until set.
     */
    public List<KeyValue> getItems() {
        return items;
    }

    public void setItems(List<KeyValue> items) {
        this.items = items;
    }
}
