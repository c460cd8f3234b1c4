// Stand-in for the mPaaS monitor SDK (not served): the monitor's tools and its power-use log. No
// power policy is packaged, so every power use is accepted and written to the trace log.
package com.alipay.mobile.monitor.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;

public class MonitorContext {
    private final DevicePerformanceToolset mDevicePerformanceToolset = new DevicePerformanceToolset();

    public DevicePerformanceToolset getDevicePerformanceToolset() {
        return mDevicePerformanceToolset;
    }

    public boolean isPowerConsumeAccept(BatteryID type, String bundle) {
        return true;
    }

    public void notePowerConsume(BatteryModel model) {
        LoggerFactory.getTraceLogger().info("MonitorContext", "power consume " + model);
    }
}
