// Stand-in for the Ariver engine init callback (not served): whether the engine could start the app.
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineInitCallback {
    void initResult(boolean success, String message);
}
