// Stand-in for the mPaaS monitor SDK (not served): the monitor's tools.
package com.alipay.mobile.monitor.api;

public class MonitorContext {
    private final DevicePerformanceToolset mDevicePerformanceToolset = new DevicePerformanceToolset();

    public DevicePerformanceToolset getDevicePerformanceToolset() {
        return mDevicePerformanceToolset;
    }
}
