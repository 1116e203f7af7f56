/*
 * Holds one suggestion as a single name string, null until set.
 */
package com.qualedex.application.model;

public class Suggest {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
