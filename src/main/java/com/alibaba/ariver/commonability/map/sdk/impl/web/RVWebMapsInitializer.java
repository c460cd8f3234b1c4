/*
 * Does one-time setup of the web map library. It gives MapsInitializer the process Context from
 * ProcessUtils and installs a WebLog.Proxy.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.map.web.MapsInitializer;
import com.alipay.mobile.map.web.core.WebLog;

public class RVWebMapsInitializer {
    /**
     * The flag is static and is set before the initializer calls run. A repeat call therefore
     * returns at once, and setup happens at most once per flag set for the process.
     */
    private static volatile boolean sMapsInitialized = false;

    public static void doMapsInitialize() {
        if (sMapsInitialized) {
            return;
        }
        sMapsInitialized = true;
        MapsInitializer.initialize(ProcessUtils.getContext());
        // The proxy passes each tag and message or throwable to RVLogger unchanged, so web map
        // logs appear under their own tags.
        MapsInitializer.initialize(new WebLog.Proxy() {
            @Override
            public final void d(String tag, String content) {
                RVLogger.d(tag, content);
            }

            @Override
            public final void e(String tag, String content) {
                RVLogger.e(tag, content);
            }

            @Override
            public final void e(String tag, Throwable throwable) {
                RVLogger.e(tag, throwable);
            }
        });
    }
}
