/*
 * Holds one profile as uid, title, brand, avatar, introduce, phone, qq and address strings, an int
 * certified_type and a boolean can_view. It implements Serializable, and every field is a String,
 * int or boolean, so default Java serialization can write each of them. No constructor is
 * declared, so each string starts null.
 */
package com.qualedex.application.model;

import java.io.Serializable;

public class Photography implements Serializable {

    private String uid;
    private String title;
    private String brand;
    private String avatar;
    private String introduce;
    /**
     * Kept as a number; it reads 0 until setCertified_type runs, so 0 cannot be told apart from
     * never set.
     */
    private int certified_type;
    private String phone;
    private String qq;
    private String address;
    /**
     * Starts false on a new object, so nothing is viewable until setCan_view(true) is called.
     */
    private boolean can_view;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getCertified_type() {
        return certified_type;
    }

    public void setCertified_type(int certified_type) {
        this.certified_type = certified_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isCan_view() {
        return can_view;
    }

    public void setCan_view(boolean can_view) {
        this.can_view = can_view;
    }
}
