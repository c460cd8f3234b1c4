/*
 * Base class for tracked events that holds an event id and two string maps. detailProperties is
 * created at construction with categoryId as its first entry; businessInfo is created on the first
 * business put. Put methods convert values to strings and return this for chaining. Property puts
 * are package-private and can only be called from this package, while business puts are public.
 * Getters return the live maps, not copies.
 */
package com.cytavel.hiubt.event;

import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class BaseUbtEvent {
    /**
     * Stays null until a business put or a putAllBusinessInfo with a non-null map, so callers of
     * getBusinessInfo must allow for null.
     */
    private HashMap<String, String> businessInfo;
    private final HashMap<String, String> detailProperties;
    private String eventID;

    public BaseUbtEvent(String eventId, String categoryId) {
        this.eventID = eventId;
        // Insertion-ordered, so categoryId stays the first key even when a later put overwrites
        // its value.
        this.detailProperties = new LinkedHashMap();
        this.detailProperties.put("categoryId", categoryId);
    }

    public HashMap<String, String> getBusinessInfo() {
        return businessInfo;
    }

    public String getCategoryID() {
        return this.detailProperties.get("categoryId");
    }

    public HashMap<String, String> getDetailProperties() {
        return this.detailProperties;
    }

    public String getEventID() {
        return this.eventID;
    }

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

    BaseUbtEvent putAllProperties(HashMap<String, String> hashMap) {
        // Null and empty maps are ignored; matching keys, categoryId included, are overwritten.
        if (!(hashMap == null || hashMap.size() == 0)) {
            this.detailProperties.putAll(hashMap);
        }
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String key, double value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Double.toString(value));
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String key, float value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Float.toString(value));
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String key, int value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Integer.toString(value));
        return this;
    }

    public BaseUbtEvent putBusinessInfo(String key, String value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, value);
        return this;
    }

    BaseUbtEvent putProperty(String key, double value) {
        this.detailProperties.put(key, Double.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(String key, int value) {
        this.detailProperties.put(key, Integer.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(String key, long value) {
        this.detailProperties.put(key, Long.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(String key, String value) {
        this.detailProperties.put(key, value);
        return this;
    }

    BaseUbtEvent putProperty(String key, boolean value) {
        this.detailProperties.put(key, Boolean.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(HashMap<String, String> hashMap) {
        // Same merge as putAllProperties except that an empty map is not checked first, with the
        // same effect.
        if (hashMap == null) {
            return this;
        }
        this.detailProperties.putAll(hashMap);
        return this;
    }

    /**
     * Changes what getEventID returns, except in subclasses such as PageViewEvent that override
     * getEventID with a constant.
     */
    public void setEventID(String eventId) {
        this.eventID = eventId;
    }


}
