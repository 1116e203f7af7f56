/*
 * Holds one merchant's profile, listing counts and flags, and passes between Android components as
 * a Parcelable. It declares no constructor, so each field starts null, 0 or false until its setter
 * runs. Parcelling turns the whole object, with its address list, products, filter menu and
 * holiday info, into one Gson JSON string and back, so a newly added field is carried with no
 * extra parcel code. storePicUrls derives a list from the store_pics string on demand.
 */
package com.qualedex.application.model;

import com.qualedex.application.map.MapAddress;
import java.util.ArrayList;
import java.util.List;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

public class Merchant implements Parcelable {

    private String uid;
    private String title;
    private String brand;
    private String avatar;
    private String level_pic;
    private String subdomain_url;
    private String location_id;
    /**
     * A string kept apart from the address list below; nothing here keeps the two in step, so
     * setting one leaves the other as it was.
     */
    private String firstAddress;
    /**
     * Stored and returned as the same list reference; Gson builds a new list in its place when a
     * parcel is read.
     */
    private List<MapAddress> address;
    private String phone;
    private String qq;
    private String third_app;
    private String enter_time;
    private String history_title;
    private String history_brand;
    /**
     * Raw form of the store photos; storePicUrls works from it on each call instead of caching a
     * list, so a later setStore_pics shows up at once.
     */
    private String store_pics;
    /**
     * An int, unlike the boolean is_ flags below, so it is compared as a number and reads 0 when
     * the JSON lacks it.
     */
    private int is_supply;
    private boolean is_star;
    private boolean is_advance;
    private boolean is_gold_medal;
    private boolean is_certified;
    private List<String> new_list_tags;
    /**
     * Each Product here is written by Gson field by field inside the merchant's JSON, not through
     * Product's own writeToParcel.
     */
    private List<Product> newProduct;
    /**
     * Four independent counts; each is set and read on its own, and this class derives none of
     * them from the others or from newProduct.
     */
    private int productNum;
    private int sellerNum;
    private int shelf_num;
    private int unshelve_num;
    private FilterMenu filter_menu;
    private OperationalHolidayInfo operational_holiday_info;
    /**
     * Like every other field, follow and checked go into the JSON a parcel carries, so their
     * current values survive passing the object on.
     */
    private boolean follow;
    private boolean checked;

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

    public String getLevel_pic() {
        return level_pic;
    }

    public void setLevel_pic(String level_pic) {
        this.level_pic = level_pic;
    }

    public String getSubdomain_url() {
        return subdomain_url;
    }

    public void setSubdomain_url(String subdomain_url) {
        this.subdomain_url = subdomain_url;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getFirstAddress() {
        return firstAddress;
    }

    public void setFirstAddress(String firstAddress) {
        this.firstAddress = firstAddress;
    }

    public List<MapAddress> getAddress() {
        return address;
    }

    public void setAddress(List<MapAddress> address) {
        this.address = address;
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

    public String getThird_app() {
        return third_app;
    }

    public void setThird_app(String third_app) {
        this.third_app = third_app;
    }

    public String getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(String enter_time) {
        this.enter_time = enter_time;
    }

    public String getHistory_title() {
        return history_title;
    }

    public void setHistory_title(String history_title) {
        this.history_title = history_title;
    }

    public String getHistory_brand() {
        return history_brand;
    }

    public void setHistory_brand(String history_brand) {
        this.history_brand = history_brand;
    }

    public String getStore_pics() {
        return store_pics;
    }

    public void setStore_pics(String store_pics) {
        this.store_pics = store_pics;
    }

    public int getIs_supply() {
        return is_supply;
    }

    public void setIs_supply(int is_supply) {
        this.is_supply = is_supply;
    }

    public boolean isIs_star() {
        return is_star;
    }

    public void setIs_star(boolean is_star) {
        this.is_star = is_star;
    }

    public boolean isIs_advance() {
        return is_advance;
    }

    public void setIs_advance(boolean is_advance) {
        this.is_advance = is_advance;
    }

    public boolean isIs_gold_medal() {
        return is_gold_medal;
    }

    public void setIs_gold_medal(boolean is_gold_medal) {
        this.is_gold_medal = is_gold_medal;
    }

    public boolean isIs_certified() {
        return is_certified;
    }

    public void setIs_certified(boolean is_certified) {
        this.is_certified = is_certified;
    }

    public List<String> getNew_list_tags() {
        return new_list_tags;
    }

    public void setNew_list_tags(List<String> new_list_tags) {
        this.new_list_tags = new_list_tags;
    }

    public List<Product> getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(List<Product> newProduct) {
        this.newProduct = newProduct;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getSellerNum() {
        return sellerNum;
    }

    public void setSellerNum(int sellerNum) {
        this.sellerNum = sellerNum;
    }

    public int getShelf_num() {
        return shelf_num;
    }

    public void setShelf_num(int shelf_num) {
        this.shelf_num = shelf_num;
    }

    public int getUnshelve_num() {
        return unshelve_num;
    }

    public void setUnshelve_num(int unshelve_num) {
        this.unshelve_num = unshelve_num;
    }

    public FilterMenu getFilter_menu() {
        return filter_menu;
    }

    public void setFilter_menu(FilterMenu filter_menu) {
        this.filter_menu = filter_menu;
    }

    public OperationalHolidayInfo getOperational_holiday_info() {
        return operational_holiday_info;
    }

    public void setOperational_holiday_info(OperationalHolidayInfo operational_holiday_info) {
        this.operational_holiday_info = operational_holiday_info;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Holds a type, a message and start and end times, all as unparsed strings; nothing here
     * checks that start_time comes before end_time.
     */
    public static class OperationalHolidayInfo {

        private String type;
        private String msg;
        private String start_time;
        private String end_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }

    /**
     * store_pics holds the photo URLs joined by commas.
     */
    public List<String> storePicUrls() {
        // Calls StorePics.split with the current store_pics on every call, so the result follows
        // the field's latest value.
        return StorePics.split(store_pics);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string, with no file descriptors needing special
        // handling.
        return 0;
    }

    /**
     * Parcelled as its JSON, so every field travels without a hand-kept field list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string and ignores flags; createFromParcel reads exactly one string
        // back, so the two must keep writing and reading the same single value. Gson's default
        // settings leave null fields out of the JSON, and since Merchant has no field initializers
        // they come back null after the round trip.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android looks up this static field by name to rebuild Merchant objects; being static, it is
     * not itself part of the Gson JSON.
     */
    public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel source) {
            // Gson builds the object through the implicit no-arg constructor and then fills only
            // the fields present in the JSON, so a field the JSON lacks stays at its default, e.g.
            // productNum 0 or follow false.
            return new Gson().fromJson(source.readString(), Merchant.class);
        }

        @Override
        public Merchant[] newArray(int size) {
            // Returns an array of the requested size with every slot null until entries are read
            // into it.
            return new Merchant[size];
        }
    };
}
