// Stand-in for the Ariver tools channel (not served): how the debug tools were asked for at app start.
package com.alibaba.ariver.tools.core.permission;

public enum RVToolsChannel {
    UNKNOWN(0, "unknown"),
    ALIPAY_HOME_SCAN(1, "homeScan"),
    ASSISTANT_SCAN(2, "assistantScan"),
    START_BY_OTHER_TOOLS(3, "startByOtherTools");

    private final int code;
    private final String name;

    RVToolsChannel(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
