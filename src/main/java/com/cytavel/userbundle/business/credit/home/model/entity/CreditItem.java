/*
 * One credit event: when it happened, the rule text, a score and a score type, filled by JSON
 * mapping with unknown fields ignored.
 */
package com.cytavel.userbundle.business.credit.home.model.entity;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditItem implements ListCacheItem {

    private long eventTime;
    private String rule;
    private int score;
    private int scoreType;

    public long getEventTime() {
        return eventTime;
    }

    public String getRule() {
        return rule;
    }

    public int getScore() {
        return score;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    /**
     * Satisfies ListCacheItem by reporting the event time, so getTime and getEventTime return the
     * same value.
     */
    @Override
    public long getTime() {
        return eventTime;
    }
}
