// Stand-in for the Ariver embed view performance reporter type (not served): hears when an embedded
// view has drawn its content.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedPerformanceReporter {
    void onRenderFinished(long time);
}
