/*
 * Holds the server's view of the user's monthly ride card, including remaining card, ride and
 * deposit-free days and purchase and status flags. Jackson maps it and ignores unknown properties.
 * After parsing, inflateMyRideCardRights turns the remaining-day counts into a displayable rights
 * list. That list replaces whatever myRideCardRights held, so the method should run before the
 * rights are read.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.entity;

import android.content.Context;
import android.content.res.Resources;

import com.hello.pet.R;
import com.cytavel.publicbundle.utils.PBUtils;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.JoinCardDetail;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardRightDetail;
import com.cytavel.userbundle.environment.UserH5Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 我的骑行卡相关信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyRideCardInfo implements Serializable {
    /**
     * 是否已购买骑行卡套餐
     */
    private boolean havePackage;
    /**
     * 是否可购买骑行卡
     */
    private boolean canBuy;
    /**
     * 剩余天数
     */
    private int cardRemainDays;
    /**
     * 单次骑行免费时长
     */
    private int rideFreeTime;
    /**
     * 剩余免押金天数
     */
    private int freeDepositRemainDays;
    //我的骑行卡套餐包含的权益描述
    private JoinCardDetail myRideCardRights;
    /**
     * 我的骑行卡套餐内包含的有押金权益卡
     */
    private List<JoinCardDetail> joinNameRights;
    /**
     * 骑行权益剩余天数
     */
    private int rideRemainDays;
    /**
     * 骑行卡状态
     */
    private int cardStatus;
    /**
     * Exposed through isAppCard and setAppCard.
     */
    private boolean isAppCard;
    /**
     * 是否新版免押文案 当处于芝麻分免押文案时为true
     */
    private boolean newFreeDepositText;

    public int getCardRemainDays() {
        return cardRemainDays;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public int getFreeDepositRemainDays() {
        return freeDepositRemainDays;
    }

    public List<JoinCardDetail> getJoinNameRights() {
        return joinNameRights;
    }

    public JoinCardDetail getMyRideCardRights() {
        return myRideCardRights;
    }

    public int getRideFreeTime() {
        return rideFreeTime;
    }

    public int getRideRemainDays() {
        return rideRemainDays;
    }

    /**
     * Builds up to two rights in fixed order, ride first and deposit-free second, and stores them
     * as a new JoinCardDetail. For example, 5 ride days and 0 deposit days give a single ride
     * right.
     */
    public void inflateMyRideCardRights(Context context) {
        // Divided by 60 as a float before formatting; 1800 becomes 30.0. It is computed even when
        // the method returns early.
        String rideFreeTime = PBUtils.formatDecimal(getRideFreeTime() / 60f);
        int freeRemainDays = getFreeDepositRemainDays();
        // When both counts are 0 or below, nothing is built, so myRideCardRights keeps its parsed
        // or earlier value.
        if (rideRemainDays <= 0 && freeRemainDays <= 0) {
            return;
        }
        Resources res = context.getResources();
        List<RideCardRightDetail> cardRights = new ArrayList<>();
        if (rideRemainDays > 0) {
            RideCardRightDetail happyRideCardRight = new RideCardRightDetail();
            // Both rights built here use card type 1; times-card rights use 2.
            happyRideCardRight.setRightCardType(1);
            happyRideCardRight.setRightRemainDays(rideRemainDays);
            happyRideCardRight.setRightTitle(res.getString(R.string.str_ride_card_right_happy_ride_title));
            // The formatted free-time value fills the placeholder in the description string.
            happyRideCardRight.setRightDesc(res.getString(R.string.str_ride_card_right_happy_ride_content, rideFreeTime));
            cardRights.add(happyRideCardRight);
        }
        if (freeRemainDays > 0) {
            RideCardRightDetail freeCheckRight = new RideCardRightDetail();
            freeCheckRight.setRightCardType(1);
            freeCheckRight.setRightRemainDays(freeRemainDays);
            // The flag picks the alternate deposit-free texts, and only that branch sets a
            // scattered page, resolved from an H5 resource.
            if (newFreeDepositText) {
                freeCheckRight.setRightTitle(res.getString(R.string.str_ride_card_right_free_deposit_title_zmxy));
                freeCheckRight.setRightDesc(res.getString(R.string.str_ride_card_right_free_deposit_content_zmxy));
                freeCheckRight.setScatteredPage(UserH5Helper.resolveH5Resource("guid=ba8013cfe996497aa379e9034afd4442"));
            } else {
                freeCheckRight.setRightTitle(res.getString(R.string.str_ride_card_right_free_deposit_title));
                freeCheckRight.setRightDesc(res.getString(R.string.str_ride_card_right_free_deposit_content));
            }
            cardRights.add(freeCheckRight);
        }
        JoinCardDetail joinCardDetail = new JoinCardDetail();
        joinCardDetail.setRights(cardRights);
        // Overwrites any value parsed from JSON; calling the method again rebuilds the list from
        // the current counts.
        this.myRideCardRights = joinCardDetail;
    }

    public boolean isAppCard() {
        return isAppCard;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public boolean isHavePackage() {
        return havePackage;
    }

    public boolean isNewFreeDepositText() {
        return newFreeDepositText;
    }

    public void setAppCard(boolean appCard) {
        isAppCard = appCard;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setCardRemainDays(int cardRemainDays) {
        this.cardRemainDays = cardRemainDays;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setFreeDepositRemainDays(int freeDepositRemainDays) {
        this.freeDepositRemainDays = freeDepositRemainDays;
    }

    public void setHavePackage(boolean havePackage) {
        this.havePackage = havePackage;
    }

    public void setJoinNameRights(List<JoinCardDetail> joinNameRights) {
        this.joinNameRights = joinNameRights;
    }

    public void setMyRideCardRights(JoinCardDetail myRideCardRights) {
        this.myRideCardRights = myRideCardRights;
    }

    public void setNewFreeDepositText(boolean newFreeDepositText) {
        this.newFreeDepositText = newFreeDepositText;
    }

    public void setRideFreeTime(int rideFreeTime) {
        this.rideFreeTime = rideFreeTime;
    }

    public void setRideRemainDays(int rideRemainDays) {
        this.rideRemainDays = rideRemainDays;
    }

    /**
     * A Jackson-mapped holder pairing a package-rights string with a list of right details; it
     * ignores unknown properties.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class MyCardRight {
        private String packageRights;

        private List<RideCardRightDetail> cardRights;
    }
}
