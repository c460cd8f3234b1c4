// Stand-in for the Ariver worker type (not served): where an app's logic runs beside its renders;
// told once the first render can take its messages.
package com.alibaba.ariver.engine.api;

public interface Worker {
    void setRenderReady();
}
