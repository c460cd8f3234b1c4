/*
 * Back handling for the render: it never navigates, only reports false to the callback, and does
 * nothing when the callback is null.
 */
package com.mpaas.mriver.engine;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;

/**
 * Back key event handler for mini program
 *
 */
public class MRCommonBackPerform extends CommonBackPerform {

    public MRCommonBackPerform(Render proxy) {
        super(proxy);
    }

    @Override
    protected void performBack(GoBackCallback callback) {
        if (callback != null) {
            callback.afterProcess(false);
        }
    }
}
