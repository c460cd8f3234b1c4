/*
 * Serializable payment aggregate holding the amount, channel, order list, an optional
 * combined-payment part, and installment, marketing, location and extension fields; Lombok @Data
 * generates its accessors.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import lombok.Data;

@Data
public class AggregateData implements Serializable {
    /**
     * Primitive double, so an amount that was never set reads as 0.0 rather than null.
     */
    private double amount;
    private String channel;
    private List<OrderInfoBean> ordersData;
    private CombinedWithData combinedWithData;
    private String fqNum;
    private String fqSellerPercent;
    /**
     * Primitive boolean, so it is false when never set.
     */
    private boolean payAndGranted;
    private String marketId;
    private String marketingType;
    private String adCode;
    private String cityCode;
    private String signChannel;
    private String creditModel;
    private String actionOrigin;
    private String businessType;


    /**
     * "true"：是 "false"：否
     */
    private String hasBundleSaleInfo;
    private String payProjectGuid;
    private String frontPageId;
    private String alipayOperationInfo;
    private ComposeInfo composeInfo;
    private ComposeInfo channelComposeInfo;
    private String businessLineCode;
    /**
     * 周期律参数
     */
    private String periodRuleParams;
    /**
     * 扩展字段
     */
    private HashMap<String,Object> extension;
}
