// Stand-in for the Ariver engine setup callback (not served): whether the engine's runtime loaded.
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineSetupCallback {
    void setupResult(boolean success, String message);
}
