// Stand-in for the mPaaS monitor SDK (not served): the process's monitor context.
package com.alipay.mobile.monitor.api;

public class MonitorFactory {
    private static final MonitorContext CONTEXT = new MonitorContext();

    public static MonitorContext getMonitorContext() {
        return CONTEXT;
    }
}
