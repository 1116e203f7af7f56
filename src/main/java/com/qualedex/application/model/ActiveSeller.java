/*
 * Model of an active seller that carries only its shop URL, read and written through a plain
 * getter and setter.
 */
package com.qualedex.application.model;

public class ActiveSeller {

    private String taobao_shop_url;

    public String getTaobao_shop_url() {
        return taobao_shop_url;
    }

    public void setTaobao_shop_url(String taobao_shop_url) {
        this.taobao_shop_url = taobao_shop_url;
    }
}
