/*
 * Gives the inside RPC layer its gateway URL, HTTP transport, application context and app key.
 * Each getter reads its value from InsideSetting, HttpManager, LauncherApplication or AppInfo on
 * every call instead of storing it.
 */
package com.alipay.android.phone.inside.commonservice.sdk;

import android.content.Context;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.common.setting.InsideSetting;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.inside.mobile.common.rpc.HttpManager;
import com.alipay.inside.mobile.common.rpc.Transport;
import com.alipay.inside.rpc.InsideConfig;

public class DefaultConfigForSdk implements InsideConfig {
    @Override
    public String getGatewayUrl() {
        return InsideSetting.getMobilegwUrl();
    }

    @Override
    public Transport getTransport() {
        // The transport comes from HttpManager for the same context that getContext returns.
        return HttpManager.getInstance(getContext());
    }

    @Override
    public Context getContext() {
        return LauncherApplication.getAppContext();
    }

    @Override
    public String getAppKey() {
        return AppInfo.getInstance().getAppKey();
    }
}
