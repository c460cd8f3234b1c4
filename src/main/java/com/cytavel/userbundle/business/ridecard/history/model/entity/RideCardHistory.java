/*
 * One ride card history entry mapped from JSON by Jackson. RideCardHistoryAdapter reads each field
 * to fill one row, and the getTime override lets the entry serve as a ListCacheItem.
 */
package com.cytavel.userbundle.business.ridecard.history.model.entity;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The JSON may carry properties with no setter here, and mapping does not fail on them.
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class RideCardHistory implements ListCacheItem {
    public static final int EVENTYPE_CARD_FREE = 1;
    public static final int EVENTYPE_CARD_INVALID = 2;
    public static final int EVENTYPE_CARD_BUY = 3;
    public static final int EVENTYPE_CARD_AWARD = 4;
    public static final int EVENTYPE_CARD_AWARD_SYS = 5;
    /**
     * This is the one event type that switches the adapter's subtitle to the
     * user_monthcard_limit_last wording. Every other value gets the valid wording.
     */
    public static final int EVENTYPE_CARD_DELETED = 21;
    private String eventDesc;
    /**
     * The bean accessors getGetTimeValue and setGetTimeValue map this field to the JSON property
     * getTimeValue. getTime returns the same value in epoch milliseconds, and the adapter formats
     * it as the row date.
     */
    private long getTimeValue;
    private int addDays;
    private int eventType;
    /**
     * A null or empty value hides the row's expiry line.
     */
    private String expireDateStr;
    /**
     * A null or empty list hides the rights container, and each string becomes one TextView.
     */
    private List<String> rightDesc;

    public RideCardHistory() {
    }

    public int getAddDays() {
        return this.addDays;
    }

    public String getEventDesc() {
        return this.eventDesc;
    }

    public int getEventType() {
        return this.eventType;
    }

    public String getExpireDateStr() {
        return this.expireDateStr;
    }

    public long getGetTimeValue() {
        return this.getTimeValue;
    }

    public List<String> getRightDesc() {
        return this.rightDesc;
    }

    @Override
    public long getTime() {
        return this.getTimeValue;
    }

    public void setAddDays(int addDays) {
        this.addDays = addDays;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExpireDateStr(String expireDateStr) {
        this.expireDateStr = expireDateStr;
    }

    public void setGetTimeValue(long getTimeValue) {
        this.getTimeValue = getTimeValue;
    }

    public void setRightDesc(List<String> rightDesc) {
        this.rightDesc = rightDesc;
    }
}
