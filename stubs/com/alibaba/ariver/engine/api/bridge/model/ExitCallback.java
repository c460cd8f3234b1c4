// Stand-in for the Ariver render's exit answer (not served): handled = the render stopped the exit.
package com.alibaba.ariver.engine.api.bridge.model;

public interface ExitCallback {
    void afterProcess(boolean handled);
}
