// Stand-in for the mPaaS transport's server URL settings (not served): the gateway URL is the
// manifest meta-data "mobilegw.url" (null when there is none).
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.os.Bundle;

public class ReadSettingServerUrl {
    public static final String GATEWAY_META_DATA = "mobilegw.url";
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public String getGWFURL(Context context) {
        Bundle metaData = context == null ? null : context.getApplicationInfo().metaData;
        return metaData == null ? null : metaData.getString(GATEWAY_META_DATA);
    }
}
