package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.utils.RVToolsDeviceUtils;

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

    /** The app the tools are bound to. */
    public final App getApp() {
        return RVProxy.get(RVToolsManager.class).getBindApp();
    }

    /** The device id the tools' messages carry (as the handshake's phone id). */
    public final String getDeviceId() {
        return RVToolsDeviceUtils.getDeviceId();
    }

    /** The start bundle the tools were installed with. */
    public final StartClientBundle getLaunchInfo() {
        return getStartClientBundle();
    }

    /** Online: connected to the IDE (NETWORK mode). */
    public final boolean isOnlineMode() {
        return isNetworkMode();
    }

    /** Messages can go out: online and the IDE socket open. */
    public final boolean canSendMessage() {
        WebSocketWrapper webSocketWrapper = RVProxy.get(RVToolsManager.class).getWebSocketWrapper();
        return isOnlineMode() && webSocketWrapper != null && webSocketWrapper.isConnectionOpened();
    }
}
