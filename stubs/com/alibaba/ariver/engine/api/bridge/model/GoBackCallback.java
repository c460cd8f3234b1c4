// Stand-in for the Ariver render's back answer (not served): handled = the render went back itself.
package com.alibaba.ariver.engine.api.bridge.model;

public interface GoBackCallback {
    void afterProcess(boolean handled);
}
