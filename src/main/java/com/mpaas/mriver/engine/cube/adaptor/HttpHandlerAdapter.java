/*
 * Serves Cube HTTP requests for an app by first trying the app's packaged resources and then
 * falling back to the network transport service. sendRequest only hands the work to the
 * URGENT_DISPLAY executor. execute then resolves the app instance id to an engine, turns a
 * relative URL into a full one using the engine's onlineHost start parameter, and reports through
 * the listener. Failures come back as error responses rather than exceptions: code 2 when the
 * instance id or engine is missing, and code 3 when neither package nor network yields data.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.antfin.cube.platform.handler.ICKRequestHandler;
import com.mpaas.mriver.engine.cube.utils.CubeUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class HttpHandlerAdapter implements ICKRequestHandler {
    private static String TAG = "NebulaX.AriverEngine:HttpHandlerAdapter";

    @Override
    public void sendRequest(final ICKHttpRequest imfHttpRequest,
                            final ICKOnHttpListener imfOnHttpListener) {
        RVLogger.d(TAG, "sendRequest " + imfHttpRequest.getUrl());
        // The work runs on the executor, so the listener is called on that thread rather than on
        // the caller's.
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                execute(imfHttpRequest, imfOnHttpListener);
            }
        });
    }

    private void execute(final ICKHttpRequest imfHttpRequest,
          final ICKOnHttpListener imfOnHttpListener) {
        // Dot segments are removed before the URL is used, both for the package lookup and for the
        // network request.
        String targetUrl = CubeUtils.removeUrlDotSegments(imfHttpRequest.getUrl());
        NXIMFHttpResponse.Builder responseBuilder = NXIMFHttpResponse.newBuilder();
        NXIMFHttpResponse response = null;
        String appInstanceId = (String) imfHttpRequest.getParameters().get("PARAM_KEY_APP_INSTANCE");
        // The raw id is wrapped by AntCube before the engine lookup; an empty or missing id skips
        // wrapping and fails just below.
        if (!TextUtils.isEmpty(appInstanceId)) {
            appInstanceId = AntCube.wrapAppId(appInstanceId);
        }
        if (TextUtils.isEmpty(appInstanceId)) {
            RVLogger.d(TAG, "load fail appInstanceId is null " + targetUrl);
            response = responseBuilder.errorCode("2").errorMessage("appInstanceId proxy is empty").build();
            imfOnHttpListener.onHttpFinish(response);
            return;
        }
        // Without an engine there is neither a package nor start parameters to work with, so the
        // request ends with code 2.
        RVEngine targetEngine = CubeUtils.getTargetEngine(appInstanceId);
        if (targetEngine == null) {
            RVLogger.d(TAG, "load fail engine proxy is null " + targetUrl);
            response = responseBuilder.errorCode("2").errorMessage("engine proxy is null").build();
            imfOnHttpListener.onHttpFinish(response);
            return;
        }

        ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class)
                    .node(targetEngine.getNode()).create();
        // A relative URL is joined to the engine's onlineHost, so the package lookup and the
        // request both see a full URL.
        if (!CubeUtils.isOnlineUrl(targetUrl)) {
            String onlineHost = BundleUtils.getString(targetEngine.getStartParams(), "onlineHost");
            targetUrl = CubeUtils.connectUrl(onlineHost, targetUrl);
        }
        final Resource resource = resourceLoadPoint.load(
                ResourceLoadContext.newBuilder().uri(Uri.parse(targetUrl))
                        .sourceNode(targetEngine.getNode())
                        .originUrl(targetUrl).build());

        // A package hit answers with status 200 and the packaged bytes without touching the
        // network.
        if (resource != null && resource.getBytes() != null) {
            final byte[] bytes = resource.getBytes();
            RVLogger.d(TAG, "load success from pkg " + targetUrl);
            response = responseBuilder.statusCode(200).data(bytes).build();
        } else {
            RVTransportService transportService = RVProxy.get(RVTransportService.class);
            // build request
            RVHttpRequest request = RVHttpRequest.newBuilder()
                    .method(imfHttpRequest.getMethod())
                    .requestData(imfHttpRequest.getBody())
                    .timeout(imfHttpRequest.getTimeouts())
                    .url(targetUrl)
                    .useSpdy(false)
                    .build();
            RVHttpResponse rvResponse = null;

            // Interrupted, execution and IO failures are only logged; rvResponse then stays null
            // and the code-3 error response is sent.
            try {
                rvResponse = transportService.httpRequest(request);
            } catch (InterruptedException | ExecutionException | IOException e) {
                RVLogger.e(TAG, "httpRequest exception", e);
            }

            if (rvResponse != null && rvResponse.getResStream() != null) {
                byte[] data = IOUtils.readToByte(rvResponse.getResStream());
                RVLogger.d(TAG, "load success from online " + targetUrl);
                response = responseBuilder
                        .statusCode(rvResponse.getStatusCode())
                        .data(data)
                        .build();
                // The online result keeps the server's status code; this branch returns right
                // after notifying, so on each path that returns normally the listener is called
                // exactly once.
                imfOnHttpListener.onHttpFinish(response);
                return;
            } else {
                RVLogger.d(TAG, "load fail " + targetUrl);
                response = responseBuilder.errorCode("3").errorMessage("unknow error").build();
            }
        }

        imfOnHttpListener.onHttpFinish(response);
    }
}
