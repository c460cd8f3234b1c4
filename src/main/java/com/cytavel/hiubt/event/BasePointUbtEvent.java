package com.cytavel.hiubt.event;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds two string maps for a point event: properties always exists and starts with categoryId and
 * pointId, while businessInfo stays null until the first putBusinessInfo call.
 */
public class BasePointUbtEvent {
    //设置 detailProperties 参数
    private final HashMap<String, String> properties = new LinkedHashMap<>();
    private HashMap<String, String> businessInfo;

    /**
     * The first argument is stored as pointId and the second as categoryId, the reverse of the
     * parameter order.
     */
    public BasePointUbtEvent(String str, String str2) {
        this.properties.put("categoryId", str2);
        this.properties.put("pointId", str);
    }
    
    /**
     * Writing a key that already exists replaces its value, so a caller can overwrite categoryId
     * or pointId.
     */
    BasePointUbtEvent putProperty(String str, String str2) {
        this.properties.put(str, str2);
        return this;
    }

    BasePointUbtEvent putProperty(String str, double d) {
        this.properties.put(str, Double.toString(d));
        return this;
    }

    BasePointUbtEvent putProperty(String str, int d) {
        this.properties.put(str, Integer.toString(d));
        return this;
    }

    public BasePointUbtEvent putBusinessInfo(String str, float f) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, Float.toString(f));
        return this;
    }

    BasePointUbtEvent putProperty(String str, boolean z) {
        this.properties.put(str, Boolean.toString(z));
        return this;
    }

    public BasePointUbtEvent putProperty(String str, long j) {
        this.properties.put(str, Long.toString(j));
        return this;
    }

    /**
     * A null or empty map is ignored; any other map overwrites matching keys, categoryId and
     * pointId included.
     */
    BasePointUbtEvent putAllProperties(HashMap<String, String> hashMap) {
        if(!(hashMap==null || hashMap.size() == 0))
            this.properties.putAll(hashMap);
        return this;
    }

    public String getDefaultCategory(){
        return "others";
    }

    //设置 businessInfo 参数
    public BasePointUbtEvent putBusinessInfo(String str, double d) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, Double.toString(d));
        return this;
    }

    public BasePointUbtEvent putBusinessInfo(String str, int d) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, Integer.toString(d));
        return this;
    }

    public BasePointUbtEvent putBusinessInfo(String str, String str2) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(str, str2);
        return this;
    }

    /**
     * A null map leaves businessInfo null, but an empty map still creates it, so the getter then
     * returns an empty map instead of null.
     */
    public BasePointUbtEvent putAllBusinessInfo(HashMap<String, String> hashMap) {
        if(hashMap==null)
            return this;
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.putAll(hashMap);
        return this;
    }

    public String getCategoryId() {
        return this.properties.get("categoryId");
    }

    /**
     * Unlike putAllProperties, this skips only null, which makes no difference because putAll of
     * an empty map changes nothing.
     */
    BasePointUbtEvent mergeProperties(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return this;
        }
        this.properties.putAll(hashMap);
        return this;
    }

    /**
     * Returns the live map, so changes made by the caller go straight into the event.
     */
    public HashMap<String, String> getProperties() {
        return this.properties;
    }
    /**
     * May return null when no business info was ever added.
     */
    public HashMap<String, String> getBusinessInfo() {
        return this.businessInfo;
    }
}
