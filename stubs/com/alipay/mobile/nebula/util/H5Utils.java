// Stand-in for the mPaaS H5 container utilities (com.alipay.mobile.nebula.util.H5Utils, not served):
// the provider registry of the H5 container, checked against the framework before each look-up.
package com.alipay.mobile.nebula.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Utils {
    /** Tells whether the mPaaS framework is ready; it may start a partial init when it isn't. */
    public interface FrameworkProvider {
        boolean prepareFramework();
    }

    private static FrameworkProvider frameworkProvider;
    private static final Map<String, Object> providers = new ConcurrentHashMap<>();

    public static void setFrameworkProvider(FrameworkProvider provider) {
        frameworkProvider = provider;
    }

    public static void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    public static Object getProvider(String name) {
        if (frameworkProvider != null) {
            frameworkProvider.prepareFramework();
        }
        return providers.get(name);
    }
}
