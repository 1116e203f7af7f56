/*
 * Carries num and price as text, not numbers, so callers must parse them and handle null when
 * unset.
 */
package com.qualedex.application.model;

public class ProductKucunSkus {

    private String num;
    private String price;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
