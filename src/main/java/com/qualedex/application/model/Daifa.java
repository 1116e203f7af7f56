/*
 * Serializable model of one daifa listing: fourteen string fields, each with a plain getter and
 * setter and no logic. Because it implements Serializable, an instance can travel as an Intent or
 * Bundle extra.
 */
package com.qualedex.application.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field makes copies serialized before the change fail to deserialize.
 */
public class Daifa implements Serializable {

    private String id;
    private String title;
    private String contact;
    /**
     * price, cash_deposit and rate are strings, not numbers, so any arithmetic must first parse
     * them and handle null or non-numeric text.
     */
    private String price;
    private String cash_deposit;
    private String mobile;
    private String alipay;
    /**
     * enter_time and cash_out_time are plain strings as well, and no date format is enforced here.
     */
    private String enter_time;
    private String qq;
    private String district;
    private String cash_out_time;
    private String terms;
    private String rate;
    private String promise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCash_deposit() {
        return cash_deposit;
    }

    public void setCash_deposit(String cash_deposit) {
        this.cash_deposit = cash_deposit;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(String enter_time) {
        this.enter_time = enter_time;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCash_out_time() {
        return cash_out_time;
    }

    public void setCash_out_time(String cash_out_time) {
        this.cash_out_time = cash_out_time;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }
}
