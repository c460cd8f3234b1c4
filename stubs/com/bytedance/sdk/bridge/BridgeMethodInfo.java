// Stand-in for the method record of the ByteDance JS bridge SDK, which is not served: a bridge
// method's JS name, its call type (SYNC or ASYNC) and the Java method behind it.
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

public class BridgeMethodInfo {
    private final String name;
    private final String type;
    private final Method method;

    public BridgeMethodInfo(String name, String type, Method method) {
        this.name = name;
        this.type = type;
        this.method = method;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Method getMethod() {
        return method;
    }
}
