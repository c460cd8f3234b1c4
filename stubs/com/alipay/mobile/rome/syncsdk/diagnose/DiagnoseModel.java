// Stand-in for the sync SDK's diagnose record (mPaaS sync, not served): a monitor record that also
// notes whether its message was dispatched and acknowledged, and on which thread it began.
package com.alipay.mobile.rome.syncsdk.diagnose;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;

public class DiagnoseModel extends MonitorLoggerModel {
    public volatile boolean dispatched;
    public volatile boolean ackSended;
    public volatile long threadId;
}
