package com.cytavel.hiubt.event;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Base for tracked events: eventID names the event, detailProperties always holds categoryId, and
 * businessInfo is created lazily.
 */
public abstract class BaseUbtEvent {
    private HashMap<String, String> businessInfo;
    private final HashMap<String, String> detailProperties;
    private String eventID;

    /**
     * The first argument becomes the event ID and the second the categoryId property.
     */
    public BaseUbtEvent(String str, String str2) {
        this.eventID = str;
        this.detailProperties = new LinkedHashMap();
        this.detailProperties.put("categoryId", str2);
    }

    /**
     * May return null when no business info was ever added.
     */
    public HashMap<String, String> getBusinessInfo() {
        return businessInfo;
    }

    public String getCategoryID() {
        return this.detailProperties.get("categoryId");
    }

    /**
     * Returns the live map, so changes made by the caller alter the event.
     */
    public HashMap<String, String> getDetailProperties() {
        return this.detailProperties;
    }

    public String getEventID() {
        return this.eventID;
    }

    /**
     * A null map is ignored; an empty map still creates businessInfo.
     */
    public BaseUbtEvent putAllBusinessInfo(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return this;
        }
        if (businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.putAll(hashMap);
        return this;
    }

    /**
     * A null or empty map is skipped; matching keys, categoryId included, are overwritten.
     */
    BaseUbtEvent putAllProperties(HashMap<String, String> hashMap) {
        if (!(hashMap == null || hashMap.size() == 0)) {
            this.detailProperties.putAll(hashMap);
        }
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String str, double d) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, Double.toString(d));
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String str, float f) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, Float.toString(f));
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String str, int d) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, Integer.toString(d));
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String str, String str2) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, str2);
        return this;
    }

    BaseUbtEvent putProperty(String str, double d) {
        this.detailProperties.put(str, Double.toString(d));
        return this;
    }

    BaseUbtEvent putProperty(String str, int d) {
        this.detailProperties.put(str, Integer.toString(d));
        return this;
    }

    BaseUbtEvent putProperty(String str, long j) {
        this.detailProperties.put(str, Long.toString(j));
        return this;
    }

    BaseUbtEvent putProperty(String str, String str2) {
        this.detailProperties.put(str, str2);
        return this;
    }

    BaseUbtEvent putProperty(String str, boolean z) {
        this.detailProperties.put(str, Boolean.toString(z));
        return this;
    }

    /**
     * Same effect as putAllProperties, except that only null is checked.
     */
    BaseUbtEvent putProperty(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return this;
        }
        this.detailProperties.putAll(hashMap);
        return this;
    }

    /**
     * Subclasses that override getEventID ignore a value set here.
     */
    public void setEventID(String str) {
        this.eventID = str;
    }


}
