/*
 * Holds a name with a list of KeyValue entries; setItems stores the caller's list itself, so later
 * changes to that list show through getItems.
 */
package com.qualedex.application.model;

import java.util.List;

public class FilterMenuKey {

    private String name;
    private List<KeyValue> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KeyValue> getItems() {
        return items;
    }

    public void setItems(List<KeyValue> items) {
        this.items = items;
    }
}
