/*
 * Pairs a string key with a string name; both start null because no constructor is declared.
 */
package com.qualedex.application.model;

public class InformationCategory {

    private String key;
    private String name;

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
}
