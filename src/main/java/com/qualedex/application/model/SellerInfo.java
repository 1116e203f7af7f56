/*
 * Summarises a seller's account: counts of followed suppliers, followed products and oauth shops
 * as ints, a qq_qun_num string, and a list of ItemsBean entries.
 */
package com.qualedex.application.model;

import java.util.List;

public class SellerInfo {

    /**
     * The three counts default to 0 when not set, so 0 cannot tell an unset value from a real
     * zero.
     */
    private int following_supplier_num;
    private int following_product_num;
    private int oauth_shop_num;
    private String qq_qun_num;
    private List<ItemsBean> items;

    public int getFollowing_supplier_num() {
        return following_supplier_num;
    }

    public void setFollowing_supplier_num(int following_supplier_num) {
        this.following_supplier_num = following_supplier_num;
    }

    public int getFollowing_product_num() {
        return following_product_num;
    }

    public void setFollowing_product_num(int following_product_num) {
        this.following_product_num = following_product_num;
    }

    public int getOauth_shop_num() {
        return oauth_shop_num;
    }

    public void setOauth_shop_num(int oauth_shop_num) {
        this.oauth_shop_num = oauth_shop_num;
    }

    public String getQq_qun_num() {
        return qq_qun_num;
    }

    public void setQq_qun_num(String qq_qun_num) {
        this.qq_qun_num = qq_qun_num;
    }

    /**
     * Returns the stored list itself, null until set; edits through it change this object.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
