/*
 * Holds one service entry as eight strings: id, uid, brand, article_number, price, characters,
 * link and index_image. Each getter returns exactly what its setter stored, null included, since
 * no defaults are set.
 */
package com.qualedex.application.model;

public class PhotographyService {

    private String id;
    /**
     * uid is kept next to id; the class stores both and relates them in no way.
     */
    private String uid;
    private String brand;
    private String article_number;
    /**
     * The price is a string, so any sum, comparison or formatting needs the caller to parse it
     * first; an unset price reads null, not "0".
     */
    private String price;
    private String characters;
    private String link;
    private String index_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getArticle_number() {
        return article_number;
    }

    public void setArticle_number(String article_number) {
        this.article_number = article_number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }
}
