// Stand-in for the mPaaS init param (com.mpaas.core.MPInitParam, not served): the callback run
// after init and the components' own params, looked up by their name.
package com.mpaas.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class MPInitParam {
    public interface MPCallback {
        void onInit();
    }

    private MPCallback callback;
    private final Map<String, ComponentInitParam> componentParams = new LinkedHashMap<>();

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public MPInitParam setCallback(MPCallback callback) {
        this.callback = callback;
        return this;
    }

    public MPCallback getCallback() {
        return callback;
    }

    public MPInitParam addComponentInitParam(ComponentInitParam param) {
        componentParams.put(param.getName(), param);
        return this;
    }

    public ComponentInitParam getComponentInitParam(String name) {
        return componentParams.get(name);
    }
}
