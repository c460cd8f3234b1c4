/*
 * Holds one card-package renewal option read from JSON: its type, deposit-free flag, original and
 * discounted prices, package id, day counts and a recommend flag. Unknown JSON keys are skipped
 * because of the Jackson annotation on the class.
 */
package com.cytavel.userbundle.business.ridecard.renewals.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RenewalInfo implements Serializable{

    /**
     * Values for the type field; an unset type reads as 0, the same as TYPE_ONE.
     */
    public static final int TYPE_ONE = 0;
    public static final int VIEW_TWO = 1;


    /** 类型 是否由免押金等
     * @see #TYPE_ONE
     * @see #VIEW_TWO
     * */
    private int type;

    /**
     * 是否免押金
     * */
    private boolean isCheck;

    /**
     * 原价
     * */
    private double freeCardMarketPrice;
    /**
     * 优惠卡片价格
     * */
    private double freeCardPrice;

    private String freeCardPkgId;

    private int feeCardRideCardDays;
    /**
     * 还剩多少天免押金
     **/
    private int SurplusFreeDepDay;

    /**免押金类型卡包才有该字段,降序排列第一
     * 返回True 就分页指定哪个置顶推荐并禁选
     * */
    private boolean recommend;
}
