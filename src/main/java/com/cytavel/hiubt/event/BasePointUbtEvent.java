/*
 * Collects the string data for a point event in two maps, properties and businessInfo, through
 * chained put calls. Each put turns a number or boolean into its string form and returns the same
 * object. The properties map exists from construction and is seeded with categoryId and pointId.
 * businessInfo stays null until the first business put. The getters return the live maps, so later
 * puts show through to anyone already holding them.
 */
package com.cytavel.hiubt.event;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BasePointUbtEvent {
    //设置 detailProperties 参数
    private final HashMap<String, String> properties = new LinkedHashMap<>();
    /**
     * Null until a putBusinessInfo call or a putAllBusinessInfo call with a non-null map, so
     * getBusinessInfo can return null.
     */
    private HashMap<String, String> businessInfo;

    /**
     * categoryId goes into the map before pointId, the reverse of the parameter order.
     */
    public BasePointUbtEvent(String pointId, String categoryId) {
        this.properties.put("categoryId", categoryId);
        this.properties.put("pointId", pointId);
    }
    
    BasePointUbtEvent putProperty(String key, String value) {
        this.properties.put(key, value);
        return this;
    }

    BasePointUbtEvent putProperty(String key, double value) {
        this.properties.put(key, Double.toString(value));
        return this;
    }

    BasePointUbtEvent putProperty(String key, int value) {
        this.properties.put(key, Integer.toString(value));
        return this;
    }

    /**
     * Float.toString keeps float text, so 0.1f is stored as "0.1" rather than the longer text the
     * widened double would give.
     */
    public BasePointUbtEvent putBusinessInfo(String key, float value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Float.toString(value));
        return this;
    }

    BasePointUbtEvent putProperty(String key, boolean value) {
        this.properties.put(key, Boolean.toString(value));
        return this;
    }

    public BasePointUbtEvent putProperty(String key, long value) {
        this.properties.put(key, Long.toString(value));
        return this;
    }

    BasePointUbtEvent putAllProperties(HashMap<String, String> hashMap) {
        // Null and empty maps are skipped; other entries overwrite matching keys, categoryId and
        // pointId included.
        if(!(hashMap==null || hashMap.size() == 0))
            this.properties.putAll(hashMap);
        return this;
    }

    public String getDefaultCategory(){
        return "others";
    }

    //设置 businessInfo 参数
    public BasePointUbtEvent putBusinessInfo(String key, double value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Double.toString(value));
        return this;
    }

    public BasePointUbtEvent putBusinessInfo(String key, int value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Integer.toString(value));
        return this;
    }

    public BasePointUbtEvent putBusinessInfo(String key, String value) {
        if(businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, value);
        return this;
    }

    public BasePointUbtEvent putAllBusinessInfo(HashMap<String, String> hashMap) {
        // A null map leaves businessInfo as it was, possibly still null; an empty map still
        // creates an empty businessInfo.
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

    BasePointUbtEvent mergeProperties(HashMap<String, String> hashMap) {
        // Unlike putAllProperties, empty maps are not filtered first, which has the same result
        // because merging nothing changes nothing.
        if (hashMap == null) {
            return this;
        }
        this.properties.putAll(hashMap);
        return this;
    }

    public HashMap<String, String> getProperties() {
        return this.properties;
    }
    public HashMap<String, String> getBusinessInfo() {
        return this.businessInfo;
    }
}
