// Stand-in for the mPaaS logging properties helper (not served): the mPaaS app id, as the transport's
// helper reads it from the manifest.
package com.alipay.mobile.common.logging.util;

import android.content.Context;

public class MpaasPropertiesUtil {
    public static String getAppID(Context context) {
        return com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil.getAppId(context);
    }
}
