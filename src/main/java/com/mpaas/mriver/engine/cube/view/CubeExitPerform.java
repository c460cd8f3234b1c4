/*
 * Exit handling for cube renders that turns off the base class's destroy-time JS API collection
 * and DSL error check; the matching hooks are overridden with empty bodies so they do nothing if
 * called.
 */
package com.mpaas.mriver.engine.cube.view;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.common.CommonExitPerform;
import com.alibaba.fastjson.JSONObject;

public class CubeExitPerform extends CommonExitPerform {

    public CubeExitPerform(Render render) {
        super(render);
    }

    @Override
    protected boolean needCollectDestroyJsApi() {
        return false;
    }

    @Override
    protected void handleCollectedApi(String ext, JSONObject extras) {

    }

    @Override
    protected boolean needCheckDslError() {
        return false;
    }

    @Override
    protected void checkDslErrorAndExit(ExitCallback callback) {

    }

}
