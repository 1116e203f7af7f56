/*
 * Describes one SKU by color and size with two prices, price and whole_price, all held as text;
 * nothing here parses, checks or relates the two prices.
 */
package com.qualedex.application.model;

public class ProductSkus {

    private String color;
    private String size;
    private String price;
    /**
     * whole_price is separate from price and stays null unless set on its own.
     */
    private String whole_price;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }
}
