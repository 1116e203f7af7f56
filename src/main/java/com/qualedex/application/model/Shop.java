/*
 * Pairs a shop name with an auth_url, both plain strings; nothing here validates the URL or opens
 * it.
 */
package com.qualedex.application.model;

public class Shop {

    private String auth_url;
    private String name;

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
