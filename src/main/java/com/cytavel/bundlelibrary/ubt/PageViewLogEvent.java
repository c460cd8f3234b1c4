/*
 * Carries the fields of a page-view event: a page id, an optional category, an ad source, utm
 * campaign fields, four type/value attribute slots, a flag pair and an addition pair. Constructors
 * set the page and category, and addFlag and andAdSource return the same object for chaining,
 * while the setAttributeN methods fill one numbered slot each and return nothing.
 */
package com.cytavel.bundlelibrary.ubt;

import com.cytavel.corebundle.ubt.LogEvents;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality ignores the inherited LogEvents fields, and unknown JSON properties are skipped during
 * deserialization rather than causing a failure.
 */
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@ToString
public class PageViewLogEvent extends LogEvents {
    private String pageId;
    private String categoryId;
    private String adSource;
    private String residentDiff;
    /**
     * Lombok keeps the underscored names, so the accessors become getUtm_source and similar.
     */
    private String utm_source;
    private String utm_medium;
    private String utm_content;
    private String utm_campaign;
    private String utm_term;

    private String attributeType1;
    private String attributeValue1;
    private String attributeType2;
    private String attributeValue2;
    private String attributeType3;
    private String attributeValue3;
    private String attributeType4;
    private String attributeValue4;

    private String flagType;
    private String flagValue;

    private String additionType;

    private String additionValue;

    public PageViewLogEvent() {

    }

    public PageViewLogEvent(String pageId) {
        this.pageId = pageId;
    }

    public PageViewLogEvent(String pageId, String categoryId) {
        this.pageId = pageId;
        this.categoryId = categoryId;
    }

    public PageViewLogEvent addFlag(String flagType, String flagValue) {
        this.flagType = flagType;
        this.flagValue = flagValue;
        return this;
    }

    public PageViewLogEvent andAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    /**
     * Sets type and value together, and a second call overwrites the earlier pair. Slots are
     * independent, so setting slot 3 alone leaves slots 1 and 2 null.
     */
    public void setAttribute1(String attributeType1, String attributeValue1) {
        this.attributeType1 = attributeType1;
        this.attributeValue1 = attributeValue1;
    }

    public void setAttribute2(String attributeType2, String attributeValue2) {
        this.attributeType2 = attributeType2;
        this.attributeValue2 = attributeValue2;
    }

    public void setAttribute3(String attributeType3, String attributeValue3) {
        this.attributeType3 = attributeType3;
        this.attributeValue3 = attributeValue3;
    }

    public void setAttribute4(String attributeType4, String attributeValue4) {
        this.attributeType4 = attributeType4;
        this.attributeValue4 = attributeValue4;
    }
}
