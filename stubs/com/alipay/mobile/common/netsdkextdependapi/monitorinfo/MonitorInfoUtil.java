// Stand-in for the mPaaS network SDK's monitor reporter (not served): there is no monitor server,
// so each record goes to the mPaaS monitor logger (a logcat line).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class MonitorInfoUtil {
    public static void record(MonitorLoggerModel model) {
        if (model == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(model.getExtParams());
        params.put("param1", model.getParam1());
        params.put("param2", model.getParam2());
        params.put("param3", model.getParam3());
        LoggerFactory.getMonitorLogger().mtBizReport(model.getBizType(), model.getSubType(), "0", params);
    }

    public static void recordUnavailable(String bizType, String subType, String failCode, Map<String, String> params) {
        LoggerFactory.getMonitorLogger().mtBizReport(bizType, subType, failCode, params);
    }
}
