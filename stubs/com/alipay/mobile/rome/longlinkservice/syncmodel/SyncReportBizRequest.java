// Stand-in for the mPaaS sync SDK's business request report (not served): which business asked for
// which key and version, and when (client time).
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncReportBizRequest {
    public String biz;
    public String key;
    public String version;
    public Long timestamp;
    public String appName;

    public SyncReportBizRequest() {
    }

    public SyncReportBizRequest(String biz, String key, String version, Long timestamp) {
        this.biz = biz;
        this.key = key;
        this.version = version;
        this.timestamp = timestamp;
    }
}
