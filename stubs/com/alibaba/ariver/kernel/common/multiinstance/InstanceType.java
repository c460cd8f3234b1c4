// Stand-in for the Ariver multi-instance kinds (not served): which host's proxies to use.
package com.alibaba.ariver.kernel.common.multiinstance;

public enum InstanceType {
    ALIPAY;

    /** The kind's name as the system info reports it (platformType). */
    public String getValue() {
        return name();
    }
}
