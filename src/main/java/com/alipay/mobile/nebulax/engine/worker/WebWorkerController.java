/*
 * Connects one H5Worker to a WorkerProcessor in both directions. A message from the worker is
 * either the bridge-ready signal or a token-prefixed JSON payload. The payload is passed on either
 * as postMessage or as a JSAPI call, and that call's result is sent back to the worker tagged with
 * the original callbackId. A resource request to the kylinBridge origin is parsed as a JSAPI call,
 * and any other URL is loaded through the processor. Both paths use workerProcessor without a null
 * check, so setWorkerProcessor is expected to run before traffic arrives.
 */
package com.alipay.mobile.nebulax.engine.worker;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.worker.H5Worker;
import com.alipay.mobile.worker.H5WorkerControllerProvider;
import com.alipay.mobile.worker.WebWorker;
import com.alipay.mobile.worker.WebWorkerUtils;

public class WebWorkerController extends H5WorkerControllerProvider {

    /**
     * Cleared on the first bridge request, so the first JSAPI call time is set once per
     * controller.
     */
    protected boolean firstRequest = true;
    protected H5Worker worker;
    private String bridgeToken;

    public WebWorkerController(H5Worker worker){
        super(worker);
        this.worker = worker;
        // Only a WebWorker supplies a bridge token; for other worker types the token is empty and
        // the prefixes begin directly with "h5container.message: ".
        bridgeToken = worker instanceof WebWorker ? ((WebWorker)worker).getBridgeToken() : "";
    }

    private WorkerProcessor workerProcessor;

    public void setWorkerProcessor(WorkerProcessor workerProcessor) {
        this.workerProcessor = workerProcessor;
    }

    private boolean firstConsoleMsg = true;

    /**
     * Only the very first message is examined; if it is anything other than "AlipayJSBridgeReady"
     * it is reported through workerErrorLogMonitor, and later messages are never reported.
     */
    private void reportFirstConsoleMsg(String consoleMsg) {
        if (firstConsoleMsg) {
            firstConsoleMsg = false;
            if (!"AlipayJSBridgeReady".equals(consoleMsg)) {
                WebWorkerUtils.workerErrorLogMonitor("consoleMsg: " + consoleMsg);
            }
        }
    }

    @Override
    public boolean handleMsgFromWorker(String message) {

        if (TextUtils.isEmpty(message)){
            return false;
        }

        reportFirstConsoleMsg(message);

        if ("AlipayJSBridgeReady".equals(message)) {
            worker.onAlipayJSBridgeReady();
            return true;
        }

        H5Log.d("WebWorkerController", "handleMsgFromWorker msg = " + message);

        String prefix = null;
        // Plain and "jserror:" messages are both parsed; e.g. with token "T",
        // "jserror:Th5container.message: {...}" selects the longer prefix, leaving just the JSON.
        if(message.startsWith(bridgeToken + "h5container.message: ")){
            prefix = bridgeToken+"h5container.message: ";
        }else if(message.startsWith("jserror:"+bridgeToken + "h5container.message: ")){
            //jserror的时候，也要解析
            prefix = "jserror:"+bridgeToken+"h5container.message: ";
        }

        if (TextUtils.isEmpty(prefix)) {
            return false;
        }

        String subMsg = message.replaceFirst(prefix, "");

        JSONObject param = H5Utils.parseObject(subMsg);

        if (param == null || param.isEmpty()) {
            return false;
        }

        // A payload without a "data" object is rejected before any dispatch.
        if(H5Utils.getJSONObject(param, "data", null) == null){
            H5Log.e("WebWorkerController", "invalid param, handleMsgFromWorker data = null");
            return false;
        }

        // postMessage hands over the whole payload and needs no callbackId.
        if ("postMessage".equals(param.getString("handlerName"))) {
            workerProcessor.postMessage(param);
            return true;
        }

        final String callbackId = param.getString("callbackId");

        if(TextUtils.isEmpty(callbackId)){
            H5Log.e("WebWorkerController", "invalid callbackId");
            return false;
        }

        // Each JSAPI result is wrapped as {"responseId": callbackId, "responseData": result} and
        // sent back through the worker, matching the callbackId the worker supplied.
        workerProcessor.handleMsgFromJs(param.getString("handlerName"), param, new JSCallListener() {
            @Override
            public void onReceiveJsapiResult(JSONObject result) {
                JSONObject returnParam = new JSONObject();
                returnParam.put("responseId", callbackId);
                returnParam.put("responseData", result);
                worker.sendMessageToWorker(null, null, returnParam.toJSONString());
            }
        });
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest4Worker(String url) {
        if (url.contains("index.worker.js")) {
            Log.e("WebWorkerController", "shouldInterceptRequest4Worker index.worker.js");
        }
        WebResourceResponse response = null;
        // Any Throwable raised while parsing or loading is logged, and null is returned.
        try {
            Uri uri = Uri.parse(url);
            if(WorkerUtils.isKylinBridgeUri(uri)){
                if (firstRequest) {
                    firstRequest = false;
                    H5PageData.swFirstJsApiCallTime = System.currentTimeMillis();
                }

                String urlStr = uri.getQueryParameter("data");
                H5Log.d("WebWorkerController", "shouldInterceptRequest4ServiceWorker data " + urlStr);
                response = handleJsApiCall(urlStr);
                return response;
            }else{
                // URLs not at the bridge origin are loaded by the processor's workerjsLoad.
                return workerProcessor.workerjsLoad(uri);
            }
        } catch (Throwable t) {
            H5Log.e("WebWorkerController", "catch exception ", t);
        }

        return response;
    }

    /**
     * Returns null for missing or unparsable data. Otherwise it extracts action, requestId,
     * applicationId and callback and passes them, with the whole object, to this controller's own
     * processor; no lookup by applicationId is made.
     */
    private WebResourceResponse handleJsApiCall(String urlStr) {
        JSONObject data = H5Utils.parseObject(urlStr);

        if (data == null || data.isEmpty()) {
            return null;
        }

        String action = H5Utils.getString(data, "action");
        int requestId = H5Utils.getInt(data, "requestId");
        String appId = H5Utils.getString(data, "applicationId");
        String callback = H5Utils.getString(data, "callback");

        return workerProcessor.jsapiCall(appId, requestId, action, callback, data);
    }

}
