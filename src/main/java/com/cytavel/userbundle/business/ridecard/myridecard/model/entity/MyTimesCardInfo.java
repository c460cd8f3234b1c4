/*
 * Holds one of the user's times cards: status, remaining days and rides, a package flag and start
 * and expiry times. Jackson maps it and ignores unknown properties. inflateMyTimesCardRights turns
 * the remaining rides into a single displayable right stored in myTimesCardRights.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.entity;

import android.content.Context;
import android.content.res.Resources;

import com.hello.pet.R;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.JoinCardDetail;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardRightDetail;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 我的次卡相关信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyTimesCardInfo implements Serializable {
    /**
     * Status values for the status field: in use, not in use and not activated.
     */
    public static final int STATUS_TIMES_CARD_USE = 0;
    public static final int  STATUS_TIMES_CARD_UNUSE = 1;
    public static final int  STATUS_TIMES_CARD_INACTIVATED = 2;
    private JoinCardDetail myTimesCardRights;

    private int status;
    private int remainDays;
    private int remainTimes;
    private boolean havePackage;
    private long startTime;
    private long expireDate;


    /**
     * Needs both remainDays and remainTimes above 0, unlike the ride card, which builds rights if
     * either count is positive. With 10 days and 0 rides, nothing is built and myTimesCardRights
     * keeps its old value.
     */
    public void inflateMyTimesCardRights(Context context) {
        if (remainDays <= 0 || remainTimes <= 0) {
            return;
        }
        Resources res = context.getResources();
        ArrayList<RideCardRightDetail> cardRights = new ArrayList<>();
        RideCardRightDetail happyRideCardRight = new RideCardRightDetail();
        // Type 2 with a remaining-times count, where ride-card rights use type 1 with remaining
        // days.
        happyRideCardRight.setRightCardType(2);
        happyRideCardRight.setRightRemainTimes(remainTimes);
        happyRideCardRight.setRightTitle(res.getString(R.string.str_ride_card_right_happy_ride_title));
        // The description's placeholder is filled with the fixed value 1, not with remainTimes.
        happyRideCardRight.setRightDesc(res.getString(R.string.user_times_card_right_happy_ride_content, 1));
        cardRights.add(happyRideCardRight);
        JoinCardDetail joinCardDetail = new JoinCardDetail();
        joinCardDetail.setRights(cardRights);
        this.myTimesCardRights = joinCardDetail;
    }


}
