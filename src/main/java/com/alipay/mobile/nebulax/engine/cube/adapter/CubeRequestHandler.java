/*
 * Serves Cube HTTP requests off the caller's thread. sendRequest queues loadResource on the
 * URGENT_DISPLAY executor, which resolves the URL and asks the app's resource extension for a
 * package copy. If there is none, it sends a network request through the transport service.
 * Results and failures both go to onHttpFinish as a CubeHttpResponse: data on success, an error
 * code and message otherwise.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.common.proxy.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.util.CubeUrlNodes;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKRequestHandler;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class CubeRequestHandler implements ICKRequestHandler {
    private static String TAG = "NebulaXEngine.HttpHandlerAdapter";

    public CubeRequestHandler() {
    }

    @Override
    public void sendRequest(final ICKHttpRequest request, final ICKOnHttpListener listener) {
        NXLogger.d(TAG, "sendRequest " + request.getUrl());
        ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
            @Override
            public void run() {
                loadResource(request, listener);
            }
        });
    }

    private void loadResource(ICKHttpRequest request, ICKOnHttpListener listener) {
        // Resolved once per request so the package lookup and the network request use the same
        // URL. Unlike the image handler, nothing is memoised.
        String url = CubeUrlNodes.resolveUrl(request.getUrl());
        CubeHttpResponse.CubeHttpResponseBuilder responseBuilder = CubeHttpResponse.builder();
        String appInstanceId = (String) request.getParameters().get("PARAM_KEY_APP_INSTANCE");
        // Error code 2 marks a request that cannot be tied to a running app: here, no instance id;
        // below, no engine proxy.
        if (TextUtils.isEmpty(appInstanceId)) {
            NXLogger.d(TAG, "load fail appInstanceId is null " + url);
            listener.onHttpFinish(responseBuilder.setErrorCode("2").setErrorMessage("appInstanceId proxy is empty").build());
            return;
        }
        EngineProxy cubeEngineProxy = EngineProxyRegistry.getInstance().getProxy(CubeEngine.class, appInstanceId);
        if (cubeEngineProxy == null) {
            NXLogger.d(TAG, "load fail engine proxy is null " + url);
            listener.onHttpFinish(responseBuilder.setErrorCode("2").setErrorMessage("engine proxy is null").build());
            return;
        }
        // The app's engine node serves both as the extension's target node and as the source node
        // of the load context.
        ResourcesLoadResponse response = ExtensionPoint.as(ResourcesLoadPoint.class).node(cubeEngineProxy.getNode())
                .create().load(ResourcesLoadContext.newBuilder().uri(Uri.parse(url)).sourceNode(cubeEngineProxy.getNode())
                        .originUrl(url).build());
        // The response, its web resource response and its data must all be present for the package
        // path; otherwise the request goes to the network.
        if (response != null && response.webResourceResponse != null && response.webResourceResponse.getData() != null) {
            // The package data is read as bytes, so binary resources such as images pass unchanged.
            byte[] resData = IOUtils.readToByte(response.webResourceResponse.getData());
            NXLogger.d(TAG, "load success from pkg " + url);
            listener.onHttpFinish(responseBuilder.setData(resData).build());
        } else {
            // get from net
            NXTransportService nxTransportService = NXProxy.get(NXTransportService.class);
            // Only the method, body, timeouts and resolved URL are set on the network request, and
            // SPDY is turned off.
            NXHttpRequest netRequest = NXHttpRequest.newBuilder().method(request.getMethod())
                    .requestData(request.getBody())
                    .timeout(request.getTimeouts())
                    .url(url)
                    .useSpdy(false)
                    .build();
            try {
                NXHttpResponse netResponse = nxTransportService.httpRequest(netRequest);
                // A response without a stream is treated like an exception and falls through to
                // error code 3.
                if (netResponse != null && netResponse.getResStream() != null) {
                    byte[] resData = IOUtils.readToByte(netResponse.getResStream());
                    NXLogger.d(TAG, "load success from online " + url);
                    listener.onHttpFinish(responseBuilder.setData(resData).build());
                    return;
                }
            } catch (InterruptedException | ExecutionException | IOException e) {
                NXLogger.e(TAG, "httpRequest exception", e);
            }
            NXLogger.d(TAG, "load fail " + url);
            // Code 3 covers every network-side failure. The cause appears only in the log, not in
            // the response.
            listener.onHttpFinish(responseBuilder.setErrorCode("3").setErrorMessage("unknow error").build());
        }

    }
}
