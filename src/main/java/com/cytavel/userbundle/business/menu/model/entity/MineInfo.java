/*
 * Plain data holder for a user's account profile, verification states, VIP status and cumulative
 * riding totals, filled from JSON and kept Serializable. Every field is public and also has a
 * plain getter and setter, so reading or writing either way has the same effect. The constants
 * give the codes for vipStatus and sex, but nothing in the class checks a stored value against
 * them.
 */
package com.cytavel.userbundle.business.menu.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so the payload may carry
 * extra fields without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MineInfo implements Serializable {

    /**
     * 用户vip状态:  0从未开过VIP, 1曾经是VIP体验过但过期了, 2正式VIP在有效期内
     */
    public static final int STATUS_VIP_DEFAULT = 0;
    /**
     * These codes are compared by value against vipStatus; an unset vipStatus reads 0, the same as
     * STATUS_VIP_DEFAULT.
     */
    public static final int STATUS_VIP_EXPIRE = 1;
    public static final int STATUS_VIP_IN = 2;


    /**
     * Codes for the sex field; -1 is also the initial value of studentCertStatus.
     */
    public static final int SEX_UNKNOW = -1;
    public static final int SEX_MAN = 0;
    public static final int SEX_WOMAN = 1;

    //账户状态
    public int accountStatus;
    //用户类型
    public int accountType;
    //实名认证状态
    public int certStatus;
    //学生认证状态
    public int studentCertStatus = SEX_UNKNOW;
    //上次学生认证失败原因
    public String stuCertFailedReason;
    //所在城市
    public String cityName;
    //手机号码
    public String mobilePhone;
    //性别
    public int sex;
    //累计消耗热量
    public BigDecimal sumCal;
    //累计节约碳
    public BigDecimal sumCarbon;
    // 信用分
    public int sumCreditScore;
    //累计骑行里程
    public BigDecimal sumRideDistance;
    //累计骑行次数
    public int sumRideNumber;
    //累计骑行时长
    public int sumRideTime;
    //头像
    public String headPortrait;
    //真实姓名
    public String realName;
    //注册时间
    public long createDate;
    //用户vip状态= 0从未开过VIP, 1曾经是VIP体验过但过期了, 2正式VIP在有效期内
    public int vipStatus;
    //vip到期时间
    public long vipExpireDate;
    //昵称
    public String nickName;

    public int getAccountStatus() {
        return accountStatus;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getCertStatus() {
        return certStatus;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Raw long as delivered, with no unit conversion; it reads 0 when the payload omitted it.
     */
    public long getCreateDate() {
        return createDate;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getStuCertFailedReason() {
        return stuCertFailedReason;
    }

    /**
     * Returns -1 when no value was ever set, because the field starts at SEX_UNKNOW rather than
     * the int default 0.
     */
    public int getStudentCertStatus() {
        return studentCertStatus;
    }

    /**
     * The BigDecimal totals stay null when the payload lacks them, so callers must check before
     * doing arithmetic or formatting.
     */
    public BigDecimal getSumCal() {
        return sumCal;
    }

    public BigDecimal getSumCarbon() {
        return sumCarbon;
    }

    /**
     * Reads 0 when absent, which cannot be told apart from a real score of 0.
     */
    public int getSumCreditScore() {
        return sumCreditScore;
    }

    public BigDecimal getSumRideDistance() {
        return sumRideDistance;
    }

    public int getSumRideNumber() {
        return sumRideNumber;
    }

    public int getSumRideTime() {
        return sumRideTime;
    }

    /**
     * Like createDate, this is a raw long with no conversion, and it reads 0 when absent.
     */
    public long getVipExpireDate() {
        return vipExpireDate;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStuCertFailedReason(String stuCertFailedReason) {
        this.stuCertFailedReason = stuCertFailedReason;
    }

    /**
     * Overwrites the -1 initial value; nothing restricts the code to a known range.
     */
    public void setStudentCertStatus(int studentCertStatus) {
        this.studentCertStatus = studentCertStatus;
    }

    public void setSumCal(BigDecimal sumCal) {
        this.sumCal = sumCal;
    }

    public void setSumCarbon(BigDecimal sumCarbon) {
        this.sumCarbon = sumCarbon;
    }

    public void setSumCreditScore(int sumCreditScore) {
        this.sumCreditScore = sumCreditScore;
    }

    public void setSumRideDistance(BigDecimal sumRideDistance) {
        this.sumRideDistance = sumRideDistance;
    }

    public void setSumRideNumber(int sumRideNumber) {
        this.sumRideNumber = sumRideNumber;
    }

    public void setSumRideTime(int sumRideTime) {
        this.sumRideTime = sumRideTime;
    }

    public void setVipExpireDate(long vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Builds a single-line dump of all twenty fields in declaration order through the getters.
     * Null strings and BigDecimals print as the text null, and mobilePhone and realName appear
     * unmasked.
     */
    @Override
    public String toString() {
        return "MineInfo(" +
                "accountStatus=" + getAccountStatus() +
                ", accountType=" + getAccountType() +
                ", certStatus=" + getCertStatus() +
                ", studentCertStatus=" + getStudentCertStatus() +
                ", stuCertFailedReason=" + getStuCertFailedReason() +
                ", cityName=" + getCityName() +
                ", mobilePhone=" + getMobilePhone() +
                ", sex=" + getSex() +
                ", sumCal=" + getSumCal() +
                ", sumCarbon=" + getSumCarbon() +
                ", sumCreditScore=" + getSumCreditScore() +
                ", sumRideDistance=" + getSumRideDistance() +
                ", sumRideNumber=" + getSumRideNumber() +
                ", sumRideTime=" + getSumRideTime() +
                ", headPortrait=" + getHeadPortrait() +
                ", realName=" + getRealName() +
                ", createDate=" + getCreateDate() +
                ", vipStatus=" + getVipStatus() +
                ", vipExpireDate=" + getVipExpireDate() +
                ", nickName=" + getNickName() +
                ")";
    }
}
