/*
 * Login response entity, serializable, which adds session data such as token, ids, key and ticket,
 * plus profile fields, to what it inherits from UserEntityVerify. Two values need interpreting:
 * firstLogin is tested against TYPE_LOGIN_FIRST by isUserFirstLogin, and zmxyFreeResult is a
 * string matched against the three ZMXY_FREE_RESULT codes, which the deposit-free presenter
 * compares with "1".
 */
package com.cytavel.userbundle.business.login.model.entity;

import com.cytavel.userbundle.business.account.model.entity.UserEntityVerify;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ignoreUnknown lets the server add keys without breaking the parsing of this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginInfo extends UserEntityVerify implements Serializable {
    /** 二次登录或不是第一次登录 */
    public static final int TYPE_LOGIN_NOTFIRST = 0;
    /** 第一次登录 */
    public static final int TYPE_LOGIN_FIRST = 1;

    //芝麻免押返回值-异常
    public static final String ZMXY_FREE_RESULT_FAIL = "-1";
    //芝麻免押返回值-不符合
    public static final String ZMXY_FREE_RESULT_NO = "0";
    //芝麻免押返回值-成功
    public static final String ZMXY_FREE_RESULT_SUCCESS = "1";

    private String aliMobile;
    private String avatar;
    private String encryptUid;
    /**
     * Raw code: 1 (TYPE_LOGIN_FIRST) marks a first login and 0 (TYPE_LOGIN_NOTFIRST) a repeat one.
     */
    private int firstLogin;
    private String guid;
    private String id;
    /**
     * The annotation binds the JSON key isNewUser to this field; the isNewUser() and setNewUser
     * accessors on their own map to the name newUser.
     */
    @JsonProperty("isNewUser") private boolean isNewUser;
    private String key;
    private String mobile;
    private String nickname;
    private String phone;
    private String token;
    private String userNewId;
    private String verifyCode;
    private String verifyType;
    private boolean mockVideoFlag;
    // 芝麻免押返回值
    private String zmxyFreeResult;
    private String ticket;

    /**
     * Kept as raw text; nothing in this class interprets it.
     */
    private String needRebindMobile;


    public String getAliMobile() {
        return aliMobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEncryptUid() {
        return encryptUid;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public String getGuid() {
        return guid;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Although the getter uses the get prefix for a boolean, Jackson still sees the property
     * mockVideoFlag, matching setMockVideoFlag.
     */
    public boolean getMockVideoFlag() {
        return mockVideoFlag;
    }

    public String getNeedRebindMobile() {
        return needRebindMobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }

    public String getUserNewId() {
        return userNewId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyType() {
        return verifyType;
    }

    /**
     * Returns the raw string; a null value, when the key is absent, matches none of the
     * ZMXY_FREE_RESULT constants.
     */
    public String getZmxyFreeResult() {
        return zmxyFreeResult;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * 是否是第一次登录
     *
     * @return true - firstLogin = 1
     *          false - firstLogin = 0
     */
    public boolean isUserFirstLogin() {
        // Only exactly 1 counts: firstLogin 1 gives true, while 0, 2 or any other value gives
        // false.
        return firstLogin == TYPE_LOGIN_FIRST;
    }

    public void setAliMobile(String aliMobile) {
        this.aliMobile = aliMobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEncryptUid(String encryptUid) {
        this.encryptUid = encryptUid;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMockVideoFlag(boolean mockVideoFlag) {
        this.mockVideoFlag = mockVideoFlag;
    }

    public void setNeedRebindMobile(String needRebindMobile) {
        this.needRebindMobile = needRebindMobile;
    }

    /**
     * Through this setter name, newUser is another accepted input key, next to isNewUser from the
     * field annotation.
     */
    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserNewId(String userNewId) {
        this.userNewId = userNewId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setZmxyFreeResult(String zmxyFreeResult) {
        this.zmxyFreeResult = zmxyFreeResult;
    }
}
