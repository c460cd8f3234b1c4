/*
 * Connects a Cube page to the NebulaX and legacy H5 bridge layers in both directions. Calls toward
 * the page, through the send-to-view and sendToWeb methods, first pass through fillPageParams,
 * which stamps in the page URL, view id and app instance id. They then go to CKApp.callJsBridge,
 * whose return value is handed to any callback. Calls toward native code become an H5Event and are
 * delegated to an H5BridgeImpl built around the legacy web view adapter's view, with
 * H5BridgeContextAdapter carrying answers back through the BridgeResponseHelper.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.CommonEngineBridge;
import com.alipay.mobile.nebulax.engine.cube.legacy.LegacyCubeH5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.cube.view.NXCubeView;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;

public class CubeNXBridge extends CommonEngineBridge implements H5Bridge {

	/**
	 * Handles native-bound calls, monitoring and release; created once per bridge in the
	 * constructor.
	 */
	private H5Bridge h5Bridge;

	private CKApp ckApp;

	private NXCubeView nxPageHandle;
	
	public CubeNXBridge(Node node, NXCubeView nxView, CKApp app, H5Page h5Page, final LegacyCubeH5WebViewAdapter webViewAdapter) {
		super(node);
		this.ckApp = app;
		this.nxPageHandle = nxView;
		// The anonymous H5WebView asks the adapter for its view on each getView call rather than
		// capturing a view at construction.
		this.h5Bridge = new H5BridgeImpl(new H5WebView(){
            @Override
            public View getView() {
                return webViewAdapter.getView();
            }
        }, h5Page);
	}

    /**
     * 将data参数的值拷贝到syncMessage，然后移除data属性
     * @param msgData
     */
	private void moveDataToSyncMessage(JSONObject msgData) {
        // For example, {"data":"abc","x":1} becomes {"x":1,"syncMessage":"abc"}; a missing data
        // key yields an empty syncMessage through the default.
        String data = JSONUtils.getString(msgData, "data", "");
        msgData.remove("data");
        msgData.put("syncMessage", data);
    }

	private JSONObject fillPageParams(JSONObject params) {
		if (params == null) {
			params = new JSONObject();
		}
		// If params holds a nested data object, the page fields go into it, otherwise into the top
		// level; either way the outer object is returned. For example, {"data":{"k":1}} becomes
		// {"data":{"k":1,"pageName":…,"instanceId":…,"appInstanceId":…}}, and a null params
		// becomes a new object holding only those three fields.
		JSONObject dataParams = params.getJSONObject("data");
		JSONObject targetParams = dataParams == null ? params : dataParams;
		targetParams.put("pageName", nxPageHandle.getPageUrl());
		targetParams.put("instanceId", nxPageHandle.getViewId());
        targetParams.put("appInstanceId", ckApp.getAppInstanceId());
        return params;
    }

	@Override
	public void platformKernelExecuteSendToView(ViewCallContext viewCallContext) {
        // Without an action there is nothing to call in the page, so the call is dropped with an
        // error log.
        if (viewCallContext == null || TextUtils.isEmpty(viewCallContext.getAction())) {
            NXLogger.e("NebulaXEngine.CubeNXBridge", "cube platformKernelExecuteSendToView "
                    + " context is null or action is empty");
            return;
        }
        // Any exception from filling params or from the Cube call is logged and swallowed here
        // rather than passed to the caller.
        try {
            // revise params
            JSONObject params = viewCallContext.getParam();
            params = fillPageParams(params);
            //add log
            NXLogger.d("NebulaXEngine.CubeNXBridge", "cube sendToView, action=" + viewCallContext.getAction() + ",  params=" + params);
            ckApp.callJsBridge(viewCallContext.getAction(), params);
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeNXBridge", "cube callJsBridge exception", e);
        }
	}

	@Override
	public void platformKernelExecuteSendToViewWithCallback(String action, JSONObject params, final SendToViewCallback callback) {
		try {
			params = fillPageParams(params);
			NXLogger.d("NebulaXEngine.CubeNXBridge", "cube sendToView, action=" + action + ",  params=" + params);
			// callJsBridge returns its result directly, and that result goes straight to the
			// callback; the callback is skipped if an exception is thrown first.
			JSONObject jsObject = ckApp.callJsBridge(action, params);

			if (callback != null) {
				SendToViewResult result = new SendToViewResult();
				result.jsonObject = jsObject;
				callback.onCallBack(result);
			}
		} catch (Exception e) {
			NXLogger.e("NebulaXEngine.CubeNXBridge", "cube callJsBridge exception", e);
		}
	}

	@Override
	public BridgeResponseHelper generateDefaultResponseHelper(BridgeContext nxContext) {
		NXLogger.d("NebulaXEngine.CubeNXBridge", "cube generate Default BridgeResponseHelper, no callback");
        // Used when the caller supplied no response helper: AsyncJsResponse gets placeholder
        // identifiers and a null JS callback.
        return new BridgeResponseHelper(new AsyncJsResponse("default", "default", "default" , null));
	}

	@Override
	public void platformKernelExecuteSendToNative(BridgeContext nxContext, BridgeResponseHelper responseHelper) {
		H5Event.Builder builder = new H5Event.Builder();
		// Every event is sent as type call with keepCallback false, copying the name, params,
		// node, id, source and worker-thread flag from the context; a node that is not an
		// H5CoreNode makes the cast throw.
		builder.action(nxContext.getName()).param(nxContext.getParams()).target((H5CoreNode) nxContext.getNode()).type("call")
				.id(nxContext.getId()).keepCallback(false).eventSource(nxContext.getSource())
				.dispatcherOnWorkerThread(nxContext.isDispatcherOnWorkerThread());
		H5Event event = builder.build();
		// The adapter ties the answer back to this bridge and to the caller's response helper.
		H5BridgeContextAdapter bridgeContext = new H5BridgeContextAdapter(this, responseHelper);
		h5Bridge.sendToNative(event, bridgeContext);
	}

    @Override
    public void monitorBridgeLog(String action, JSONObject params, String callbackId) {
        h5Bridge.monitorBridgeLog(action, params, callbackId);
    }

    @Override
    public void onRelease() {
        h5Bridge.onRelease();
    }

    @Override
    public void sendDataWarpToWeb(String action, JSONObject params, H5CallBack callback) {
        // Page fields are filled in before wrapData is applied.
        params = fillPageParams(params);
        params = wrapData(params);
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube sendtoView action=" + action + ",  params=" + params);
        JSONObject result = ckApp.callJsBridge(action, params);
        if (callback != null) {
            callback.onCallBack(result);
        }
    }

    @Override
    public void sendToNative(H5Event event) {
        h5Bridge.sendToNative(event);
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext bc) {
        h5Bridge.sendToNative(event, bc);
    }

    @Override
    public void sendToWeb(H5Event event) {
        JSONObject params = event.getParam();
        params = fillPageParams(params);
        //add log
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube legacy sendtoView action=" + event.getAction() + ",  params=" + params);
        // Unlike the callback variant below, this discards the page's return value.
        ckApp.callJsBridge(event.getAction(), params);
    }

    @Override
    public void sendToWeb(String action, JSONObject params, H5CallBack callback) {
        // For syncMessage actions the data string is moved first, so fillPageParams then finds no
        // nested data object and writes the page fields at the top level.
        if (action.startsWith("syncMessage")) {
            moveDataToSyncMessage(params);
        }
        params = fillPageParams(params);
        //add log
        NXLogger.d("NebulaXEngine.CubeNXBridge", "cube legacy sendtoView action=" + action + ",  params=" + params);
        JSONObject result = ckApp.callJsBridge(action, params);
        if (callback != null) {
            callback.onCallBack(result);
        }
    }
}
