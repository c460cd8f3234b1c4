/*
 * One red-packet or withdrawal history entry read from JSON, with unknown fields ignored so that
 * extra server fields do not break parsing. Integer codes for its type, credit status and
 * withdrawal status are defined as constants. getTime fulfils the ListCacheItem contract, and the
 * detail presenter reads it from the last row of each page to compute the next page's cursor.
 */
package com.cytavel.userbundle.business.redpacket.detail.model.entity;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPacketDetailInfo implements ListCacheItem {

    /**
     * These codes are matched against status (credit state). They share the values 1 and 2 with
     * the withdrawal codes below, so a number only has meaning together with the field it came
     * from.
     */
    public static final int STATUS_REDPACKET_WAIT_RECORDED = 0; // 红包待入账
    public static final int STATUS_REDPACKET_SUCCESS = 1;   // 红包到账成功
    public static final int STATUS_REDPACKET_LOS_EFFICACY = 2;  // 红包失效

    /**
     * Withdrawal codes are compared with awardStatus, not status. No code 4 is defined, so a 4
     * from the server matches none of these constants.
     */
    public static final int STATUS_REDPACKET_WITHDRAW_GOING = 1;    // 正在提现
    public static final int STATUS_REDPACKET_WITHDRAW_FAILED = 2;   // 提现失败
    public static final int STATUS_REDPACKET_WITHDRAW_FINISH = 3;   // 提现成功
    public static final int STATUS_REDPACKET_WITHDRAW_CANCEL = 5;   // 提现取消

    /**
     * Codes for the type field.
     */
    public static final int TYPE_RED_PACKET = 1;    // 红包
    public static final int TYPE_RED_PACKET_WITHDRAW_DEPOSIT = 2;    // 押金提现红包
    public static final int TYPE_RED_PACKET_TO_BALANCE = 3; // 红包退余额

    private int source; // 红包来源
    private int type;   // 类型
    /**
     * Kept as the string the server sent; it is not parsed as a number here.
     */
    private String amount;  // 金额
    private String bikeNo;  // 车辆编号
    /**
     * Record creation time. The presenter subtracts 1 from the last record's value to form the
     * next page's reference time.
     */
    private long time;    // 记录创建时间
    private String desc;    // 描述
    private String failReason;  // 失败原因
    private int status; // 红包入账状态
    private int awardStatus;    // 提现状态
    private String ruleUrl;

    public String getAmount() {
        return amount;
    }

    public int getAwardStatus() {
        return awardStatus;
    }

    public String getBikeNo() {
        return bikeNo;
    }

    public String getDesc() {
        return desc;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAwardStatus(int awardStatus) {
        this.awardStatus = awardStatus;
    }

    public void setBikeNo(String bikeNo) {
        this.bikeNo = bikeNo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

}
