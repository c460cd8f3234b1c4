/*
 * Holds the result of one ride check: order and bike identity, ride time and distance,
 * parking-area result, penalties, discounts and costs. The boolean helpers turn the integer code
 * fields parkAreaType, sendBack, inForbiddenFineType, inForbiddenTimes and outTimes into yes/no
 * answers by comparing them with the constants declared here.
 */
package com.cytavel.userbundle.business.order.arrearspay.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Properties in the incoming JSON that have no matching member are skipped instead of failing the
 * read. Being Serializable lets the object be stored in a Bundle or Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RideCheck implements Serializable {
    /**
     * Codes for status, declared out of numeric order; together they cover 0 through 4.
     */
    public static final int STATUS_RIDE_BILLING = 1;
    public static final int STATUS_RIDE_FINISH = 2;
    public static final int STATUS_RIDE_LOCKTEMP = 4;
    public static final int STATUS_RIDE_ABNORMAL = 3;
    public static final int STATUS_RIDE_GOING = 0;

    public static final int TYPE_CAN_NOT_SEND_BACK = 0;
    public static final int TYPE_CAN_SEND_BACK = 1;

    public static final int TYPE_BIKE_DEFAULT = 1;
    public static final int TYPE_BIKE_ELECTRIC = 2;

    /**
     * Codes for discountType. The field starts at -1, so an instance whose type was never assigned
     * reads as TYPE_DISCOUNT_DEFAULT rather than TYPE_DISCOUNT_TRANSFER, which is 0.
     */
    public static final int TYPE_DISCOUNT_DEFAULT = -1;
    public static final int TYPE_DISCOUNT_TRANSFER = 0;
    public static final int TYPE_DISCOUNT_SPECIAL_TIME = 1;
    public static final int TYPE_DISCOUNT_LIMIT_RIDE_TIME_FREE = 2;
    public static final int TYPE_DISCOUNT_VIP = 3;
    public static final int TYPE_DISCOUNT_RED_ENVELOPE = 4;
    public static final int TYPE_DISCOUNT_RIDECARD = 5;
    public static final int TYPE_DISCOUNT_SPECIAL_PACKAGE = 6;
    public static final int TYPE_DISCOUNT_OLDER_FREE_DEPT = 7;
    public static final int TYPE_DISCOUNT_MID_STUDENT_FREE_DEPT = 8;
    public static final int TYPE_DISCOUNT_ZMXY_FREE_DEPT = 9;
    public static final int TYPE_DISCOUNT_SHORT_TIME_FREE = 10;
    public static final int TYPE_DISCOUNT_TIMES_CARD = 11;

    /**
     * These share parkAreaType with TYPE_NOT_IN_NORMAL_PARK_AREA (1) and TYPE_FORBIDDEN_PARK_AREA
     * (2), so the four area codes run 1 to 4 and at most one of the four area helpers is true at a
     * time.
     */
    public static final int TYPE_SERVICE_AREA_EDGE = 3;//服务区边界临时锁车类型
    public static final int TYPE_SERVICE_AREA_OUT = 4;//服务区外临时锁车类型

    private String pointId;
    private String orderGuid;
    private int status;
    private String distance;//使用里程
    private int rideTime;//使用分钟数，单位：分钟
    private int rideTimeInSeconds;//总时间，单位：秒
    private double startLat;
    private double startLng;
    /**
     * isSendback compares this with TYPE_CAN_SEND_BACK (1), so any value other than 1 makes it
     * false.
     */
    private int sendBack;
    private int parkAreaType;
    private String bikeNo;
    private long createTime;
    private int energy;
    private int bikeType;//为2时，是电单车

    private int inForbiddenFineType;
    private int inForbiddenTimes;
    private String inForbiddenPenalty;
    private String inForbiddenCreditScore;
    private double inForbiddenPrice;

    private int outTimes;
    private int outPrice;
    private boolean hasOverdue;
    private int criticalTime;
    private String forceReturnBikeCost;
    private String freeRideTime;
    private String penalty;
    private String reductionUrl;
    private String insuranceText;
    private String insuranceUrl;
    private int mcNormParkFlag;
    private String discountDesc;
    private String discountMoney;
    private int discountType = TYPE_DISCOUNT_DEFAULT;
    private BigDecimal couponDiscount;
    private boolean hasRedEnvelope;
    private String olderFreeDiscount;
    private String evRideCardLeftCount;
    private String evRideCardDisount;
    private String rideCardRuleTime;
    private int evBikeStatus;
    private int normParkFlag;

    private boolean blueToothOpenLock;
    private boolean enableReportFault;
    private int orderType;
    private String randomReduction;

    /**
     * BigDecimal members start as null until assigned, unlike the primitive fields, which start at
     * 0 or false.
     */
    private BigDecimal origCost;       //原价
    private BigDecimal rideConst;

    private BigDecimal contributedMoney;//抵消费
    private String contributionCopy;//抵消费文案
    private BigDecimal totalContributedMoney;//累计抵消费
    private long orderPoint;      //订单积分
    private long userAllPoint;    //用户总积分
    private boolean aliPayAgreementPay;

    private long vipExpireDate;       //VIP失效日期
    private int enableReportFaultLimitTime;

    //卡路里
    private BigDecimal calories;

    private String koubeiUrl;

    private boolean showNormalParkText;


    /**
     * inForbiddenFineType starts at 0, which equals TYPE_IN_FORBIDDEN_FINE_AUTO, so this is true
     * unless a nonzero fine type was set.
     */
    public boolean isInForbiddenFineAuto(){
        return inForbiddenFineType == TYPE_IN_FORBIDDEN_FINE_AUTO;
    }

    public boolean isInForbiddenParkArea() {
        return parkAreaType == RideCheck.TYPE_FORBIDDEN_PARK_AREA;
    }

    public boolean isNotInNormalPark() {
        return parkAreaType == RideCheck.TYPE_NOT_IN_NORMAL_PARK_AREA;
    }

    public boolean isSendback() {
        return sendBack == RideCheck.TYPE_CAN_SEND_BACK;
    }

    public static final int TYPE_NOT_IN_NORMAL_PARK_AREA = 1;
    public static final int TYPE_FORBIDDEN_PARK_AREA = 2;
    /**
     * Same value as TYPE_FORBIDDEN_PARK_AREA; the two are told apart only by the field they are
     * compared against.
     */
    public static final int TYPE_ORDER_REDPACKET = 2;                   // 使用红包

    public static final int MDL_TYPE_AR_SCAN = 0;           //AR扫描
    public static final int MDL_TYPE_NORM_PARK = 1;         //正常停车

    /**
     * True only from a count of 2: inForbiddenTimes of 1 gives false, 2 gives true.
     */
    public boolean isTriggerForbiddenAreaCost(){
        return inForbiddenTimes>1;
    }

    public static final int TYPE_IN_FORBIDDEN_FINE_AUTO = 0;
    public static final int TYPE_IN_FORBIDDEN_FINE_MANUAL_REVIEW = 1;

    public boolean isServiceAreaEdge(){
        return parkAreaType == TYPE_SERVICE_AREA_EDGE;
    }

    public boolean isServiceAreaOut(){
        return parkAreaType == TYPE_SERVICE_AREA_OUT;
    }

    /**
     * Same threshold as isTriggerForbiddenAreaCost, applied to outTimes: 1 gives false, 2 or more
     * gives true.
     */
    public boolean isServiceAreaOutTimesForCost(){
        return outTimes > 1;
    }

    public static final int TYPE_RIDE_OVER_COMMON_PARK = 0;
    public static final int TYPE_RIDE_OVER_NORM_PARK = 1;
}
