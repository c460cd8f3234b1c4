/*
 * Serializable response bean that Jackson fills through setters with the texts, flags and nested
 * objects of a success page: a ReceiveHelloBiInfo, a ReceiveRideCardInfo, a list of RideCardRight
 * and a TimesCardGoods. Callers read it back through the getters. The int constants give named
 * values for the page-source and buy-card codes, but the class itself never checks a stored value
 * against them. Unknown JSON fields are ignored.
 */
package com.cytavel.userbundle.scsshow.model.entity;

import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardRight;
import com.cytavel.userbundle.business.ridecard.timescard.model.entity.TimesCardGoods;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuccessInfo implements Serializable {

    /**
     * Page-source codes run from 0 to 6; none is -1, so they never collide with the unset defaults
     * below.
     */
    public static final int SOURCE_TO_SUCCESS_PAGE_DEPOSIT_PAY = 0;
    public static final int SOURCE_TO_SUCCESS_PAGE_DEPOSIT_ALI_ZMXY = 1;
    public static final int SOURCE_TO_SUCCESS_PAGE_DEPOSIT_FREE_CARD = 2;
    public static final int SOURCE_TO_SUCCESS_PAGE_AUTONYM = 3;
    public static final int SOURCE_TO_SUCCESS_PAGE_RETURN_DEPOSIT = 4;
    public static final int SOURCE_TO_SUCCESS_PAGE_BUY_CARD = 5; //购买月卡、被当坏后的购买
    public static final int SOURCE_TO_SUCCESS_PAGE_BUY_TIMES_CARD = 6; //购买时长卡
    /**
     * Buy-card type codes start at 1, so neither an unset value of -1 nor a zero ever matches one.
     */
    public static final int UBT_BUY_CARD_TYPE_NORMAL_MONTH= 1;
    public static final int UBT_BUY_CARD_TYPE_CASH_MONTH = 2;//现金券购买可以叠加月卡
    public static final int UBT_BUY_CARD_TYPE_NORMAL_TIMES = 3; //时长卡




    private String btnText;
    private String message;
    private int messageColor;
    /**
     * pageFore and buyCardType start at -1, so a response that omits them stays distinct from
     * every code above; the other ints default to 0.
     */
    private int pageFore = -1; //页面分辨，只做页面埋点用
    private int buyCardType = -1; //支付页面购买卡的类型
    /**
     * The nested objects and the list stay null when the JSON omits them, so callers must check
     * them before use.
     */
    private ReceiveHelloBiInfo helloBiInfo;
    private ReceiveRideCardInfo rideCardInfo;
    private List<RideCardRight> jointCardRights; //会员联票 的权益
    private TimesCardGoods timesCardGoods; //购买时长卡信息
    private String title;
    /**
     * An omitted type stays 0, the close-current-page case.
     */
    private int type; //支付完成后确认按钮关闭当前页（0）还是关闭两个页面（1）
    /**
     * All three booleans default to false when absent.
     */
    private boolean showZmLogo;
    private boolean hasHitchRideBanner;
    private boolean elemeShowDraw;

    public String getBtnText() {
        return btnText;
    }

    public int getBuyCardType() {
        return buyCardType;
    }

    public ReceiveHelloBiInfo getHelloBiInfo() {
        return helloBiInfo;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<RideCardRight> getJointCardRights() {
        return jointCardRights;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public int getPageFore() {
        return pageFore;
    }

    public ReceiveRideCardInfo getRideCardInfo() {
        return rideCardInfo;
    }

    public TimesCardGoods getTimesCardGoods() {
        return timesCardGoods;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isElemeShowDraw() {
        return elemeShowDraw;
    }

    public boolean isHasHitchRideBanner() {
        return hasHitchRideBanner;
    }

    public boolean isShowZmLogo() {
        return showZmLogo;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Accepts any int; nothing limits it to the UBT_BUY_CARD_TYPE codes.
     */
    public void setBuyCardType(int buyCardType) {
        this.buyCardType = buyCardType;
    }

    public void setElemeShowDraw(boolean elemeShowDraw) {
        this.elemeShowDraw = elemeShowDraw;
    }

    public void setHasHitchRideBanner(boolean hasHitchRideBanner) {
        this.hasHitchRideBanner = hasHitchRideBanner;
    }

    public void setHelloBiInfo(ReceiveHelloBiInfo helloBiInfo) {
        this.helloBiInfo = helloBiInfo;
    }

    public void setJointCardRights(List<RideCardRight> jointCardRights) {
        this.jointCardRights = jointCardRights;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public void setPageFore(int pageFore) {
        this.pageFore = pageFore;
    }

    public void setRideCardInfo(ReceiveRideCardInfo rideCardInfo) {
        this.rideCardInfo = rideCardInfo;
    }

    public void setShowZmLogo(boolean showZmLogo) {
        this.showZmLogo = showZmLogo;
    }

    public void setTimesCardGoods(TimesCardGoods timesCardGoods) {
        this.timesCardGoods = timesCardGoods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
