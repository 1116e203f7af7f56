/*
 * Holds a supplier's profile and status: identity and contact strings, store_pics photo text, int
 * and boolean flags, counters, a CheckCertified result carrying a code, msg and Contact, and a
 * list of OperatorManager entries with mobiles. The three nested classes exist only to hold those
 * sub-objects. storePicUrls is the one method with logic; it hands store_pics to StorePics.split
 * and returns a fresh list each call. Unset ints read as 0, booleans as false, and strings, the
 * nested object and the list as null.
 */
package com.qualedex.application.model;

import java.util.List;

public class SupplierInfo {

    private String uid;
    private String title;
    private String brand;
    private String avatar;
    private String mobile;
    private String phone;
    private String qq;
    /**
     * Raw comma-joined photo URLs; storePicUrls gives the split form, with spaces trimmed and
     * blank parts dropped.
     */
    private String store_pics;
    /**
     * is_supply and is_inside are ints while the is_star group below are booleans; compare the
     * ints against the exact values callers use, since 0 is also what an unset field reads.
     */
    private int is_supply;
    private int is_inside;
    /**
     * These flags read false both when unset and when set to false, so the two cannot be told
     * apart.
     */
    private boolean is_star;
    private boolean is_advance;
    private boolean is_gold_medal;
    private boolean is_certified;
    private boolean displayHuoyuanwai;
    private boolean newbie;
    private boolean address_is_readonly;
    /**
     * daifaNum, productNum, sellerNum and followNum are plain ints, 0 until set, and nothing here
     * checks them against any list.
     */
    private int daifaNum;
    private int productNum;
    private int sellerNum;
    private int followNum;
    private String service_fee_pay_tips;
    /**
     * qq_qun_num also appears on SellerInfo; the two are separate fields and are not kept in sync.
     */
    private String qq_qun_num;
    /**
     * id_card_is_expired and license_is_expired are ints rather than booleans, so callers test
     * them by value; unset reads 0.
     */
    private int id_card_is_expired;
    private int license_is_expired;
    /**
     * Null until set, so reach its data only after a null check; its code and msg sit beside the
     * Contact data.
     */
    private CheckCertified check_certified;
    /**
     * getOperator_manage_list returns this list itself, not a copy, so changes through it show
     * here.
     */
    private List<OperatorManager> operator_manage_list;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getIs_inside() {
        return is_inside;
    }

    public void setIs_inside(int is_inside) {
        this.is_inside = is_inside;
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

    public boolean isDisplayHuoyuanwai() {
        return displayHuoyuanwai;
    }

    public void setDisplayHuoyuanwai(boolean displayHuoyuanwai) {
        this.displayHuoyuanwai = displayHuoyuanwai;
    }

    public boolean isNewbie() {
        return newbie;
    }

    public void setNewbie(boolean newbie) {
        this.newbie = newbie;
    }

    public boolean isAddress_is_readonly() {
        return address_is_readonly;
    }

    public void setAddress_is_readonly(boolean address_is_readonly) {
        this.address_is_readonly = address_is_readonly;
    }

    public int getDaifaNum() {
        return daifaNum;
    }

    public void setDaifaNum(int daifaNum) {
        this.daifaNum = daifaNum;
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

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public String getService_fee_pay_tips() {
        return service_fee_pay_tips;
    }

    public void setService_fee_pay_tips(String service_fee_pay_tips) {
        this.service_fee_pay_tips = service_fee_pay_tips;
    }

    public String getQq_qun_num() {
        return qq_qun_num;
    }

    public void setQq_qun_num(String qq_qun_num) {
        this.qq_qun_num = qq_qun_num;
    }

    public int getId_card_is_expired() {
        return id_card_is_expired;
    }

    public void setId_card_is_expired(int id_card_is_expired) {
        this.id_card_is_expired = id_card_is_expired;
    }

    public int getLicense_is_expired() {
        return license_is_expired;
    }

    public void setLicense_is_expired(int license_is_expired) {
        this.license_is_expired = license_is_expired;
    }

    public CheckCertified getCheck_certified() {
        return check_certified;
    }

    public void setCheck_certified(CheckCertified check_certified) {
        this.check_certified = check_certified;
    }

    public List<OperatorManager> getOperator_manage_list() {
        return operator_manage_list;
    }

    public void setOperator_manage_list(List<OperatorManager> operator_manage_list) {
        this.operator_manage_list = operator_manage_list;
    }

    /**
     * Holds a result with an int code, a msg text and a Contact data object; code reads 0 and data
     * null until set.
     */
    public static class CheckCertified {

        private int code;
        private String msg;
        private Contact data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Contact getData() {
            return data;
        }

        public void setData(Contact data) {
            this.data = data;
        }
    }

    /**
     * Contact details inside CheckCertified: qq and mobile as strings.
     */
    public static class Contact {

        private String qq;
        private String mobile;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * One entry of operator_manage_list, holding only a mobile string.
     */
    public static class OperatorManager {

        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * store_pics holds the photo URLs joined by commas.
     */
    public List<String> storePicUrls() {
        // Each call builds a new list, so changing the returned list leaves store_pics untouched;
        // null store_pics gives an empty list, and "x.jpg,y.jpg" gives [x.jpg, y.jpg].
        return StorePics.split(store_pics);
    }
}
