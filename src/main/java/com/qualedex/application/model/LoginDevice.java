/*
 * Holds a single string address, null until setAddress is called.
 */
package com.qualedex.application.model;

public class LoginDevice {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
