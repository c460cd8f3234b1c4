/*
 * Builds payment analytics events from a numeric pay type, a status, an order id and an amount.
 * Both builders map the pay type to a label, collapse the status to 0 or 1, and read the user guid
 * from the stored login info; the older one packs these into a PaymentLogEvent, the newer one into
 * a CustomUbtEvent named "payment". The string constants supply fixed category and card-type
 * labels for callers.
 */
package com.cytavel.userbundle.ubt;

import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.bundlelibrary.ubt.PaymentLogEvent;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class UserPaymentUbtLogValues {

    /**
     * Codes accepted as payType by both builders; any other value leaves the pay-way label at its
     * initial empty value.
     */
    public static final int PAYTYPE_WX = 1;
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_BALANCE = 3;

    public static final String CATEGORY_ID_DEPOSIT_PAY = "激活流程交押金";
    public static final String CATEGORY_ID_DEPOSIT_PAY_CARD = "激活流程免押购卡";
    public static final String CATEGORY_ID_RIDE_OVER_BIKE = "单车骑行结束单笔支付";
    public static final String CATEGORY_ID_RIDE_OVER_EBIKE = "助力车骑行结束单笔支付";
    public static final String CATEGORY_ID_PAY_BALANCE = "充余额";
    public static final String CATEGORY_ID_NOTALLOW_REFUND_PAY = "退押欠费直接支付";
    public static final String CATEGORY_ID_BIKE_RIDE_CARD = "购买单车骑行卡";
    public static final String CATEGORY_ID_EBIKE_CARD_GIFT = "购买助力车券礼包";
    public static final String CATEGORY_ID_ARREARS_PAY = "欠费支付台支付";
    public static final String CATEGORY_ID_DEPOSIT_FREE_CARD_KEEP = "续费免押购卡";

    public static final String FLAG_TYPE_CARD_TYPE = "卡类型";
    public static final String FLAG_VALUE_BIKE_DEPOSIT_FREE = "单车免押月卡";
    public static final String FLAG_VALUE_BIKE_DEPOSIT_NORMAL = "单车普通月卡";
    public static final String FLAG_VALUE_BIKE_TIMES_CARD_NORMAL = "单车普通次卡";

    @Deprecated
    public static PaymentLogEvent getPayment(int payType, int payStatus, String orderId, double payMoney) {

        String payWay = "";
        if (payType == PAYTYPE_BALANCE) {
            payWay = "余额";
        } else if (payType == PAYTYPE_ALI) {
            payWay = "支付宝";
        } else if (payType == PAYTYPE_WX) {
            payWay = "微信";
        }

        // Any non-zero status, such as 2 or -1, becomes 1, so the event only distinguishes 0 from
        // everything else.
        if (payStatus != 0) {
            payStatus = 1;
        }

        // Looked up on every call: the login info JSON is read through the database accessor and
        // parsed into UserInfo just to take its guid.
        String userGuid = JsonUtils.jsonToObject(DBAccessor.getInstance().getUserAccessor().getLoginInfo(), UserInfo.class).getGuid();

        return new PaymentLogEvent(payWay, payStatus, orderId, payMoney, userGuid);
    }

    public static CustomUbtEvent getPaymentEvent(int payType, int payStatus, String orderId, double payMoney) {

        String payWay = "";
        if (payType == PAYTYPE_BALANCE) {
            payWay = "余额";
        } else if (payType == PAYTYPE_ALI) {
            payWay = "支付宝";
        } else if (payType == PAYTYPE_WX) {
            payWay = "微信";
        }

        if (payStatus != 0) {
            payStatus = 1;
        }

        String userGuid = JsonUtils.jsonToObject(DBAccessor.getInstance().getUserAccessor().getLoginInfo(), UserInfo.class).getGuid();

        // Every value is stored as a string: payStatus 0 becomes "0" and a payMoney of 10 becomes
        // "10.0" via String.valueOf(double).
        HashMap<String, String> businessInfo = new HashMap<>();
        businessInfo.put("payWay", payWay);
        businessInfo.put("payStatus", String.valueOf(payStatus));
        businessInfo.put("payAmount", String.valueOf(payMoney));
        businessInfo.put("userGuid", userGuid);
        // orderId is passed to the constructor alongside the name "payment" instead of going into
        // businessInfo.
        CustomUbtEvent paymentEvent = new CustomUbtEvent("payment", orderId);
        paymentEvent.putAllBusinessInfo(businessInfo);
        return paymentEvent;
    }
}
