/*
 * Holds one phone contact: its number, display name, the registration flag set by the server, and
 * a cached first letter used for alphabetical grouping. The letter is kept out of JSON and
 * computed lazily from the pinyin of the name, falling back to "#". Equality and hashing use only
 * the phone and name, so the flag and letter do not affect set or map lookups.
 */
package com.cytavel.userbundle.business.contact.model.entity;

import com.cytavel.userbundle.business.contact.utils.CharacterParser;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 联系人信息：手机，姓名，首字母
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactInfo implements Serializable {

    /**
     * 未知状态，比如在第一次请求后台接口前的状态
     */
    public static final int FLAG_UN_KNOW = 0;
    /**
     * 未注册
     */
    public static final int FLAG_UN_REGISTERED = 1;
    /**
     * 已注册
     */
    public static final int FLAG_REGISTERED = 2;

    /**
     * 手机
     */
    private String mobilePhone;

    /**
     * 昵称
     */
    private String userName;

    /**
     * 是否已经注册
     */
    private int flag;

    /**
     * 名字首字母
     */
    @JsonIgnore
    private String firstLetterOfName;

    /**
     * Builds an entry whose name and letter are both the given value. For example,
     * createCharacterInfo("B") gives name "B" and letter "B", while the phone stays null and the
     * flag stays 0 (FLAG_UN_KNOW).
     */
    public static ContactInfo createCharacterInfo(String firstLetter) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setFirstLetterOfName(firstLetter);
        contactInfo.setUserName(firstLetter);
        return contactInfo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        this.firstLetterOfName = firstLetterOfName;
    }

    public String getFirstLetterOfName() {
        // Computed once and cached. The first character of userName goes through
        // CharacterParser.toPinyin and the first letter of the result is upper-cased; only A to Z
        // is kept. So a name whose pinyin starts with "z" yields "Z". A null or empty name, an
        // empty pinyin, or any result outside A to Z yields "#". Changing userName later does not
        // recompute the letter unless setFirstLetterOfName(null) clears it first.
        if (firstLetterOfName == null) {
            if (userName != null && userName.length() > 0) {
                String pinyin = CharacterParser.toPinyin(userName.substring(0, 1));
                //判断第一个字母是不是A ~ Z
                if (pinyin != null && pinyin.length() > 0) {
                    String upperCase = pinyin.substring(0, 1).toUpperCase();
                    //如果第一个字母是A ～ Z就认为名字首字母正确了，否则就分类为#
                    if (upperCase.charAt(0) >= 'A' && upperCase.charAt(0) <= 'Z') {
                        firstLetterOfName = upperCase;
                    }
                }
            }

            if (firstLetterOfName == null) {
                //如果合法的首字母提取失败，归纳在#组下
                firstLetterOfName = "#";
            }
        }

        return firstLetterOfName;
    }

    @Override
    public int hashCode() {
        // Combines phone then name with the multiplier 31, counting null as 0, which matches the
        // two fields compared in equals.
        int hashCode = 0;

        hashCode = hashCode * 31 + (mobilePhone != null ? mobilePhone.hashCode() : 0);
        hashCode = hashCode * 31 + (userName != null ? userName.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // An exact class check, so an instance of a subclass is never equal to a plain
        // ContactInfo.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ContactInfo obj = (ContactInfo) object;
        if (mobilePhone != null ? !mobilePhone.equals(obj.mobilePhone) : obj.mobilePhone != null) {
            return false;
        }
        return userName != null ? userName.equals(obj.userName) : obj.userName == null;
    }
}
