/*
 * Holds a user account: identifiers, session_id, login_time as a long, type, profile and contact
 * strings, two int flags, and the nested SellerInfo and SupplierInfo objects. isMobileVerified
 * reads is_mobile_verified as a boolean. copy overwrites every field of this object with another
 * User's, so one instance can be refreshed in place while holders of it keep their reference.
 */
package com.qualedex.application.model;

public class User {

    private String user_id;
    private String session_id;
    /**
     * login_time is a long, 0 until set; nothing here fixes its unit or compares it with the
     * clock.
     */
    private long login_time;
    private int type;
    private String username;
    private String avatar;
    private String mobile;
    /**
     * Stored as an int; isMobileVerified is the boolean view of it.
     */
    private int is_mobile_verified;
    private String title;
    private String sex;
    private String phone;
    private String qq;
    private String email;
    private String shop_url;
    private String address;
    /**
     * is_message_push is an int flag with no boolean helper; callers test its value directly.
     */
    private int is_message_push;
    /**
     * seller and supplier are null until set, so check each before reading through it.
     */
    private SellerInfo seller;
    private SupplierInfo supplier;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getIs_mobile_verified() {
        return is_mobile_verified;
    }

    public void setIs_mobile_verified(int is_mobile_verified) {
        this.is_mobile_verified = is_mobile_verified;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_message_push() {
        return is_message_push;
    }

    public void setIs_message_push(int is_message_push) {
        this.is_message_push = is_message_push;
    }

    public SellerInfo getSeller() {
        return seller;
    }

    public void setSeller(SellerInfo seller) {
        this.seller = seller;
    }

    public SupplierInfo getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierInfo supplier) {
        this.supplier = supplier;
    }

    public boolean isMobileVerified() {
        // Only the exact value 1 counts: 0, the unset default, and any other number such as 2 give
        // false.
        return is_mobile_verified == 1;
    }

    /**
     * Takes every field of {@code other}.
     */
    public void copy(User other) {
        // Fails with a NullPointerException when other is null, before any field changes. The copy
        // is shallow: seller and supplier end up as the same objects other holds, so later edits
        // to other's seller show here too. Calling copy(this) leaves everything as it was.
        user_id = other.user_id;
        session_id = other.session_id;
        login_time = other.login_time;
        type = other.type;
        username = other.username;
        avatar = other.avatar;
        mobile = other.mobile;
        is_mobile_verified = other.is_mobile_verified;
        title = other.title;
        sex = other.sex;
        phone = other.phone;
        qq = other.qq;
        email = other.email;
        shop_url = other.shop_url;
        address = other.address;
        is_message_push = other.is_message_push;
        seller = other.seller;
        supplier = other.supplier;
    }
}
