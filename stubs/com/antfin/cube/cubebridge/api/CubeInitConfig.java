// Stand-in for the Cube engine SDK (not served): what the host hands the engine at init: its handlers, the
// V8 library path, the framework bytes and a preset script.
package com.antfin.cube.cubebridge.api;

import com.alipay.mobile.antcube.handler.CKConfigHandler;
import com.antfin.cube.platform.handler.ICKEventListener;
import com.antfin.cube.platform.handler.ICKExceptionHandler;
import com.antfin.cube.platform.handler.ICKImageHandler;
import com.antfin.cube.platform.handler.ICKJsApiHandler;
import com.antfin.cube.platform.handler.ICKLogHandler;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;
import com.antfin.cube.platform.handler.ICKRequestHandler;

public class CubeInitConfig {
    public final ICKJsApiHandler jsApiHandler;
    public final ICKImageHandler imageLoaderHandler;
    public final ICKRequestHandler requestHandler;
    public final ICKExceptionHandler exceptionHandler;
    public final String v8LibraryPath;
    public final byte[] frameworkBytes;
    public final ICKLogHandler logHandler;
    public final ICKPerformanceHandler performanceHandler;
    public final ICKEventListener eventHandler;
    public final CKConfigHandler configHandler;
    public final String presetScript;

    private CubeInitConfig(Builder b) {
        jsApiHandler = b.jsApiHandler;
        imageLoaderHandler = b.imageLoaderHandler;
        requestHandler = b.requestHandler;
        exceptionHandler = b.exceptionHandler;
        v8LibraryPath = b.v8LibraryPath;
        frameworkBytes = b.frameworkBytes;
        logHandler = b.logHandler;
        performanceHandler = b.performanceHandler;
        eventHandler = b.eventHandler;
        configHandler = b.configHandler;
        presetScript = b.presetScript;
    }

    public static class Builder {
        private ICKJsApiHandler jsApiHandler;
        private ICKImageHandler imageLoaderHandler;
        private ICKRequestHandler requestHandler;
        private ICKExceptionHandler exceptionHandler;
        private String v8LibraryPath;
        private byte[] frameworkBytes;
        private ICKLogHandler logHandler;
        private ICKPerformanceHandler performanceHandler;
        private ICKEventListener eventHandler;
        private CKConfigHandler configHandler;
        private String presetScript;

        public Builder setJsApiHandler(ICKJsApiHandler handler) {
            jsApiHandler = handler;
            return this;
        }

        public Builder setImageLoaderHandler(ICKImageHandler handler) {
            imageLoaderHandler = handler;
            return this;
        }

        public Builder setRequestHandler(ICKRequestHandler handler) {
            requestHandler = handler;
            return this;
        }

        public Builder setExceptionHandler(ICKExceptionHandler handler) {
            exceptionHandler = handler;
            return this;
        }

        public Builder setV8LibraryPath(String path) {
            v8LibraryPath = path;
            return this;
        }

        public Builder setFrameworkBytes(byte[] bytes) {
            frameworkBytes = bytes;
            return this;
        }

        public Builder setLogHandler(ICKLogHandler handler) {
            logHandler = handler;
            return this;
        }

        public Builder setPerformanceHandler(ICKPerformanceHandler handler) {
            performanceHandler = handler;
            return this;
        }

        public Builder setEventHandler(ICKEventListener handler) {
            eventHandler = handler;
            return this;
        }

        public Builder setConfigHandler(CKConfigHandler handler) {
            configHandler = handler;
            return this;
        }

        public Builder setPresetScript(String script) {
            presetScript = script;
            return this;
        }

        public CubeInitConfig build() {
            return new CubeInitConfig(this);
        }
    }
}
