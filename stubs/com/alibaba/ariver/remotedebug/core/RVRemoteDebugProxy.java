// Stand-in for the Ariver remote-debug proxy type (not served): where and whether a page is debugged remotely.
package com.alibaba.ariver.remotedebug.core;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVRemoteDebugProxy extends Proxiable {
    String getRemoteDebugWebSocketUrlForDebug(String appId, String pageUri);

    String getRemoteDebugWebSocketUrl(String appId, String pageUri);

    boolean tyroRequestHasPermission(String appId, String pageUri);

    boolean enableTyroBlock(String pageUri);

    boolean supportRemoteDebug(String pageUri);
}
