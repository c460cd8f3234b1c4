// Stand-in for Huawei HMS ScanKit's error callback (com.huawei.hms.hmsscankit.OnErrorCallback).
package com.huawei.hms.hmsscankit;

public interface OnErrorCallback {
    void onError(int errorCode);
}
