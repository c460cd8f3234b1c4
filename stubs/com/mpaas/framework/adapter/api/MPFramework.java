// Stand-in for the mPaaS framework adapter (not served): a framework service by its interface name.
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MPFramework {
    /** The framework's service under that name; null before the framework starts or when it has none. */
    public static <T> T getExternalService(String name) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getMicroApplicationContext().<T>getExtServiceByInterface(name);
    }
}
