/*
 * One times card history entry mapped from JSON by Jackson. TimesCardHistoryAdapter reads it to
 * fill a row, and TimesCardRecord carries a list of these entries.
 */
package com.cytavel.userbundle.business.ridecard.history.model.entity;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class TimesCardHistory implements ListCacheItem {
    /**
     * Only this type makes the adapter's subtitle use user_timescard_limit_last with addTimes
     * alone.
     */
    public static final int CARD_DELETED = 35;
    private String eventDesc;
    /**
     * Mapped as the JSON property getTimeValue, and returned by getTime in epoch milliseconds for
     * the row date.
     */
    private long getTimeValue;
    private int addDays;
    /**
     * Used in both subtitle wordings, but shown only when addDays is nonzero.
     */
    private int addTimes;
    private int eventType;

    public TimesCardHistory() {
    }

    public int getAddDays() {
        return this.addDays;
    }

    public int getAddTimes() {
        return this.addTimes;
    }

    public String getEventDesc() {
        return this.eventDesc;
    }

    public int getEventType() {
        return this.eventType;
    }

    public long getGetTimeValue() {
        return this.getTimeValue;
    }

    @Override
    public long getTime() {
        return this.getTimeValue;
    }

    public void setAddDays(int addDays) {
        this.addDays = addDays;
    }

    public void setAddTimes(int addTimes) {
        this.addTimes = addTimes;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setGetTimeValue(long getTimeValue) {
        this.getTimeValue = getTimeValue;
    }
}
