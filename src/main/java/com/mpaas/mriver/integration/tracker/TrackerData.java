/*
 * Carries one tracking record (level, type, ids, action, numbered params and an extra map) to the
 * tracker handlers. The fields are package-private, so handlers in this package read them directly
 * while outside code only sets them.
 */
package com.mpaas.mriver.integration.tracker;

import java.util.Map;

public final class TrackerData {

    int loggerLevel;
    String type;
    Map<String, String> extParams;
    String seedId;
    String param1;
    String bizType;
    String action;
    String spmId;
    String param2;
    String param3;
    String eventName;
    String behaviourPro;

    public final void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later edits to that map show in the record.
     */
    public final void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public final void setSeedId(String seedId) {
        this.seedId = seedId;
    }

    public final void setParam1(String param1) {
        this.param1 = param1;
    }

    public final void setParam3(String param3) {
        this.param3 = param3;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public final void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public final void setParam2(String param2) {
        this.param2 = param2;
    }
}
