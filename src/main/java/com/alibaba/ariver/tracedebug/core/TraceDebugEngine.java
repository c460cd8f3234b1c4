// The Ariver trace debug engine type (missing; written from its callers): the trace debug of the running app;
// TraceDebugEngineImpl in the tree is the one made.
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.tracedebug.core.TraceDebugEngineImpl")
public interface TraceDebugEngine extends Proxiable {
    void clearWebViewCache(Page page);

    void forceSetWebSocketAddr(String wsUrl);

    String getClientType();

    TraceDebugMode getDebugMode();

    TraceDataReporter getReporter();

    void init(Page page);

    void initialTraceDebug(Page page, long timestamp);

    void install(App app, Bundle extra, TraceDebugMode mode);

    boolean isActive();

    boolean isConnected();

    void uninstall(App app);
}
