/*
 * Forwards JavaScript API calls from the Cube side to the Ariver native bridge. Asynchronous calls
 * return their results through CubeBridgeResponse. Synchronous calls block the calling thread
 * until the bridge callback fires or a timeout passes. With a page id, a call goes to that page's
 * Render; without one, it goes to the engine's bridge, using the app's active page, or else the
 * engine node, as context. On the engine path, a config-driven set of blocked API names waits for
 * a page to become ready when no page is active. Synchronous calls are limited to an allow-list
 * that is read once and cached on the singleton.
 */
package com.mpaas.mriver.engine.cube.bridge;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.antfin.cube.platform.handler.ICKJsApiHandler.JsApiContext;
import com.mpaas.mriver.engine.cube.utils.CubeUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class CubeJsCallInstance {
    /**
     * Default wait in milliseconds. It is used when waiting for a page, and for a sync call whose
     * params carry no nonzero blockTimeout.
     */
    private static final int TIMEOUT = 2000;
    private static final String TAG = "NebulaX.AriverEngine:CubeJsCallInstance";
    /**
     * Created lazily on the first getInstance call and returned on every later call.
     */
    private static CubeJsCallInstance instance;
    /**
     * API names that, on the engine path with no active page, must wait for a page to become
     * ready. The set is filled once, when the class loads, from the "nebulax_cube_blockApi" config
     * array, with each element cast to String.
     */
    private static Set<String> blockApis =  new HashSet<String>();
    /**
     * Cached sync allow-list. It stays null until isHasPermission first runs; after that, the
     * config is not read again.
     */
    List<Object> syncJsApi= null;
    static {
        JSONArray configArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("nebulax_cube_blockApi");
        if (configArray != null && !configArray.isEmpty()) {
            for (Object object : configArray ) {
                blockApis.add((String) object);
            }
        }
    }

    private CubeJsCallInstance() {
    }
    /**
     * Fallback allow-list, used when the configured list is missing or empty.
     */
    private List<Object> getDftSyncJsApiArray(){
        return Arrays.asList("getSystemInfo", "setAPDataStorage", "getAPDataStorage", "removeAPDataStorage", "clearAPDataStorage", "setTinyLocalStorage", "getTinyLocalStorage",
                "removeTinyLocalStorage", "clearTinyLocalStorage", "getTinyLocalStorageInfo", "getStartupParams", "internalAPI", "measureText", "tyroRequest");
    }
    public static CubeJsCallInstance getInstance() {
        if (instance == null) {
            instance = new CubeJsCallInstance();
        }
        return instance;
    }

    /**
     * Returns the CubeUtils lookup unchanged, so the result is null when no engine matches the id.
     */
    private RVEngine getTargetEngine(String appInstanceId) {
        RVEngine engine = CubeUtils.getTargetEngine(appInstanceId);
        if (engine == null) {
            return null;
        }
        return engine;
    }

    /**
     * A null or empty page id selects the engine's top render; any other id is looked up through
     * the engine router. The result is null when no engine matches the app id.
     */
    private Render getTargetNXView(String ownerAppId, String ownerPageId) {
        RVEngine engine = CubeUtils.getTargetEngine(ownerAppId);
        if (engine == null) {
            return null;
        }
        Render ret;
        if (TextUtils.isEmpty(ownerPageId)) {
            ret = engine.getTopRender();
        } else {
            ret = engine.getEngineRouter().getRenderById(ownerPageId);
        }
        return ret;
    }

    /**
     * Whether the api may be called synchronously; the allowed list comes from config
     * "H5_SWSYNCAPILIST", falling back to a default list.
     */
    private boolean isHasPermission(String name){
        // After the first call, every check reads only the cached list.
        if (this.syncJsApi != null) {
            return syncJsApi.contains(name);
        }
        JSONArray sWSyncApiListJson =
                JSONUtils.parseArray(RVProxy.get(RVConfigService.class).getConfig("H5_SWSYNCAPILIST", "[]"));

        // The default "[]" parses to an empty array, which is replaced below. So with no config
        // set, a name such as "measureText" is permitted through the default list.
        syncJsApi = sWSyncApiListJson;

        if (sWSyncApiListJson == null || sWSyncApiListJson.isEmpty()) {
            syncJsApi = getDftSyncJsApiArray();
        }
        return syncJsApi.contains(name);
    }

    /**
     * Engine-path sync call. It checks the engine, its bridge and an App ancestor, may wait for a
     * page, and then sends the call and waits for the callback. It returns null when any lookup
     * fails or when no callback arrives in time.
     */
    private JSONObject syncJsCall(String appId, JsApiContext jsApiContext) {
        RVEngine engineProxy = getTargetEngine(appId);
        if (engineProxy == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","sync call jsApi engineProxy is null 。appInstanceId=" + appId);
            return null;
        }
        NativeBridge engineBridge = engineProxy.getBridge();
        if (engineBridge == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","sync call jsApi engineBridge is null 。appInstanceId=" + appId);
            return null;
        }
        Node engineNode = engineProxy.getNode();
        if (engineNode == null || engineNode.bubbleFindNode(App.class) == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","async call jsApi engineNode is null 。appInstanceId=" + appId);
            return null;
        }

        App app = engineNode.bubbleFindNode(App.class);
        // For a blocked api with no active page, the calling thread waits, at most TIMEOUT ms,
        // until some page reports ready.
        if (app.getActivePage() == null && blockApis.contains(jsApiContext.getJsMethodName())) {
            final ConditionVariable pageSysLock = new ConditionVariable();
            // Closed before the listener is added, so block() cannot pass until onPageReady opens
            // it or the timeout passes.
            pageSysLock.close();
            app.addPageReadyListener(new App.PageReadyListener() {
                @Override
                public void onPageReady(Page page) {
                    pageSysLock.open();
                }
            });
            pageSysLock.block(TIMEOUT);
        }
        // Re-read after the optional wait, because a page may have become active in the meantime.
        Node currentNode = app.getActivePage();

        NativeCallContext.Builder builder = new NativeCallContext.Builder();
        String clientId = jsApiContext.getCallbackId();
        // Uses the engine node as context when there is still no active page, for example when the
        // page wait timed out.
        builder.name(jsApiContext.getJsMethodName()).params(jsApiContext.getJsParams()).node(currentNode != null ? currentNode : engineNode).id(clientId);
        NativeCallContext callContext = builder.build();
        final ConditionVariable syncLock = new ConditionVariable();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand its result back to this method.
        final JSONObject[] jsonObject = {null};
        engineBridge.sendToNative(callContext, new SendToNativeCallback() {
            @Override
            public void onCallback(final JSONObject data, boolean sync) {
                try {
                    jsonObject[0] = data;
                } catch (Exception e) {
                    RVLogger.e(TAG, " cube nx bridge sendback exception", e);
                } finally {
                    // Both release signals sit in finally, so a waiting thread is woken even if
                    // storing the data threw.
                    countDownLatch.countDown();
                    syncLock.open();
                }
            }
        });
        // If the bridge ran the callback inside sendToNative, the count is already zero and the
        // method returns at once without blocking.
        if (countDownLatch.getCount() > 0){
            syncLock.close();
            int timeOut;
            JSONObject jsParams=null;
            if (jsApiContext != null) {
                jsParams = jsApiContext.getJsParams();
            }
            if (null != jsParams) {
                // getIntValue yields 0 for a missing key, which maps to TIMEOUT. For example,
                // {"blockTimeout":500} waits 500 ms, while {} waits 2000 ms.
                timeOut = jsParams.getIntValue("blockTimeout");
                if (0 == timeOut) {
                    timeOut = TIMEOUT;
                }
            } else {
                timeOut = TIMEOUT;
            }
            // A timeout is only logged, and the method returns whatever the callback stored, which
            // is null if it never ran.
            if(!syncLock.block(timeOut)){
                RVLogger.e(TAG, "cubesynctimeout:" + jsApiContext.getJsMethodName());
            }
        }
        return jsonObject[0];
    }

    /**
     * Page-path sync call, aimed at the given page's render with that page as node. A callback
     * that has already opened the lock makes block return immediately, because ConditionVariable
     * stays open once opened.
     */
    private JSONObject syncJsCall(String ownerAppId, String ownerPageId, JsApiContext jsApiContext) {
        Render render = getTargetNXView(ownerAppId, ownerPageId);
        if (render == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","sync call jsApi nxview is null 。appInstanceId=" + ownerAppId + ", pageInstanceId=" + ownerPageId);
            return null;
        }
        // The render's page becomes the call's node, so the API runs in that page's context.
        DataNode currentNode = render.getPage();
        NativeCallContext.Builder builder = new NativeCallContext.Builder();
        String clientId = jsApiContext.getCallbackId();
        builder.name(jsApiContext.getJsMethodName()).params(jsApiContext.getJsParams()).render(render).node(currentNode).id(clientId);
        NativeCallContext callContext = builder.build();
        final ConditionVariable syncLock = new ConditionVariable();
        final JSONObject[] jsonObject = {null};

        render.getEngine().getBridge().sendToNative(callContext, new SendToNativeCallback() {
            @Override
            public void onCallback(final JSONObject data, boolean sync) {
                try {
                    jsonObject[0] = data;
                } catch (Exception e) {
                    RVLogger.e(TAG, " cube nx bridge sendback exception", e);
                } finally {
                    syncLock.open();
                }
            }
        });

        // Same timeout rule as the engine path: a nonzero blockTimeout from params, otherwise
        // TIMEOUT.
        int timeOut;
        JSONObject jsParams=null;
        if (jsApiContext != null) {
            jsParams = jsApiContext.getJsParams();
        }
        if (null != jsParams) {
            timeOut = jsParams.getIntValue("blockTimeout");
            if (0 == timeOut) {
                timeOut = TIMEOUT;
            }
        } else {
            timeOut = TIMEOUT;
        }

        if(!syncLock.block(timeOut)){
            RVLogger.e(TAG, "cubesynctimeout:" + jsApiContext.getJsMethodName());
        }
        // Null when the render is missing or when the callback did not run within the timeout.
        return jsonObject[0];
    }

    /**
     * Asynchronously forwards a cube js api call to the page's bridge, or to the engine's bridge
     * when no page id is given.
     */
    public void callJsApi(final String ownerAppId, final String ownerPageId, final JsApiContext jsApiContext) {
        // Calls without a method name are dropped, and the JS callback is never invoked.
        if (jsApiContext == null || TextUtils.isEmpty(jsApiContext.getJsMethodName())) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","jsApiContext  is null");
            return;
        }

        String clientId = jsApiContext.getCallbackId();
        final NativeCallContext.Builder builder = new NativeCallContext.Builder();
        // A non-empty page id goes straight to that page's render. If the render is unknown, the
        // method returns and nothing is sent.
        if(!TextUtils.isEmpty(ownerPageId)){
            Render render = getTargetNXView(ownerAppId, ownerPageId);
            if (render == null) {
                RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","async call jsApi nxview is null ,exit。appInstanceId=" + ownerAppId + ", pageInstanceId=" + ownerPageId);
                return;
            }
            builder.name(jsApiContext.getJsMethodName()).params(jsApiContext.getJsParams()).render(render).node(render.getPage()).id(clientId);
            NativeCallContext callContext = builder.build();
            // CubeBridgeResponse carries the method name, the ids and the JS callback, so the
            // bridge result reaches the caller asynchronously.
            render.getEngine().getBridge().sendToNative(callContext, new CubeBridgeResponse(jsApiContext.getJsMethodName(), ownerAppId, ownerPageId, jsApiContext.getJsApiCallback()));
            return;
        }
        final RVEngine engineProxy = getTargetEngine(ownerAppId);
        if (engineProxy == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","async call jsApi engineProxy is null 。appInstanceId=" + ownerAppId);
            return;
        }

        final NativeBridge engineBridge = engineProxy.getBridge();
        if (engineBridge == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","async call jsApi engineBridge is null 。appInstanceId=" + ownerAppId);
            return;
        }
        Node engineNode = engineProxy.getNode();
        // Any missing engine piece ends the call silently after logging.
        if (engineNode == null || engineNode.bubbleFindNode(App.class) == null) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","async call jsApi engineNode is null 。appInstanceId=" + ownerAppId);
            return;
        }
        App app = engineNode.bubbleFindNode(App.class);
        // Rather than blocking, the send is deferred: the listener fills the shared builder with
        // the ready page as node and sends then.
        if (app.getActivePage() == null && blockApis.contains(jsApiContext.getJsMethodName())) {
            app.addPageReadyListener(new App.PageReadyListener() {
                @Override
                public void onPageReady(Page page) {
                    builder.name(jsApiContext.getJsMethodName()).params(jsApiContext.getJsParams()).node(page).id(clientId);
                    NativeCallContext callContext = builder.build();
                    engineBridge.sendToNative(callContext, new CubeBridgeResponse(jsApiContext.getJsMethodName(), ownerAppId, ownerPageId, jsApiContext.getJsApiCallback()));
                }
            });
            // Nothing is sent now; the call happens only if a page later reports ready.
            return;
        }
        Node engineCurrentNode = app.getActivePage();
        // Uses the active page as context when there is one, otherwise the engine node.
        builder.name(jsApiContext.getJsMethodName()).params(jsApiContext.getJsParams()).node(engineCurrentNode != null ? engineCurrentNode : engineNode).id(clientId);
        engineBridge.sendToNative(builder.build(), new CubeBridgeResponse(jsApiContext.getJsMethodName(), ownerAppId, ownerPageId, jsApiContext.getJsApiCallback()));
    }

    /**
     * Synchronously calls a permitted js api and returns its result, or null on failure or timeout.
     */
    public JSONObject callJsApiSync(String ownerAppId, String ownerPageId, JsApiContext jsApiContext) {
        if (jsApiContext == null || TextUtils.isEmpty(jsApiContext.getJsMethodName())) {
            RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","jsApiContext  is null");
            return null;
        }
        // The first sync call loads and caches the allow-list used by every later check.
        boolean hasPermission = isHasPermission(jsApiContext.getJsMethodName());
        RVLogger.d("NebulaX.AriverEngine:CubeJsCallInstance","sync hasPermission " + hasPermission);
        if (!hasPermission) {
            // A denied API gets the bridge's forbidden-error object instead of null, so callers
            // can tell denial from failure.
            return BridgeResponse.FORBIDDEN_ERROR.get();
        }

        // An empty page id takes the engine path, which may wait a bounded time for a page when
        // the api is in blockApis.
        if (TextUtils.isEmpty(ownerPageId)) {
            // An empty page id takes the engine path. For a blocked API with no active page, this
            // can wait up to TIMEOUT for a page and then up to the call timeout again.
            return syncJsCall(ownerAppId, jsApiContext);
        }
        return syncJsCall(ownerAppId, ownerPageId, jsApiContext);
    }
}
