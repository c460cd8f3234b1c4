/*
 * Sends sync-link monitoring events, using the string constants here as subtype and parameter
 * values. monitor, monitorExp and monitors choose a route by strategy value. "1" builds a
 * MonitorLoggerModel with biz type "synclink" and records it, "2" writes a comma-joined line to
 * the error log, and any other value drops the event. monitor and monitorExp read
 * getSyncInfoStrategy and swallow any Throwable. monitors reads getSyncMsgStrategy and lets
 * exceptions reach the caller. monitorForException skips the strategy and always records.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;

import java.util.HashMap;
import java.util.Map;

public class MonitorSyncLink {
    // biz module
    public static final String LL_INIT = "LL_INIT";
    public static final String LL_INIT_MMTP = "LL_INIT_MMTP";
    public static final String LL_UBU = "LL_UBU";
    public static final String LL_BU = "LL_BU";
    public static final String LL_H = "LL_H";

    public static final String EXP_LL = "EXP_LL";
    public static final String EXP_MMTP = "EXP_MMTP";
    public static final String EXP_SPDY = "EXP_SPDY";

    /**
     * 解绑
     */
    public static final String UNBIND_USER = "DL_unBindUser";

    // sub module
    public static final String CONN_MMTP = "CONN_MMTP";
    public static final String CONN_SSL = "CONN_SSL";
    public static final String CONN_TCP = "CONN_TCP";
    public static final String CONN_SPDY = "CONN_SPDY";

    // status
    public static final String SUCC = "succ";
    public static final String FAIL = "fail";

    /**
     * 监控通道切换
     */
    public static final String TUNNEL_CHANGED = "TUNNEL_CHANGED";

    public static final String EVENT_SCREENON_RESUME = "EVENT_SCREENON_RESUME";

    public static final String ACCEPTER_DATA = "MMTP_ACCEPTER_DATA";


    /**
     * The strategy is read again for each branch. For example, with strategy "2",
     * monitor("CONN_TCP", "a", null, "c") logs "CONN_TCP,a,null,c".
     */
    public static void monitor(String subType, String param1, String param2, String param3) {
        try {
            if ("1".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                loggerModel.setBizType("synclink");
                loggerModel.setSubType(subType);
                loggerModel.setParam1(param1);
                loggerModel.setParam2(param2);
                loggerModel.setParam3(param3);
                MonitorInfoUtil.record(loggerModel);
            } else if ("2".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logMonitorLocally(subType, param1, param2, param3);
            }
        } catch (Throwable e) {
            LogUtils.e("MonitorSyncLink", "monitor: [ TException " + e + " ]");
        }
    }

    /**
     * Extension entries are added only on the "1" route. The local "2" route writes just the
     * subtype and three parameters, so extMap is dropped there.
     */
    public static void monitor(String subType, String param1, String param2, String param3, Map<String, String> extMap) {
        try {
            if ("1".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                loggerModel.setBizType("synclink");
                loggerModel.setSubType(subType);
                loggerModel.setParam1(param1);
                loggerModel.setParam2(param2);
                loggerModel.setParam3(param3);
                if (extMap != null) {
                    for (Map.Entry<String, String> entry : extMap.entrySet()) {
                        loggerModel.addExtParam(entry.getKey(), entry.getValue());
                    }
                }
                MonitorInfoUtil.record(loggerModel);
            } else if ("2".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logMonitorLocally(subType, param1, param2, param3);
            }
        } catch (Throwable e) {
            LogUtils.e("MonitorSyncLink", "monitor: [ TException " + e + " ]");
        }
    }

    /**
     * Same routing and fields as monitor. Only the error text logged on failure differs.
     */
    public static void monitorExp(String subType, String param1, String param2, String param3) {
        try {
            if ("1".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                loggerModel.setBizType("synclink");
                loggerModel.setSubType(subType);
                loggerModel.setParam1(param1);
                loggerModel.setParam2(param2);
                loggerModel.setParam3(param3);
                MonitorInfoUtil.record(loggerModel);
            } else if ("2".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logMonitorLocally(subType, param1, param2, param3);
            }
        } catch (Throwable e) {
            LogUtils.e("MonitorSyncLink", "monitorExp: [ TException " + e + " ]");
        }
    }

    /**
     * Same as the extMap overload of monitor, differing only in the failure log text.
     */
    public static void monitorExp(String subType, String param1, String param2, String param3, Map<String, String> extMap) {
        try {
            if ("1".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                loggerModel.setBizType("synclink");
                loggerModel.setSubType(subType);
                loggerModel.setParam1(param1);
                loggerModel.setParam2(param2);
                loggerModel.setParam3(param3);
                if (extMap != null) {
                    for (Map.Entry<String, String> entry : extMap.entrySet()) {
                        loggerModel.addExtParam(entry.getKey(), entry.getValue());
                    }
                }
                MonitorInfoUtil.record(loggerModel);
            } else if ("2".equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logMonitorLocally(subType, param1, param2, param3);
            }
        } catch (Throwable e) {
            LogUtils.e("MonitorSyncLink", "monitorExp: [ TException " + e + " ]");
        }
    }

    /**
     * Always records an unavailable entry under "BIZ_SYNC" with a null last argument, whatever the
     * strategy. No try/catch here, so failures propagate.
     */
    public static void monitorForException(String subType, String exceptionInfo) {
        MonitorInfoUtil.recordUnavailable("BIZ_SYNC", subType, exceptionInfo, null);
    }

    /**
     * Chooses its route by getSyncMsgStrategy rather than getSyncInfoStrategy, and has no catch,
     * so an exception from recording reaches the caller.
     */
    public static void monitors(String subType,
                                String param1,
                                String param2,
                                String param3,
                                Map<String, String> extMap) {
        if ("1".equals(SyncConfigStrategy.getSyncMsgStrategy())) {
            MonitorLoggerModel loggerModel = new MonitorLoggerModel();
            loggerModel.setBizType("synclink");
            loggerModel.setSubType(subType);
            loggerModel.setParam1(param1);
            loggerModel.setParam2(param2);
            loggerModel.setParam3(param3);
            if (extMap != null) {
                for (Map.Entry<String, String> ext : extMap.entrySet()) {
                    loggerModel.addExtParam(ext.getKey(), ext.getValue());
                }
            }
            MonitorInfoUtil.record(loggerModel);
        } else if ("2".equals(SyncConfigStrategy.getSyncMsgStrategy())) {
            logMonitorLocally(subType, param1, param2, param3);
        }
    }

    private static void logMonitorLocally(String subType, String param1, String param2, String param3) {
        // StringBuilder writes null parameters as the text "null", so the line always has four
        // comma-separated fields.
        StringBuilder monitorStr = new StringBuilder();
        monitorStr.append(subType).append(",")
                .append(param1).append(",")
                .append(param2).append(",")
                .append(param3);
        LogUtils.e("MonitorSyncLink", monitorStr.toString());
    }

    /**
     * appstat holds the "b"/"f" code for the current app state. netstat is the ordinal of the link
     * state enum, so its numbers follow that enum's declaration order, and reordering the
     * constants would change the reported values.
     */
    public static Map<String, String> createNetAppStatMap() {
        Map<String, String> map = new HashMap<String, String>();
        //appstat value
        String appstatStr = AppStatusUtils.getAppStatusValue(AppStatusUtils.getCurrentAppStatus());
        map.put("appstat", appstatStr);
        //netstat value
        String netstatStr = String.valueOf(LinkManager.getImpl().getLinkState().ordinal());
        map.put("netstat", netstatStr);

        return map;
    }
}
