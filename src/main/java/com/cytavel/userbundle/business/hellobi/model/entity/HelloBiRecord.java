/*
 * Holds one hello-bi history record parsed from JSON: when it happened, its point id and status, a
 * type description and a signed score. It meets ListCacheItem by giving occurDate as its time.
 */
package com.cytavel.userbundle.business.hellobi.model.entity;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelloBiRecord implements ListCacheItem {

    /**
     * pointStatus is a String, so compare it with these constants using equals, not ==.
     */
    public static final String HLB_STATUS_OVER_TIME = "2";
    public static final String HLB_STATUS_NO_RECEIVED = "1";
    public static final String HLB_STATUS_RECEIVED = "0";

    private long occurDate;

    private String pointId;

    private String pointStatus;

    private String recordTypeDesc;

    private int score;

    public long getOccurDate() {
        return occurDate;
    }

    public String getPointId() {
        return pointId;
    }

    public String getPointStatus() {
        return pointStatus;
    }

    public String getRecordTypeDesc() {
        return recordTypeDesc;
    }

    public int getScore() {
        return score;
    }

    /**
     * getTime returns the same value as getOccurDate; the presenter uses the last record's time as
     * the start of the next page request.
     */
    @Override
    public long getTime() {
        return occurDate;
    }

    public void setOccurDate(long occurDate) {
        this.occurDate = occurDate;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointStatus(String pointStatus) {
        this.pointStatus = pointStatus;
    }

    public void setRecordTypeDesc(String recordTypeDesc) {
        this.recordTypeDesc = recordTypeDesc;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
