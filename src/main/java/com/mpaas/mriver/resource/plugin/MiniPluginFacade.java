/*
 * Declares the remote calls used to fetch mini-program plugin data. getMiniPluginInfo sends a
 * MiniPluginRequestPB and receives a MiniPluginRespPB listing plugin id, version and download URL.
 * queryValidPlugins pairs its own request and response messages. Each method is bound by
 * @OperationType to a named remote operation and marked @SignCheck.
 */
package com.mpaas.mriver.resource.plugin;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.mpaas.mriver.resource.plugin.model.MiniPluginRequestPB;
import com.mpaas.mriver.resource.plugin.model.MiniPluginRespPB;
import com.mpaas.mriver.resource.plugin.model.QueryValidPluginsRequestPbPB;
import com.mpaas.mriver.resource.plugin.model.ValidPluginsRespPbPB;

public interface MiniPluginFacade {
    /**
     * 查询小应用插件信息
     */
    @OperationType("alipay.client.getMiniPluginInfo")
    @SignCheck
    MiniPluginRespPB getMiniPluginInfo(MiniPluginRequestPB miniPluginRequest);

    /**
     * Uses the same annotation pattern as getMiniPluginInfo, with the operation name selecting the
     * server-side handler.
     */
    @OperationType("alipay.client.queryValidPlugins")
    @SignCheck
    ValidPluginsRespPbPB queryValidPlugins(QueryValidPluginsRequestPbPB validPluginsRequestPb);
}
