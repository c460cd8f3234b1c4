/*
 * Routes resource requests made by a service worker. Requests whose User-Agent contains
 * "NebulaX/1.0.0" are handled: a JSAPI bridge URL has its JSON "data" query parameter parsed and
 * sent to a WorkerProxy, and any other URL is loaded as a worker resource through the top engine.
 * Requests without that marker are returned as not processed. The WorkerProxy is found through
 * EngineProxyRegistry, either by the call's applicationId or from the top WebViewEngineProxy.
 * getInstance lazily creates one shared instance, and its firstCall flag makes the first bridge
 * call time be recorded once.
 */
package com.alipay.mobile.nebulax.engine.worker;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.NXServiceWorkerControllerProvider;
import com.alipay.mobile.nebula.provider.NXWebResourceResponse;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.proxy.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.webview.WebViewEngineProxy;

public class  ServiceWorkerController implements NXServiceWorkerControllerProvider {

    public static String logTag = "NebulaXEngine.UCWorker";
    private static ServiceWorkerController instance;
    /**
     * Cleared by the first bridge call so that H5PageData.swFirstJsApiCallTime is set only once.
     */
    private boolean                        firstCall = true;

    private ServiceWorkerController(){
    }

    /**
     * Creates the instance on the first call; later calls return the same object because the
     * constructor is private.
     */
    public static ServiceWorkerController getInstance() {
        if (instance == null) {
            instance = new ServiceWorkerController();
        }
        return instance;
    }

    @Override
    public NXWebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request) {
        // The result starts as processed with no response body, so a null URL still returns a
        // processed but empty result; processed is cleared only for requests that lack the
        // User-Agent marker.
        NXWebResourceResponse uxWebResourceResponse = new NXWebResourceResponse();
        uxWebResourceResponse.processed = true;

        // A missing User-Agent header gives null, which falls to the not-processed branch.
        String userAgent = (String) request.getRequestHeaders().get("User-Agent");
        if (userAgent != null && userAgent.contains("NebulaX/1.0.0")) {

            //返回空response
            Uri url = request.getUrl();
            if (url == null) {
                return uxWebResourceResponse;
            }

            if ("https://alipay.kylinBridge".equalsIgnoreCase(WorkerUtils.getUriOrigin(url))) {
                uxWebResourceResponse.webResourceResponse = this.interceptJsApi(url);
            } else {
                // A null load result leaves webResourceResponse null while the result stays marked
                // processed.
                WebResourceResponse webResourceResponse = WorkerUtils.loadWorkerResource(getTopEngineProxy(), url.toString());
                uxWebResourceResponse.webResourceResponse = webResourceResponse;
            }
        } else {
            NXLogger.d(logTag,"not nebulax " +
                    " worker request. exit");
            uxWebResourceResponse.processed = false;
        }
        return uxWebResourceResponse;
    }

    /**
     * Returns null when "data" is missing or does not parse to a non-empty JSON object. It returns
     * an empty response when no worker proxy is found or when the action is postMessage. Otherwise
     * it returns the worker processor's jsapiCall result.
     */
    private WebResourceResponse interceptJsApi(Uri url) {
        if (firstCall) {
            firstCall = false;
            H5PageData.swFirstJsApiCallTime = System.currentTimeMillis();
        }

        String urlStr = url.getQueryParameter("data");
        JSONObject data = H5Utils.parseObject(urlStr);

        if(data == null || data.isEmpty()){
            NXLogger.w(logTag,"intercept data parse error for: "+urlStr);
            return null;
        }

        // canvas 的 draw 调用不打日志
        boolean showLog = true;
        // The per-call debug log is skipped only when element is "canvas" and actionType is "draw"
        // together.
        if("canvas".equals(H5Utils.getString(data,"element")) && "draw".equals(H5Utils.getString(data,"actionType"))){
            showLog = false;
        }
        if(showLog){
            NXLogger.d(logTag,"intercept data ="+urlStr);
        }
        String appId = H5Utils.getString(data, "applicationId");
        String action = H5Utils.getString(data, "action");
        int requestId = H5Utils.getInt(data, "requestId");
        String callback = H5Utils.getString(data, "callback");

        //埋点 action=mtop时，开始请求mtop jsapi
        if("mtop".equalsIgnoreCase(action)){
            // Records a key event named after the nested data.apiName plus ".start"; e.g. apiName
            // "mtop.foo" gives "mtop.foo.start".
            H5Utils.handleTinyAppKeyEvent("main", data.getJSONObject("data").getString("apiName")+ ".start");
        }

        WorkerProxy workerProxy = getWorkerProxyById(appId);
        if (workerProxy == null) {
            NXLogger.w(logTag," workerProxy == null ,maybe it has destroy .return");
            // Logs action, appId and the raw data so that a call arriving after its worker is gone
            // can be traced.
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_SW_PageNull")
                    .param2()
                    .add(action,null)
                    .param3()
                    .add(appId,null)
                    .param4()
                    .add(""+data,null)
                    );
            return WorkerUtils.buildEmptyResponse();
        }

        // postMessage bypasses jsapiCall and is answered with an empty body.
        if (TextUtils.equals(action, "postMessage")) {
            workerProxy.getWorkerProcessor().postMessage(data);
            return WorkerUtils.buildEmptyResponse();
        }

        return workerProxy.getWorkerProcessor().jsapiCall(appId, requestId, action, callback, data);
    }

    private EngineProxy getEngineProxyByWorkerId(String workId) {
        return EngineProxyRegistry.getInstance().getEngineProxy(WebViewEngineProxy.class, workId);
    }

    /**
     * In the tiny process, or when appId is empty, the top WebViewEngineProxy is used; otherwise
     * appId is the registry key. Returns null when the chosen engine proxy is absent, and
     * otherwise that engine's getWorkerProxy result unchanged; interceptJsApi treats null as a
     * destroyed worker.
     */
    WorkerProxy getWorkerProxyById(String appId) {
        EngineProxy engineProxy = null;
        if (H5Utils.isInTinyProcess() || TextUtils.isEmpty(appId)) {
            engineProxy = this.getTopEngineProxy();
            if (engineProxy == null) {
                NXLogger.d(logTag,"top engine proxy  is null");
                return null;
            }
        } else {
            engineProxy = this.getEngineProxyByWorkerId(appId);
            if (engineProxy == null) {
                NXLogger.d(logTag,"getEngineProxyByWorkId  is null,"+appId);
                return null;
            }
        }
        return engineProxy.getWorkerProxy();
    }

    /**
     * Used both for loading non-bridge resources and as the fallback in getWorkerProxyById.
     */
    public EngineProxy getTopEngineProxy() {
        return EngineProxyRegistry.getInstance().getTopEngineProxy(WebViewEngineProxy.class);
    }
}
