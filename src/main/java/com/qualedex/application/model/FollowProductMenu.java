/*
 * Plain holder pairing a category_id and a name with an int count num; with no constructor
 * declared, each field starts null or 0 until its setter runs.
 */
package com.qualedex.application.model;

public class FollowProductMenu {

    private String category_id;
    private String name;
    private int num;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
