package com.mpaas.mriver.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;

import java.util.Arrays;

/**
 * Bridge manifests of the mriver JS API bundle that the integration manifest registers.
 */
public class JsapiBridgeManifestFactory {

    /** The mini-program local storage and plugin storage APIs, answered per app. */
    public static RVManifest.BridgeExtensionManifest getStorageBridgeManifest() {
        return RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.storage.TinyAppStorageBridgeExtension",
                Arrays.asList("setTinyLocalStorage", "removeTinyLocalStorage", "getTinyLocalStorage",
                        "clearTinyLocalStorage", "getTinyLocalStorageInfo", "setPluginStorage",
                        "removePluginStorage", "getPluginStorage", "clearPluginStorage",
                        "getPluginStorageInfo", "sendTinyLocalStorageToIDE"),
                App.class);
    }
}
