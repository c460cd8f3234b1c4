// Stand-in for the mPaaS event log record (com.alipay.mobile.common.logging.api.antevent), not
// served here: one event (id, business type, log level, extra params) built and sent; with no log
// server, send() writes the event as one logcat line under the tag "AntEvent".
package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AntEvent {
    private final String eventID;
    private final String bizType;
    private final int loggerLevel;
    private final Map<String, String> extParams;

    private AntEvent(Builder builder) {
        this.eventID = builder.eventID;
        this.bizType = builder.bizType;
        this.loggerLevel = builder.loggerLevel;
        this.extParams = new LinkedHashMap<>(builder.extParams);
    }

    public String getEventID() {
        return eventID;
    }

    public String getBizType() {
        return bizType;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void send() {
        Log.i("AntEvent", "event=" + eventID + " biz=" + bizType + " level=" + loggerLevel + " " + extParams);
    }

    public static class Builder {
        private String eventID;
        private String bizType;
        private int loggerLevel;
        private final Map<String, String> extParams = new LinkedHashMap<>();

        public Builder setEventID(String eventID) {
            this.eventID = eventID;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            this.loggerLevel = loggerLevel;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return new AntEvent(this);
        }
    }
}
