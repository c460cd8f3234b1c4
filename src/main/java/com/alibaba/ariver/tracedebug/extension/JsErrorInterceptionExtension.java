// The trace debug's JS error extension (missing; written from its caller, TraceDebugEngineImpl, which registers it
// with the app's reporter for "TB" clients): the engine's JS error point names no call, so it holds the reporter.
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;

public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {
    private final TraceDataReporter reporter;

    public JsErrorInterceptionExtension(TraceDataReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
