/*
 * Holds one wallet transaction entry deserialized from JSON, with unknown properties skipped. The
 * adapter reads typeName, payTypeName, extText, money and updateTime for display. The int
 * constants give code values for the payType, status and type fields, but nothing here compares
 * against them.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayDetailInfo {
    /**
     * Code values for payType.
     */
    public static final int PAYTYPE_ALI = 2;
    public static final int PAYTYPE_ALI_MINI_PROGRAM = 8;
    public static final int PAYTYPE_WALLET = 3;
    public static final int PAYTYPE_WX = 1;
    /**
     * Code values for status; the two refund states are negative, below the unpaid value 0.
     */
    public static final int STATUS_NOPAY = 0;
    public static final int STATUS_PAYED = 1;
    public static final int STATUS_REFUNDING = -1;
    public static final int STATUS_REFUNDSUCCESS = -2;
    /**
     * Code values for type; they are not contiguous, so, for example, nothing is defined for 9 or
     * for 11 through 13.
     */
    public static final int TYPE_BIKE_PAY = 1;
    public static final int TYPE_BUY_VIP = 10;
    public static final int TYPE_DEPOSIT_DISCOUNT = 8;
    public static final int TYPE_DEPOSIT_PAY = 0;
    public static final int TYPE_DEPOSIT_REFUND = 2;
    public static final int TYPE_DEPOSIT_REWARD = 4;
    public static final int TYPE_ORDER_REFUND = 6;
    public static final int TYPE_PENALTY = 14;
    public static final int TYPE_PENALTY_DRAW_BACK = 15;
    public static final int TYPE_RIDE_CARD_BUY = 20;
    public static final int TYPE_RIDE_PRICE = 5;
    public static final int TYPE_SHARE_FRIEND_REWARD = 7;
    public static final int TYPE_SHARE_REWARD = 3;
    /**
     * Optional extra text; when it is null or empty, the adapter hides the status line.
     */
    private String extText;
    /**
     * Kept as text and inserted unparsed into the price format string, so the value is shown
     * exactly as received.
     */
    private String money;
    private int payType;
    private String payTypeName;
    private int status;
    private int type;
    private String typeName;
    /**
     * Milliseconds since the epoch, which is how the adapter formats it through SimpleDateFormat.
     */
    private long updateTime;

    public String getExtText() {
        return this.extText;
    }

    public String getMoney() {
        return this.money;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getPayTypeName() {
        return this.payTypeName;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }


    public void setExtText(String paramString) {
        this.extText = paramString;
    }

    public void setMoney(String paramString) {
        this.money = paramString;
    }

    public void setPayType(int paramInt) {
        this.payType = paramInt;
    }

    public void setPayTypeName(String paramString) {
        this.payTypeName = paramString;
    }

    public void setStatus(int paramInt) {
        this.status = paramInt;
    }

    public void setType(int paramInt) {
        this.type = paramInt;
    }

    public void setTypeName(String paramString) {
        this.typeName = paramString;
    }

    public void setUpdateTime(long paramLong) {
        this.updateTime = paramLong;
    }
}
