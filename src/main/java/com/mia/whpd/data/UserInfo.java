/*
 * Holds the user's profile as 26 string properties, each with a getter and setter: identity and
 * password, names, contact numbers, address down to area, birth data, account flags and counters.
 * No method validates, derives or converts anything. Every value is exactly what was last set, and
 * an unset property is null.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * The logged-in user as the login response gives it. It is also saved as JSON by Jackson
 * (ContextUtils) and read back at start, so every property has a getter and a setter and there is
 * nothing else to read or write.
 */
public class UserInfo implements Serializable {
    /**
     * Java serialization accepts streams written with this same id. Added or removed fields are
     * tolerated, but a changed field type is not.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String userPwd;
    private String userNickName;
    private String userEmail;
    private String userSex;
    /**
     * Age as text. Integer.parseInt throws NumberFormatException on empty or non-numeric values.
     */
    private String userAge;
    private String userAddress;
    private String userHeadImgUrl;
    /**
     * Birth date as unparsed text. Nothing keeps it consistent with userAge.
     */
    private String userBirth;
    /**
     * A login flag held as a String. Boolean.parseBoolean would read anything but "true" as false,
     * so compare the text.
     */
    private String userIsLogin;
    private String userIsDisable;
    private String userTelephone;
    /**
     * Kept separate from userTelephone. Neither is checked against or copied into the other.
     */
    private String userMobileNo;
    private String userQq;
    private String userRemark;
    private String registerCode;
    private String registerCount;
    /**
     * Province, city and area are three independent strings. Setting one neither clears nor checks
     * the others, so a change of place needs all three set together.
     */
    private String userProvince;
    private String userCity;
    private String userArea;
    private String userType;
    private String userCardNo;
    private String commentStatus;
    private String loginType;
    private String userStatus;

    /**
     * Jackson takes the key "userId" from this getter and setUserId. Renaming either one changes
     * or splits the saved key, so JSON stored under the old name no longer maps to it.
     */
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

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public String getUserIsLogin() {
        return userIsLogin;
    }

    public void setUserIsLogin(String userIsLogin) {
        this.userIsLogin = userIsLogin;
    }

    public String getUserIsDisable() {
        return userIsDisable;
    }

    public void setUserIsDisable(String userIsDisable) {
        this.userIsDisable = userIsDisable;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public String getUserMobileNo() {
        return userMobileNo;
    }

    public void setUserMobileNo(String userMobileNo) {
        this.userMobileNo = userMobileNo;
    }

    /**
     * Jackson derives the key "userQq" from this getter's name, so the saved JSON uses that
     * casing.
     */
    public String getUserQq() {
        return userQq;
    }

    public void setUserQq(String userQq) {
        this.userQq = userQq;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(String registerCount) {
        this.registerCount = registerCount;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Stored as given. Nothing ties it to userIsLogin.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserStatus() {
        return userStatus;
    }

    /**
     * Distinct from userIsDisable, commentStatus and userIsLogin. Setting it changes none of
     * those.
     */
    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
