// Stand-in for the Ariver render exit handling base (not served): the steps a render takes on exit, each
// engine writing its own (JS APIs to call on destroy, the DSL error check).
package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.fastjson.JSONObject;

public abstract class CommonExitPerform {
    private final Render render;

    public CommonExitPerform(Render render) {
        this.render = render;
    }

    public Render getRender() {
        return render;
    }

    protected abstract boolean needCollectDestroyJsApi();

    protected abstract void handleCollectedApi(String api, JSONObject params);

    protected abstract boolean needCheckDslError();

    protected abstract void checkDslErrorAndExit(ExitCallback callback);
}
