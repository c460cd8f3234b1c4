// Stand-in for the bridge settings of the ByteDance JS bridge SDK, which is not served: whether the
// bridge writes its log.
package com.bytedance.sdk.bridge;

public class BridgeConfig {
    private final boolean logEnabled;

    public BridgeConfig(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
