package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

/**
 * tools上下文
 */
public final class RVToolsContext {
    private RVToolsStartParam startParam;
    private RVToolsConnectionInfo connectionInfo;

    public final RVToolsStartParam getStartParam() {
        return startParam;
    }

    public final void setStartParam(RVToolsStartParam startParam) {
        this.startParam = startParam;
    }

    public final void setConnectionInfo(RVToolsConnectionInfo rvToolsConnectionInfo) {
        this.connectionInfo = rvToolsConnectionInfo;
    }

    public final RVToolsConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Throws NullPointerException when no connection info is set, which is the case outside
     * NETWORK mode.
     */
    public final String getAppId() {
        return connectionInfo.getAppId();
    }

    public final StartClientBundle getStartClientBundle() {
        return startParam.getTinyAppStartClientBundle();
    }

    public final Bundle getStartParams() {
        return getStartClientBundle().startParams;
    }

    /**
     * Requires a start param to be set; it is read without a null check.
     */
    public final boolean isNetworkMode(){
        return this.getStartParam().getStartMode() == RVToolsStartMode.NETWORK;
    }
}
