// Stand-in for the ByteDance JS bridge SDK (not served): the bridge methods a module class declares.
package com.bytedance.sdk.bridge;

import java.util.List;

public class BridgeModuleInfo {
    private final List<BridgeMethodInfo> methods;

    public BridgeModuleInfo(List<BridgeMethodInfo> methods) {
        this.methods = methods;
    }

    public List<BridgeMethodInfo> getMethods() {
        return methods;
    }
}
