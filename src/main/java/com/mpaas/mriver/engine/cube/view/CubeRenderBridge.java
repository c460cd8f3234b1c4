/*
 * Forwards render-bound calls to a CKView's JS bridge. executeSendToRender normalizes the
 * parameters, reshapes syncMessage actions, stamps page, render and app instance ids through
 * warpCubeWebResp, then calls callJsBridge and hands the result to the callback.
 */
package com.mpaas.mriver.engine.cube.view;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.antfin.cube.cubecore.api.CKView;

public class CubeRenderBridge extends BaseRenderBridgeImpl {
    private static final String TAG = "NebulaX.AriverEngine:CubeRenderBridge";
    /**
     * The cube view every message is delivered to; set once in the constructor.
     */
    private CKView mCKView;

    public CubeRenderBridge(CKView ckView, Node node) {
        super(node);
        this.mCKView = ckView;
    }

    /**
     * When params holds a "data" object the ids go into it, otherwise into params itself; either
     * way the outer object is returned and mutated in place.
     */
    private JSONObject warpCubeWebResp(Render render, JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }

        JSONObject data = params.getJSONObject("data");
        JSONObject jsParams = null == data ? params : data;
        jsParams.put("pageName", render.getCurrentUri());
        jsParams.put("instanceId", render.getRenderId());
        jsParams.put("appInstanceId", mCKView.getAppInstanceId());

        return params;
    }

    /**
     * Moves "data" to "syncMessage" as a string, "" when absent, so warpCubeWebResp then stamps
     * the ids at the top level.
     */
    private void wrapSyncMessage(JSONObject params) {
        String syncMessage = JSONUtils.getString(params, "data", "");
        params.remove("data");
        params.put("syncMessage", syncMessage);
    }

    @Override
    public void executeSendToRender(RenderCallContext context, SendToRenderCallback callback) {

        // An invalid context is only logged; the callback is not invoked.
        if (context == null || TextUtils.isEmpty(context.getAction())) {
            RVLogger.e(TAG, "cube platformKernelExecuteSendToView  context is null or action is empty");
            return;
        }

        JSONObject params = context.getParam() != null ? context.getParam() : new JSONObject();
        if (context.getAction().startsWith("syncMessage")) {
            wrapSyncMessage(params);
        }

        try {
            JSONObject warpParams = warpCubeWebResp(context.getTarget(), params);
            RVLogger.d(TAG, "cube sendToView, action=" + context.getAction() + ",  params=" + warpParams);

            JSONObject cubeResult = mCKView.callJsBridge(context.getAction(), warpParams);

            // when callback is not null, callback with the cube res
            if (callback != null) {
                RVLogger.d(TAG, "cube sendToView, action=" + context.getAction() + ",  return=" + cubeResult);
                // A null bridge result is replaced by an empty object so the callback always gets
                // a non-null value.
                if(cubeResult != null){
                    callback.onCallBack(cubeResult);
                } else {
                    callback.onCallBack(new JSONObject());
                }
            }
        } catch (Exception ex) {
            // Any exception from wrapping or from the bridge is logged and the callback is not
            // called.
            RVLogger.e(TAG, "cube callJsBridge exception", ex);
        }
        return;
    }
}
