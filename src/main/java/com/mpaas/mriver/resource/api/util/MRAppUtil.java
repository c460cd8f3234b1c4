/*
 * Returns the application context from the environment service registered with RVProxy; the other
 * utilities check it for null.
 */
package com.mpaas.mriver.resource.api.util;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class MRAppUtil {

    public static Context getAppContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }
}
