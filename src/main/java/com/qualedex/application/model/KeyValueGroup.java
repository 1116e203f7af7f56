/*
 * Groups KeyValue entries under their own key and name. Both the constructor and setList store the
 * given list reference without copying, so the group and its caller share one list and see each
 * other's changes.
 */
package com.qualedex.application.model;

import java.util.List;

public class KeyValueGroup {

    private String key;
    private String name;
    private List<KeyValue> list;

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

    public List<KeyValue> getList() {
        return list;
    }

    public void setList(List<KeyValue> list) {
        this.list = list;
    }

    public KeyValueGroup() {
    }

    public KeyValueGroup(String key, String name, List<KeyValue> list) {
        this.key = key;
        this.name = name;
        this.list = list;
    }
}
