/*
 * Holds one recorded JS API call: identifiers, page, call mode, parameters, result, and start and
 * callback times. Instances are built through the nested Builder, whose fields the constructor
 * copies one-for-one. toJson maps a record onto its own set of JSON keys, and the comparator
 * orders records by start time. Duration is not stored; it is derived as callbackTime minus
 * startCallTime wherever needed.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/**
 * 记录 js api 的调用
 */
public class JsApiPerformanceModel {
    private String mAppId;

    private JSONObject mCallParam;
    /**
     * Serves as the record's key inside a page's map in the monitor, which drops records whose
     * call id is empty.
     */
    private String mCallId;
    /**
     * Must use the same clock as mCallbackTime for the cost to make sense; the wrapper fills both
     * with wall-clock milliseconds.
     */
    private long mStartCallTime;
    private long mCallbackTime;
    private String mCallMode;
    private String mPage;
    private String mJsApiName;
    private JSONObject mCallResult;

    /**
     * Orders records ascending by start time, using the difference of the two times cast to int;
     * starts of 1000 and 1250 return -250, placing the earlier record first.
     */
    public static final Comparator<JsApiPerformanceModel> PERFORMANCE_MODEL_COMPARATOR = new Comparator<JsApiPerformanceModel>() {
        @Override
        public int compare(JsApiPerformanceModel lhs, JsApiPerformanceModel rhs) {
            // 正序排序
            return (int) (lhs.getStartCallTime() - rhs.getStartCallTime());
        }
    };

    /**
     * Copies the builder's fields as they are; any field that was never set stays null or 0.
     */
    public JsApiPerformanceModel(Builder builder) {
        this.mAppId = builder.mAppId;
        this.mCallId = builder.mCallId;
        this.mJsApiName = builder.mJsApiName;
        this.mCallParam = builder.mCallParam;
        this.mStartCallTime = builder.mStartCallTime;
        this.mCallbackTime = builder.mCallbackTime;
        this.mCallMode = builder.mCallMode;
        this.mPage = builder.mPage;
        this.mCallResult = builder.mCallResult;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getCallId() {
        return mCallId;
    }

    public String getCallMode() {
        return mCallMode;
    }

    public JSONObject getCallParam() {
        return mCallParam;
    }

    public JSONObject getCallResult() {
        return mCallResult;
    }

    public long getCallbackTime() {
        return mCallbackTime;
    }

    public String getJsApiName() {
        return mJsApiName;
    }

    public String getPage() {
        return mPage;
    }

    public long getStartCallTime() {
        return mStartCallTime;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setCallId(String callId) {
        mCallId = callId;
    }

    public void setCallParam(JSONObject callParam) {
        mCallParam = callParam;
    }

    public void setCallResult(JSONObject callResult) {
        mCallResult = callResult;
    }

    public void setCallbackTime(long callbackTime) {
        mCallbackTime = callbackTime;
    }

    public void setJsApiName(String jsApiName) {
        mJsApiName = jsApiName;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setStartCallTime(long startCallTime) {
        mStartCallTime = startCallTime;
    }

    /**
     * Keys differ from the field names: the call mode goes under isSync and the call id under
     * order. Cost is derived, so a start of 1000 and a callback of 1250 give 250. A null result
     * becomes an empty object, while the parameters are put unchanged, even when null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", mJsApiName);
        jsonObject.put("cost", mCallbackTime - mStartCallTime);
        jsonObject.put("startTime", mStartCallTime);
        jsonObject.put("isSync", mCallMode);
        jsonObject.put("order", mCallId);
        jsonObject.put("reqParams", mCallParam);
        jsonObject.put("respData", mCallResult == null ? new JSONObject() : mCallResult);
        return jsonObject;
    }

    /**
     * Builds a single arrow-separated line for logging, with cost in milliseconds and JSON bodies
     * serialized or printed as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("appId=").append(mAppId).append("->");
        sb.append("jsapi name=").append(mJsApiName).append("->");
        sb.append("page=").append(mPage).append("->");
        sb.append("call mode=").append(mCallMode).append("->");
        sb.append("start call time=").append(mStartCallTime).append("->");
        sb.append("cost time=").append(mCallbackTime - mStartCallTime).append("ms->");
        sb.append("call param=").append(mCallParam != null ? mCallParam.toJSONString() : "null").append("->");
        sb.append("call result=").append(mCallResult != null ? mCallResult.toJSONString() : "null");
        return sb.toString();
    }

    /**
     * Each setter returns the builder so calls chain; fields that are never set keep Java
     * defaults.
     */
    public static class Builder {
        private String mAppId;
        private String mCallId;
        private String mCallMode;
        private JSONObject mCallParam;
        private JSONObject mCallResult;
        private long mCallbackTime;
        private String mJsApiName;
        private String mPage;
        private long mStartCallTime;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        /**
         * May be called repeatedly; each call yields a new model from the builder's current
         * values.
         */
        public JsApiPerformanceModel build() {
            return new JsApiPerformanceModel(this);
        }

        public Builder callId(String callId) {
            mCallId = callId;
            return this;
        }

        public Builder callMode(String callMode) {
            mCallMode = callMode;
            return this;
        }

        public Builder callParam(JSONObject callParam) {
            mCallParam = callParam;
            return this;
        }

        public Builder callResult(JSONObject callResult) {
            mCallResult = callResult;
            return this;
        }

        public Builder callbackTime(long callbackTime) {
            mCallbackTime = callbackTime;
            return this;
        }

        public Builder jsApiName(String jsApiName) {
            mJsApiName = jsApiName;
            return this;
        }

        public Builder page(String page) {
            mPage = page;
            return this;
        }

        public Builder startCallTime(long startCallTime) {
            mStartCallTime = startCallTime;
            return this;
        }
    }
}
