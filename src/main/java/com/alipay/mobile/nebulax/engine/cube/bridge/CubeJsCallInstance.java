/*
 * Routes JavaScript API calls from a Cube app into the native bridge, either blocking for the
 * answer or handing it to a JS callback. callSync and callAsync both drop a null context or an
 * empty method name, then choose a target by pageInstanceId: an empty id uses the app-level
 * EngineProxy and its EngineBridge, and any other id uses the NXView that findView resolves and
 * that view's own bridge. Synchronous calls must first pass hasSyncPermission, which checks the
 * name against a configured list or a built-in default. They then wait up to 2000 ms for the
 * bridge's sendBack to fill a one-slot array. Asynchronous calls give the JS callback to
 * AsyncJsResponse instead of waiting.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.common.registry.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.common.matcher.ApiNameMatcher;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import java.util.concurrent.CountDownLatch;

/**
 * nativeInterface  -->   ckApp.js.(call)native
 */
public class CubeJsCallInstance {
	/**
	 * Built lazily by getDefaultSyncApiList and kept for the instance's life; it is consulted only
	 * when the configured list parses to null or empty.
	 */
	private JSONArray defaultSyncApiList;

	private CubeJsCallInstance(){}
	
	private static CubeJsCallInstance instance = null;
	
	/**
	 * Creates the instance on first call and reuses it afterwards, so every caller shares the
	 * cached default list.
	 */
	public static CubeJsCallInstance getInstance() {
		if (instance == null) {
			instance = new CubeJsCallInstance();
		}
		return instance;
	}
	
	/**
	 * 主要以appInstanceId&pageInstanceId获取view
	 * 
	 * @param appInstanceId
	 * @param pageInstanceId
	 * @return
	 */
	private NXView findView(String appInstanceId, String pageInstanceId) {
		EngineProxy proxy = EngineProxyRegistry.getInstance().getEngineProxy(CubeEngine.class, appInstanceId);
		// No registered Cube engine proxy gives null; an empty pageInstanceId selects the top view
		// instead of looking up a view by id.
		if (proxy == null) {
			return null;
		} else if (TextUtils.isEmpty(pageInstanceId)) {
			// 获取顶部的 view
			return proxy.getTopView();
		} else {
			return proxy.getByViewId(pageInstanceId);
		}
	}
	
	/**
	 * 同步调用jsApi,前提  pageInstanceId不能为空
	 * 
	 * @param appInstanceId
	 * @param pageInstanceId
	 * @param jsApiContext
	 * @return
	 */
	private JSONObject callSyncByViewId(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
		String action = jsApiContext.getJsMethodName();
		
		NXView tinyNXView = findView(appInstanceId, pageInstanceId);
		
		// A missing view yields null, whereas a refused permission in callSync yields an error
		// object.
		if (null == tinyNXView) {
			NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync call jsApi nxview is null \u3002appInstanceId=" + appInstanceId+", pageInstanceId="+pageInstanceId);
			return null;
		}
		
		NXBridge cubeNXBridge =  tinyNXView.getNebulaXBridge();
		
		Node cNode = tinyNXView.getNode();
		
		BridgeContext.Builder cubeContextBuilder = new BridgeContext.Builder();
		String callbackId = jsApiContext.getCallbackId();
		// The JS callback id becomes the bridge context id, and both the view and its node are
		// attached; the app-level path attaches only the node.
		cubeContextBuilder.name(action).params(jsApiContext.getJsParams()).nebulaXView(tinyNXView).node(cNode).id(callbackId);
		
		BridgeContext cubeContext = cubeContextBuilder.build();
		// starts closed; an answer sent back before block() leaves it open
		final ConditionVariable condition = new ConditionVariable();

		// One-element array so the anonymous callback can write the answer into this method's
		// frame.
		final JSONObject[] result = { null };
		cubeNXBridge.sendToNative(cubeContext, new BridgeResponseHelper(new InnerBridgeResponse() {
			@Override
			public boolean sendBack(JSONObject resultData, boolean isKeppCallback) {
				try {
					result[0] = resultData;
				} catch (Exception e) {
					NXLogger.e("NebulaXEngine.CubeJsCallInstance", " cube nx bridge sendback exception", e);
				} finally {
					// Opening in finally releases the waiting thread even if storing the result
					// throws.
					condition.open();
				}
				return true;
			}
		}));

		// Waits at most 2000 ms; if sendBack has not run by then, the method returns null.
		condition.block(2000);
		
		return result[0];
	}
	
	/**
	 * 同步调用jsApi,前提: pageInstanceId可以为空
	 * 
	 * @param appInstanceId
	 * @param jsApiContext
	 * @return
	 */
	private JSONObject callSyncByAppId(String appInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {

		String action = jsApiContext.getJsMethodName();
		
		EngineProxy engineProxy = getEngineProxy(appInstanceId);
		
		if (null == engineProxy) {
			NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync call jsApi engineProxy is null \u3002appInstanceId=" + appInstanceId);
			return null;
		}
		
		EngineBridge tinyEngineBridge = engineProxy.getEngineBridge();
		if (null == tinyEngineBridge) {
			NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync call jsApi engineBridge is null \u3002appInstanceId=" + appInstanceId);
			return null;
		}
		
		BridgeContext.Builder context = new BridgeContext.Builder();
		String callbackId = jsApiContext.getCallbackId();
		// No view is attached on this path, only the engine proxy's node.
		context.name(action).params(jsApiContext.getJsParams()).node(engineProxy.getNode()).id(callbackId);
		
		BridgeContext nxContext = context.build();
		
		final ConditionVariable condition = new ConditionVariable();
		// The latch records whether sendBack has already run, so the wait below can be skipped
		// when the bridge answers synchronously inside sendToNative.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		final JSONObject[] result = { null };

		tinyEngineBridge.sendToNative(nxContext, new BridgeResponseHelper(new InnerBridgeResponse() {
			@Override
			public boolean sendBack(JSONObject resultData, boolean isKeppCallback) {
				try {
					result[0] = resultData;
				} catch (Exception e) {
					NXLogger.e("NebulaXEngine.CubeJsCallInstance", " cube nx bridge sendback exception", e);
				} finally {
					countDownLatch.countDown();
					condition.open();
				}
				return true;
			}
		}));
		
		// A count of 0 means the answer is already in result[0]; otherwise the condition is closed
		// and the thread blocks for up to 2000 ms, returning null on timeout.
		if (countDownLatch.getCount() > 0) {
			condition.close();
            condition.block(2000);
		}
		
		NXLogger.d("NebulaXEngine.CubeJsCallInstance", "cube jsapi send back , methodName="+action+", appInstanceId=" + appInstanceId + ", result="
		        + result[0] + "  keepCallback=");
		
		return result[0];
	}


	/**
	 * 同步调用jsApi
	 * 
	 * @param appInstanceId
	 * @param pageInstanceId
	 * @param jsApiContext
	 * @return
	 */
	public JSONObject callSync(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {

		// A null context or an empty method name returns null before any permission check or
		// logging of params.
		if (null == jsApiContext || TextUtils.isEmpty(jsApiContext.getJsMethodName())) {
			NXLogger.d("NebulaXEngine.CubeJsCallInstance", "jsApiContext  is null");
			return null;
		}

		NXLogger.d("NebulaXEngine.CubeJsCallInstance",
				"call js api sycn, action=" + jsApiContext.getJsMethodName() + ",  params=" + jsApiContext.getJsParams());
		
		// 判断是否有同步jsAPI权限
		boolean syncpermission = hasSyncPermission(jsApiContext.getJsMethodName());
		NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync hasPermission "+ syncpermission);
		if (!syncpermission) {
			// A refused call gets the bridge's FORBIDDEN_ERROR object rather than null, so the
			// caller can tell a refusal from a missing answer.
			return (JSONObject) BridgeResponse.FORBIDDEN_ERROR.get();
		}

		// An empty page id routes to the app-level engine bridge; any other id must resolve to a
		// view, or the call yields null.
		if (TextUtils.isEmpty(pageInstanceId)) {
			return callSyncByAppId(appInstanceId, jsApiContext);
		} else {
			return callSyncByViewId(appInstanceId, pageInstanceId, jsApiContext);
		}
	}
	
	// 异步调用jsAPI
	public void callAsync(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
		// Returns nothing; on each early exit below the failure is only logged, and the JS
		// callback is never invoked.
		String msg = null;
		if (null == jsApiContext || TextUtils.isEmpty(jsApiContext.getJsMethodName())) {
			msg = "jsApiContext  is null";
			NXLogger.d("NebulaXEngine.CubeJsCallInstance", msg);
			return;
		}
		BridgeContext.Builder context = new BridgeContext.Builder();
		String callbackId = jsApiContext.getCallbackId();
		if (TextUtils.isEmpty(pageInstanceId)) {
			EngineProxy engineProxy = getEngineProxy(appInstanceId);
			if (null == engineProxy) {
				msg = "async call jsApi engineProxy is null \u3002appInstanceId=" + appInstanceId;
				NXLogger.d("NebulaXEngine.CubeJsCallInstance", msg);
				return;
			}
			EngineBridge tinyEngineBridge =  engineProxy.getEngineBridge();
			if (null == tinyEngineBridge) {
				msg = "async call jsApi engineBridge is null \u3002appInstanceId=" + appInstanceId;
				NXLogger.d("NebulaXEngine.CubeJsCallInstance", msg);
				return;
			}
			context.name(jsApiContext.getJsMethodName()).params(jsApiContext.getJsParams()).node(engineProxy.getNode()).id(callbackId);

			// The JS callback travels inside AsyncJsResponse together with the method name and
			// both ids, instead of being awaited here.
			tinyEngineBridge.sendToNative(context.build(), new BridgeResponseHelper(new AsyncJsResponse(
                    jsApiContext.getJsMethodName(), appInstanceId, pageInstanceId, jsApiContext.getJsApiCallback())));
		} else {
			NXView tinyNXView = findView(appInstanceId, pageInstanceId);
			if (null == tinyNXView) {
				msg = "async call jsApi nxview is null ,exit\u3002appInstanceId=" + appInstanceId+", pageInstanceId="+pageInstanceId;
				NXLogger.d("NebulaXEngine.CubeJsCallInstance", msg);
				return;
			}
			context.name(jsApiContext.getJsMethodName()).params( jsApiContext.getJsParams()).nebulaXView(tinyNXView).node(tinyNXView.getNode()).id(callbackId);

			BridgeContext cubeContext = context.build();
			tinyNXView.getNebulaXBridge().sendToNative(cubeContext, new BridgeResponseHelper(
						new AsyncJsResponse(jsApiContext.getJsMethodName(), appInstanceId, pageInstanceId , jsApiContext.getJsApiCallback())));
		}
	}

	/**
	 * Does the same registry lookup as the first step of findView and returns the result
	 * unchanged, which is null when nothing is registered.
	 */
	private EngineProxy getEngineProxy(String appInstanceId) {
		EngineProxy engineProxy = EngineProxyRegistry.getInstance().getEngineProxy(CubeEngine.class, appInstanceId);
		if (engineProxy == null) {
			return null;
		} else {
			return engineProxy;
		}
	}
	
	/**
	 * Built once on first use: ten storage and system-info entries plus three common ones.
	 */
	private JSONArray getDefaultSyncApiList() {
		if (null == defaultSyncApiList) {
			defaultSyncApiList = new JSONArray();

			defaultSyncApiList.add("getSystemInfo");
			defaultSyncApiList.add("setAPDataStorage");
			defaultSyncApiList.add("getAPDataStorage");
			defaultSyncApiList.add("removeAPDataStorage");
			defaultSyncApiList.add("clearAPDataStorage");
			defaultSyncApiList.add("setTinyLocalStorage");
			defaultSyncApiList.add("getTinyLocalStorage");
			defaultSyncApiList.add("removeTinyLocalStorage");
			defaultSyncApiList.add("clearTinyLocalStorage");
			defaultSyncApiList.add("getTinyLocalStorageInfo");

			// common
			defaultSyncApiList.add("getStartupParams");
			defaultSyncApiList.add("internalAPI");
			defaultSyncApiList.add("measureText");
		}
		return defaultSyncApiList;
	}
	
	private boolean hasSyncPermission(String apiName) {

		// The config is read on every call. A parsed list that is null or empty falls back to the
		// built-in list, so a configured list replaces the defaults entirely rather than adding to
		// them.
		String config = NXProxy.get(NXConfigService.class).getConfig("H5_SWSYNCAPILIST", "[]");

		JSONArray swSyncApiList = JSONUtils.parseArray(config);
		if (swSyncApiList == null || swSyncApiList.isEmpty()) {
			swSyncApiList = getDefaultSyncApiList();
		}

		if (swSyncApiList == null || swSyncApiList.isEmpty()) {
			return false;
		}

        NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync  H5_SWSYNCAPILIST" + swSyncApiList.toJSONString());
		// The first entry that ApiNameMatcher accepts for apiName grants permission; if no entry
		// matches, the call is refused.
		for (int i = 0; i < swSyncApiList.size(); i++) {

			if (ApiNameMatcher.matches(swSyncApiList.getString(i), apiName)) {
				return true;
			}
		}

		return false;
	}
}
