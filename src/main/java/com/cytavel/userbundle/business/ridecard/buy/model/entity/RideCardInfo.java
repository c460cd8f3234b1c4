/*
 * Card summary bound from JSON by Jackson with unknown properties skipped, serializable, with
 * Lombok-generated getters and setters. Beside the fields it declares int codes for a platform and
 * for card states, but nothing in the class checks that platform or cardStatus holds one of them.
 */
package com.cytavel.userbundle.business.ridecard.buy.model.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class RideCardInfo implements Serializable {

    public final static int TYPE_PLATFORM_DEFAULT = 0;
    public final static int TYPE_PLATFORM_ALI = 1;// 支付宝

    public final static int TYPE_PLATFORM_APP = 2;// app充值

    public final static int STATUS_CARD_NOALLOW = 0;// 不允许乘车权限的状态
    public final static int STATUS_CARD_PASS = 1;// 购买成功的状态
    public final static int STATUS_CARD_FREEZE = 2;// 冻结状态
    public final static int STATUS_CARD_USE = 3;// 正在使用中(使用单车行车卡骑行的状态)
    public final static int STATUS_CARD_UN_USE = 4;// 可使用

    protected int cardStatus;
    protected String cardName;
    protected String cardTitle;
    protected String cardDesc;
    protected long expireDate;
    protected int platform;
    protected long remainDays;
    protected int packageStatus;
    protected int rideFreeTime;
    protected boolean canInvite;
    protected boolean canBuy;
    protected int expireDateIfRefundDeposit;
    /**
     * The element type is RideCardRight, not RideCardRightDetail, so per-right remaining days and
     * times are not part of this data.
     */
    protected List<RideCardRight> cardRights;

    protected boolean showExpireRemind;
}
