/*
 * Answers the remote debug framework from configuration. Both WebSocket URL methods read
 * "remote_debug_server" and return null when it is unset. Debug mode is on only when
 * "remote_debug_mode" is exactly "1", its default. The permission and tyro block checks return
 * true for any input.
 */
package com.mpaas.mriver.integration.debug;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;

/**
 *  远程调试支持
 */
public class MRRemoteDebugProxy implements RVRemoteDebugProxy {
    /**
     * DebugWebsocket 服务
     */
    @Override
    public String getRemoteDebugWebSocketUrlForDebug(String appId, String pageUri) {
        return getRemoteDebugWebSocketUrl(appId, pageUri);
    }

    /**
     * 远程调试服务
     */
    @Override
    public String getRemoteDebugWebSocketUrl(String appId, String pageUri) {
        // 通过Config服务获取WebSocket
        return RVProxy.get(RVConfigService.class).getConfig("remote_debug_server", null);
    }

    /**
     * tyro 请求权限，始终允许
     */
    @Override
    public boolean tyroRequestHasPermission(String appId, String pageUri) {
        return true;
    }

    /**
     * 是否启用 tyro block，始终启用
     */
    @Override
    public boolean enableTyroBlock(String pageUri) {
        return true;
    }

    /**
     * 返回开关，来判断是否是可以支持远程调试模式。默认为 "1"（支持）。
     */
    @Override
    public boolean supportRemoteDebug(String pageUri) {
        // A configured value such as "true" or "0" disables debugging, since only the exact string
        // "1" passes.
        String debug = RVProxy.get(RVConfigService.class).getConfig("remote_debug_mode", "1");
        RVLogger.d(":RVRemoteDebugProxyImpl", "supportRemoteDebugMode: "+debug);
        return "1".equals(debug);
    }
}
