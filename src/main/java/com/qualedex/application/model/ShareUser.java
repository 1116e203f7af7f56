/*
 * Holds a user identity as six strings: userId, userName, userIcon, userGender, unionid and
 * platformName, each null until set.
 */
package com.qualedex.application.model;

public class ShareUser {

    private String userId;
    private String userName;
    private String userIcon;
    /**
     * userGender is free text; no values are checked or mapped here.
     */
    private String userGender;
    /**
     * unionid sits beside userId as a second identifier; nothing here links or compares the two.
     */
    private String unionid;
    /**
     * platformName is a bare string; nothing here restricts it to known names.
     */
    private String platformName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
