/*
 * Holds one user's account profile as a mutable bean of thirteen string fields: contact details,
 * display names, login identity and several status and count values. Each getter returns its field
 * as stored. Each setter overwrites its field without checks, so a field stays null until it is
 * set, and nulls or empty strings pass straight through. The class is Serializable and travels as
 * the payload of UserContent.
 */
package com.ixvevio.studymedicine.model;

import java.io.Serializable;

/**
 * 用户信息类
 */
public final class User implements Serializable {

    private String email;
    private String headImage;
    private String idModifyCount;
    /**
     * Kept as a String even though it names a count, so a caller that needs a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String idName;
    /**
     * Like mobileStatus and wxStatus, this status is free text: the class defines no allowed
     * values, so checking them is left to callers.
     */
    private String loginEmailStatus;
    private String loginId;
    private String mobile;
    private String mobileStatus;
    private String nickName;
    private String userName;
    private String wxNickName;
    private String wxOpenapi;
    private String wxStatus;

    public final String getEmail() {
        return email;
    }

    public final String getHeadImage() {
        return headImage;
    }

    public final String getIdModifyCount() {
        return idModifyCount;
    }

    public final String getIdName() {
        return idName;
    }

    public final String getLoginEmailStatus() {
        return loginEmailStatus;
    }

    public final String getLoginId() {
        return loginId;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getMobileStatus() {
        return mobileStatus;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getWxNickName() {
        return wxNickName;
    }

    public final String getWxOpenapi() {
        return wxOpenapi;
    }

    public final String getWxStatus() {
        return wxStatus;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public final void setIdModifyCount(String idModifyCount) {
        this.idModifyCount = idModifyCount;
    }

    public final void setIdName(String idName) {
        this.idName = idName;
    }

    public final void setLoginEmailStatus(String loginEmailStatus) {
        this.loginEmailStatus = loginEmailStatus;
    }

    public final void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public final void setWxOpenapi(String wxOpenapi) {
        this.wxOpenapi = wxOpenapi;
    }

    public final void setWxStatus(String wxStatus) {
        this.wxStatus = wxStatus;
    }
}
