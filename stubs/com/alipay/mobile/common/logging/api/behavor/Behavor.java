// Stand-in for the mPaaS behaviour log record (com.alipay.mobile.common.logging.api.behavor), not
// served here: the seed id, A/B test info, three params, extra params, behaviour kind and log level of one event.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String seedID;
    private String param1;
    private String param2;
    private String param3;
    private String behaviourPro;
    private String abTestInfo;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();

    public String getSeedID() {
        return seedID;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getAbTestInfo() {
        return abTestInfo;
    }

    public void setAbTestInfo(String abTestInfo) {
        this.abTestInfo = abTestInfo;
    }

    public String getBehaviourPro() {
        return behaviourPro;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    /** Replaces the extra params with the given ones (none when null). */
    public void setExtParam(Map<String, String> params) {
        extParams.clear();
        if (params != null) {
            extParams.putAll(params);
        }
    }
}
