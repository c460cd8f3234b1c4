// Stand-in for the Ariver multi-instance helper (not served): this app is the one host there is, so
// the default kind is its (ALIPAY, as MriverManifest registers its proxies).
package com.alibaba.ariver.kernel.common.multiinstance;

public class MultiInstanceUtils {
    public static InstanceType getDefaultInstanceType() {
        return InstanceType.ALIPAY;
    }
}
