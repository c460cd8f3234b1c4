// Stand-in for the mPaaS monitor's performance record (not served): a sub type, three params and
// extra params, as reported through MonitorLogger/MpaasLogger.
package com.alipay.mobile.common.logging.api.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

public class Performance {
    private String subType;
    private String param1;
    private String param2;
    private String param3;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    @Override
    public String toString() {
        return subType + " [" + param1 + ", " + param2 + ", " + param3 + "] " + extParams;
    }
}
