/*
 * Holds one product category as an id and a display name, both kept as plain text and null until
 * set.
 */
package com.qualedex.application.model;

public class ProductCategory {

    private String id;
    private String display_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
