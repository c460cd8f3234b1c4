/*
 * Handles the mini-program network bridge calls. httpRequest and request check the URL, register a
 * RequestTask under an integer id in a concurrent map, and run the transfer on the NETWORK
 * executor. A config switch read on each call picks the H5 network manager path or a shared
 * AndroidHttpClient. Both paths merge caller headers with Accept-Charset, a default Content-Type,
 * referer, cookie and User-Agent, can mirror the request and response to a remote debugger or
 * console on the IO executor, and answer the BridgeCallback with data, status, headers and error
 * 0, or with an error code and message. operateRequestTask aborts a registered task through the
 * request object the worker stored in it, and onFinalized marks the extension destroyed, closes
 * the client and drops every task.
 */
package com.mpaas.mriver.jsapi.request;

import android.content.Context;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.request.interceptor.TinyAppRequestPoint;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * TinyApp网络请求Extension
 */
public class TinyAppRequestExtension extends SimpleBridgeExtension {
    public static final String TAG = "TinyAppRequestExtension";

    /**
     * Used when params carry no timeout or a negative one; in the inner-net path this exact value
     * also means wait on the future without a limit unless the miniapp_enable_request_timeout
     * switch is on.
     */
    public static final int DEFAULT_TIMEOUT = 30000; // 默认超时时间 30s

    /**
     * Built lazily on the first HttpClient-path request using the page render's user agent, shared
     * by every later request of this extension, and reset to null by closeHttpClient; volatile
     * because both methods use double-checked locking on this field.
     */
    private volatile AndroidHttpClient httpClient;
    /**
     * Set by onFinalized; doHttpClientRequest checks it once execute returns and, when set, drops
     * the response without answering the callback.
     */
    private boolean destroyed = false;

    /**
     * Id source for httpRequest only, starting at 100000 and advanced on every call, including
     * calls that are then intercepted or rejected.
     */
    private int requestCounter = 100000;

    /**
     * Per-request state shared by the worker thread running the transfer and the thread running
     * abortRequestTask. The HttpClient path fills request and the inner-net path fills h5Request,
     * so for a given task at most one of them is set.
     */
    static class RequestTask {
        final int taskId;
        /**
         * Volatile so the abort thread sees the request once the worker has stored it.
         */
        volatile HttpUriRequest request;
        volatile H5HttpUrlRequest h5Request;
        AndroidHttpClient client;
        /**
         * Set only by abortRequestTask after it has cancelled; both request paths check it just
         * before starting the transfer and return without any callback when it is set.
         */
        final AtomicBoolean aborted = new AtomicBoolean(false);
        /**
         * Starts true and is cleared once the response body has been read, after which an abort is
         * refused with UNKNOWN_ERROR.
         */
        final AtomicBoolean executing = new AtomicBoolean(true);

        public RequestTask(int taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * Live tasks by id: filled by httpRequest and request before dispatch, emptied per task in the
     * worker's finally block and wholesale by onFinalized; request refuses an id that is already
     * present here.
     */
    private final Map<Integer, RequestTask> requestTasks = new ConcurrentHashMap<Integer, RequestTask>();

    /**
     * Returns null when no client exists yet and the page or its render is missing;
     * doHttpClientRequest then skips the timeout setting, and the null execute call throws into
     * handleRequestException, giving error 12.
     */
    private AndroidHttpClient getOrCreateHttpClient(Page page) {
        if (httpClient == null) {
            synchronized (this) {
                if (httpClient == null && page != null && page.getRender() != null) {
                    httpClient = AndroidHttpClient.newInstance(page.getRender().getUserAgent());
                }
            }
        }
        return httpClient;
    }

    /**
     * Returns a fresh random UUID only when a debugger or console is attached, otherwise null. The
     * message is built and sent on the IO executor so the network thread does not wait on it, and
     * the same id is later passed to reportResponseToDebugger to pair request and response.
     */
    private String reportRequestToDebugger(final Page page, final Map<String, String> headers, final H5HttpUrlRequest request) {
        String requestId = null;
        if (needSendToRemoteDebugOrVConsole(page)) {
            final String wrappedRequestId = requestId = UUID.randomUUID().toString();
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject headerJson = new JSONObject();
                    if (headers != null) {
                        for (String key : headers.keySet()) {
                            headerJson.put(key, headers.get(key));
                        }
                    }
                    JSONObject result = new JSONObject();
                    result.put("headers", headerJson);
                    result.put("method", request.getRequestMethod());
                    result.put("url", request.getUrl());
                    result.put("requestId", wrappedRequestId);
                    // The body is attached only when non-empty and is decoded as UTF-8 for
                    // display.
                    if (request.getReqData() != null && request.getReqData().length > 0) {
                        String body;
                        try {
                            body = new String(request.getReqData(), "UTF-8");
                            result.put("postBody", body);
                        } catch (UnsupportedEncodingException e) {
                            RVLogger.w(TAG, "utf-8 not support");
                        }
                    }
                    RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page, "tinyAppRemoteDebug_network_request", result.toJSONString());
                }
            });
        }
        return requestId;
    }

    /**
     * Same contract as reportRequestToDebugger, but method, URL and headers come from the
     * HttpUriRequest and postBody is the caller's text, which doHttpClientRequest leaves empty for
     * methods other than PUT and POST.
     */
    private String reportHttpRequestToDebugger(final Page page, final HttpUriRequest request, final String postBody) {
        String requestId = null;
        if (needSendToRemoteDebugOrVConsole(page)) {
            final String wrappedRequestId = requestId = UUID.randomUUID().toString();
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    Header[] headers = request.getAllHeaders();
                    JSONObject headerJson = new JSONObject();
                    // A repeated header name keeps only its last value in the JSON, since put
                    // replaces the earlier entry.
                    for (Header header : headers) {
                        String headerName = header.getName();
                        String headerValue = header.getValue();
                        headerJson.put(headerName, headerValue);
                    }

                    JSONObject result = new JSONObject();
                    result.put("headers", headerJson);
                    result.put("method", request.getMethod());
                    result.put("url", request.getURI().toString());
                    result.put("requestId", wrappedRequestId);
                    result.put("postBody", postBody);

                    RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page, "tinyAppRemoteDebug_network_request", result.toJSONString());
                }
            });
        }
        return requestId;
    }

    /**
     * Only arraybuffer is ever changed, and only to base64 when the page has start params and
     * remote debug is connected; for example arraybuffer with a connected debugger becomes base64,
     * while text or a missing type passes through unchanged.
     */
    private static String resolveResponseType(String responseType, Page page) {
        if (page == null || page.getStartParams() == null) {
            return responseType;
        }
        if (!"arraybuffer".equals(responseType)) {
            return responseType;
        }
        if (RemoteDebugUtils.isRemoteDebugConnected(page)) {
            responseType = "base64";
        }
        return responseType;
    }

    /**
     * Bridge entry whose task id comes from requestCounter rather than from params. Interceptors
     * run before any validation, so they also see calls with a bad URL; afterwards the transfer
     * runs on the NETWORK executor and the task is removed in finally whatever the outcome.
     */
    @ActionFilter
    public void httpRequest(@BindingRequest final JSONObject params,
                            @BindingCallback final BridgeCallback callback,
                            @BindingNode(App.class) final App app,
                            @BindingNode(Page.class) final Page page,
                            @BindingParam(value = "url") final String url) {
        RVLogger.d(TAG, "httpRequest run in TinyAppRequestExtension");
        // The first call gets 100000 and leaves the counter at 100001.
        final int requestId = requestCounter++;
        if (interceptRequest(app, params, callback)) {
            RVLogger.d(TAG, "request " + requestId + " was intercepted.");
            return;
        }
        // With a counter starting at 100000, the -1 check can only match after the int counter
        // overflows.
        if (TextUtils.isEmpty(url) || requestId == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // The prefix test accepts both http and https URLs; anything else is answered with
        // INVALID_PARAM before a task exists.
        if (!url.startsWith("http")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        final RequestTask task = new RequestTask(requestId);
        // Registered before dispatch so operateRequestTask can find and abort the task while it is
        // still queued on the executor.
        requestTasks.put(requestId, task);

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read per call through the process cache; only YES, in any case, selects the
                    // inner-net path, and the default NO selects the HttpClient path.
                    String useInnerNet = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mr_use_inner_net", "NO");
                    if ("YES".equalsIgnoreCase(useInnerNet)) {
                        doInnerNetRequest(page, params, task, url, callback);
                    } else {
                        doHttpClientRequest(page, params, task, url, callback);
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                    sendErrorResponse(12, e.getMessage(), callback);
                } finally {
                    // After this the id is unknown, so a late abort for it is answered with
                    // INVALID_PARAM.
                    removeRequestTask(task);
                    RVLogger.d(TAG, "request run in TinyAppRequestExtension");
                }
            }
        });
    }

    /**
     * Runs one request through H5NetworkManager: builds a case-sensitive string header map,
     * URL-encodes each value, enqueues the request, waits on the returned Future with or without a
     * limit, then reads the body, gunzipping when Content-Encoding is gzip, and converts it per
     * responseType before answering.
     */
    private void doInnerNetRequest(Page page, JSONObject params, RequestTask task, String url, BridgeCallback callback) {
        String method = JSONUtils.getString(params, "method", "GET");
        // headers is read both as an array of objects and as a single object, and both forms are
        // merged below.
        JSONArray headerArray = JSONUtils.getJSONArray(params, "headers", null);
        JSONObject headerObj = JSONUtils.getJSONObject(params, "headers", null);

        String paramStr = null;
        // A byte[] body is decoded with the platform default charset; any other type, including a
        // missing value or a JSON object, yields an empty body.
        Object data = params.get("data");
        if (data instanceof byte[]) {
            paramStr = new String((byte[]) data);
        } else if (data instanceof String) {
            paramStr = (String) data;
        } else {
            paramStr = "";
        }

        String responseType = JSONUtils.getString(params, "responseType");
        // An absent or negative timeout becomes 30000, while 0 stays 0 and later means an
        // unbounded wait.
        int readTimout = JSONUtils.getInt(params, "timeout", -1);
        if (readTimout < 0) {
            readTimout = DEFAULT_TIMEOUT;
        }
        // Used both for the Accept-Charset header and to decode a text response.
        String respCharset = JSONUtils.getString(params, "responseCharset", "UTF-8");
        RVLogger.d(TAG, "responseType :" + responseType);
        byte[] postData = null;
        Map<String, String> headers = new HashMap<String, String>();

        if ("GET".equalsIgnoreCase(method)) {
            RVLogger.d(TAG, "GET");
        }
        // Only POST carries a body on this path; the body is the UTF-8 encoding of paramStr.
        if ("POST".equalsIgnoreCase(method)) {
            if (paramStr != null) {
                try {
                    postData = paramStr.getBytes("UTF-8");
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            // The default Content-Type here is added only when params has no headers key at all;
            // the checks further down can add it again.
            if (!params.containsKey("headers")) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        }

        if (!url.startsWith("http")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        boolean hasContentType = false;
        // Array entries must have string values: a non-string value throws ClassCastException and
        // only that entry is skipped, while an item that is not an object ends the whole array
        // loop through the outer catch.
        if (null != headerArray && !headerArray.isEmpty()) {
            try {
                for (Object headerItem : headerArray) {
                    JSONObject object = (JSONObject) headerItem;
                    for (Map.Entry<String, Object> entry : object.entrySet()) {
                        try {
                            String headerName = entry.getKey();
                            if ("content-type".equalsIgnoreCase(headerName)) {
                                hasContentType = true;
                            }
                            // The map is case-sensitive, so a later entry replaces an earlier one
                            // only when the key matches exactly; content-type and Content-Type can
                            // both survive.
                            headers.put(entry.getKey(), (String) entry.getValue());
                        } catch (ClassCastException e) {
                            RVLogger.e(TAG, "exception detail", e);
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
        // Object values go through toString, so numbers and booleans are accepted; a null value
        // throws and only that key is skipped.
        if (null != headerObj && !headerObj.isEmpty()) {
            try {
                for (String key : headerObj.keySet()) {
                    String headerName = null;
                    try {
                        headerName = key;
                        String headerValue = "";
                        headerValue = headerObj.get(key).toString();

                        if ("content-type".equalsIgnoreCase(headerName)) {
                            hasContentType = true;
                        }
                        headers.put(headerName, headerValue);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }

        // Always replaces an exact Accept-Charset key from the caller; an empty charset is sent as
        // UTF-8.
        headers.put("Accept-Charset", TextUtils.isEmpty(respCharset) ? "UTF-8" : respCharset);

        // isCaseSensitiveHeaders returns true only when its config is no. For a POST whose caller
        // sent content-type in lowercase, this branch still adds Content-Type, leaving two
        // entries, while the other branch sees hasContentType and adds nothing.
        if (isCaseSensitiveHeaders()) {
            //严格遵守http协议
            if ("POST".equalsIgnoreCase(method) && !headers.containsKey("Content-Type")
            ) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        } else {
            //非严格遵守
            if ("POST".equalsIgnoreCase(method) && !hasContentType) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
        }

        // These run after the caller's headers: a tiny-app referer replaces an exact referer key,
        // the stored cookie replaces an exact Cookie key, and User-Agent is added only when
        // neither common spelling is present.
        addRefererHeader(page, headers);
        addCookieToMap(headers, url);
        addUserAgentToMap(page, headers);

        // An abort that landed before this point ends the request with no callback at all.
        if (task.aborted.get()) {
            // already being cancelled
            return;
        }
        long start = 0;
        try {
            RVLogger.d(TAG, "check point 1, ready to execute");

            H5HttpUrlRequest h5HttpUrlRequest = new H5HttpUrlRequest(url);
            // Stored before enqueue so abortRequestTask can cancel the request while it is in
            // flight.
            task.h5Request = h5HttpUrlRequest;
            h5HttpUrlRequest.setRequestMethod(method);

            for (String headerString : headers.keySet()) {
                // Every header value is URL-encoded before it is added to the request.
                String headerValue = ZURLEncodedUtil.urlEncode(headers.get(headerString));
                h5HttpUrlRequest.addHeader(headerString, headerValue);
                RVLogger.d(TAG, "request headers " + headerString + " " + headerValue);
            }

            h5HttpUrlRequest.addTags("h5_app_type", "mini_app");
            h5HttpUrlRequest.setReqData(postData);

            h5HttpUrlRequest.setAsyncMonitorLog(true);
            h5HttpUrlRequest.linkType = 2;

            // Reported after all headers are final, so the debugger sees what is actually sent.
            final String wrappedRequestId = reportRequestToDebugger(page, headers, h5HttpUrlRequest);

            start = System.currentTimeMillis();
            H5NetworkManager h5NetworkManager = new H5NetworkManager(Utils.getContext());

            // When this switch is off the request itself gets no timeout, and only the bounded
            // wait below can end a slow request.
            boolean enableTimeout = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("miniapp_enable_request_timeout", "NO"));

            if(enableTimeout) {
                h5HttpUrlRequest.setTimeout(readTimout);
            }
            Future future = h5NetworkManager.enqueue(h5HttpUrlRequest);
            H5HttpUrlResponse h5HttpUrlResponse = null;
            // Waits without a limit when the timeout is 0, or when it is the 30000 default and the
            // switch is off. Example: timeout 5000 with the switch off gives a bounded 5000 ms
            // wait; no timeout with the switch off waits until the response arrives.
            if (readTimout <= 0 || (readTimout == DEFAULT_TIMEOUT && !enableTimeout)) {
                h5HttpUrlResponse = (H5HttpUrlResponse) future.get();
            } else {
                RVLogger.d(TAG, "timeout " + readTimout);
                try {
                    h5HttpUrlResponse = (H5HttpUrlResponse) future.get(readTimout, TimeUnit.MILLISECONDS);
                } catch (Throwable throwable) {
                    // 取消请求
                    h5HttpUrlRequest.cancel("TimeoutException");
                    // 回调
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status", 13);
                        jsonObject.put("data", "\u8bf7\u6c42\u8d85\u65f6\u5f02\u5e38");
                        jsonObject.put("headers", new JSONObject());
                        jsonObject.put("error", 13);
                        callback.sendJSONResponse(jsonObject);
                    }
                    return;
                }
            }

            RVLogger.d(TAG, "check point 3, execute done");
            RVLogger.d(TAG, "httpRequest timeCost h5HttpUrlRequest " + (System.currentTimeMillis() - start) + " " + url);

            byte[] responseData = null;

            JSONObject retObj = new JSONObject();
            boolean isGzip = false;
            // For a header with several values the JSON keeps only the last one, but every
            // set-cookie value is written to the cookie store; a failure to store one cookie is
            // logged and the loop continues.
            if (h5HttpUrlResponse != null && h5HttpUrlResponse.getHeader() != null) {
                Map<String, List<String>> headerMap = h5HttpUrlResponse.getHeader().toMultimap();
                for (String key : headerMap.keySet()) {
                    List<String> values = headerMap.get(key);
                    boolean isGzipHeader = "Content-Encoding".equalsIgnoreCase(key);
                    for (String value : values) {
                        RVLogger.d(TAG, "handleResponse headers " + key + " " + value);

                        // Both the header name and the gzip value are compared case-insensitively,
                        // so Content-Encoding: GZIP also triggers decompression.
                        if (isGzipHeader) {
                            if ("gzip".equalsIgnoreCase(value)) {
                                isGzip = true;
                            }
                        }
                        retObj.put(key, value);
                        try {
                            if (key.equalsIgnoreCase("set-cookie")) {
                                long setCookieStart = System.currentTimeMillis();
                                MRCookieUtil.setCookie(url, value);

                                long setCookieTimeCost = System.currentTimeMillis() - setCookieStart;
                                RVLogger.d(TAG, "httpRequest timeCost setCookie " + setCookieTimeCost + " " + url);
                            }
                        } catch (Throwable e) {
                            RVLogger.e(TAG, "exception detail", e);
                        }
                    }
                }
            }

            InputStream inputStream = h5HttpUrlResponse.getInputStream();
            GZIPInputStream gzipInputStream = null;
            // readAllBytes closes whichever stream it is given; closing the gzip wrapper closes
            // the underlying response stream too.
            if (isGzip) {
                gzipInputStream = new GZIPInputStream(inputStream);
            }
            if (gzipInputStream != null) {
                responseData = readAllBytes(gzipInputStream);
            } else {
                responseData = readAllBytes(inputStream);
            }
            int code = h5HttpUrlResponse.getCode();

            // From here an abort is refused, since the body has already been read.
            task.executing.set(false);

            // arraybuffer is honoured only for tiny apps; for other pages an arraybuffer request
            // falls through to text decoding.
            boolean isTinyApp = page != null && page.getApp() != null && page.getApp().isTinyApp();
            String responseType1 = resolveResponseType(responseType, page);
            boolean isBase64 = "base64".equals(responseType1);
            Object realData = null;
            if (isBase64) {
                // NO_WRAP keeps the base64 text on a single line with no line breaks.
                realData = Base64.encodeToString(responseData, Base64.NO_WRAP);
            } else if (isTinyApp && "arraybuffer".equals(responseType1)) {
                realData = RVByteBufferHelper.wrap(responseData, responseData.length);
            } else {

                // respCharset defaults to UTF-8, so this is empty only when the caller passes an
                // empty string; an unknown charset name throws UnsupportedEncodingException and
                // ends in error 12.
                if (!TextUtils.isEmpty(respCharset)) {
                    realData = new String(responseData, respCharset);
                } else {
                    realData = new String(responseData);
                }
            }

            JSONObject finalInitData = retObj;
            // The full body is passed on; the reporter trims it for the debugger.
            reportResponseToDebugger(page, url, wrappedRequestId, h5HttpUrlResponse, responseData, code, finalInitData);

            // Success shape: data, the HTTP status code, the response headers and error 0, so 4xx
            // and 5xx responses also arrive with error 0.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", realData);
            jsonObject.put("status", code);
            jsonObject.put("headers", retObj);
            jsonObject.put("error", 0);
            if (callback != null) {
                callback.sendJSONResponse(jsonObject);
            }
        } catch (Exception e) {
            // ParseException maps to 14, a cause that is an HttpException with code 13 maps to 20,
            // and everything else is 12.
            int errorCode = 12;
            if (e instanceof ParseException) {
                errorCode = 14;
            } else if (e.getCause() instanceof HttpException) {
                if (((HttpException) e.getCause()).getCode() == 13) {
                    errorCode = 20;
                }
            }
            sendErrorResponse(errorCode, e.getMessage(), callback);
            RVLogger.e(TAG, "exception detail", e);
        }
    }

    /**
     * Sends the response message on the IO executor, cutting the body to its first 1,048,576
     * bytes; a 3,000,000-byte body is sent as those first bytes only. The bytes are decoded with
     * the platform default charset regardless of respCharset, and a missing status line gives an
     * empty statusText.
     */
    private void reportResponseToDebugger(final Page page, final String url, final String wrappedRequestId, final H5HttpUrlResponse h5HttpUrlResponse, final byte[] responseData, final int code, final JSONObject finalInitData) {
        if (!needSendToRemoteDebugOrVConsole(page)) {
            return;
        }
        String str = "";
        StatusLine statusLine = h5HttpUrlResponse.getStatusLine();
        if (statusLine != null) {
            str = statusLine.toString();
        }
        final String strStatusLine = str;
        final int strLen = responseData.length;
        final int max_resp_data_length = 1024 * 1024;
        RVProxy.get(RVExecutorService.class)
                .getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                JSONObject msg = new JSONObject();
                msg.put("headers", finalInitData);
                msg.put("url", url);
                msg.put("status", code);
                msg.put("statusText", strStatusLine);
                msg.put("requestId", wrappedRequestId);

                String dataStr = new String(responseData, 0, strLen > max_resp_data_length ? max_resp_data_length : strLen);
                msg.put("body", dataStr);
                RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page,
                        "tinyAppRemoteDebug_network_response", msg.toJSONString());
            }
        });
    }

    /**
     * HttpClient-path overload: takes the already-decoded body, treats null as empty and cuts it
     * to 1,048,576 characters rather than bytes; statusLine must be non-null, which
     * handleHttpResponse checks before calling.
     */
    private void reportResponseToDebugger(final Page page, final String url, final String wrappedRequestId, final StatusLine statusLine, final String body, final JSONObject resHeaderObj) {
        if (!needSendToRemoteDebugOrVConsole(page)) {
            return;
        }
        final String strStatusLine = statusLine.toString();
        RVProxy.get(RVExecutorService.class)
                .getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                JSONObject msg = new JSONObject();
                msg.put("headers", resHeaderObj);
                msg.put("url", url);
                msg.put("status", statusLine.getStatusCode());
                msg.put("statusText", strStatusLine);
                msg.put("requestId", wrappedRequestId);

                // a response without entity has no body
                String bodyStr = body == null ? "" : body;
                int length = Math.min(bodyStr.length(), 1024 * 1024);
                msg.put("body", bodyStr.substring(0, length));
                RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page,
                        "tinyAppRemoteDebug_network_response", msg.toJSONString());
            }
        });
    }

    /**
     * Runs one request on the shared AndroidHttpClient: builds the HttpUriRequest, adds custom,
     * charset, content-type, referer, cookie and user-agent headers, sets the connection timeout,
     * stores the request in the task so it can be aborted, executes on this thread, and hands the
     * response to handleHttpResponse.
     */
    private void doHttpClientRequest(Page page, JSONObject params, RequestTask task, String url, BridgeCallback callback) {
        String method = JSONUtils.getString(params, "method", "GET");
        JSONArray headerArray = JSONUtils.getJSONArray(params, "headers", null);
        JSONObject headerObj = JSONUtils.getJSONObject(params, "headers", null);

        String paramStr = null;
        Object data = params.get("data");
        if (data instanceof byte[]) {
            paramStr = new String((byte[]) data);
        } else if (data instanceof String) {
            paramStr = (String) data;
        } else {
            paramStr = "";
        }

        String responseType = JSONUtils.getString(params, "responseType");

        // setDefaultHeader is true only when params has no headers key, and createHttpRequest uses
        // it only for POST.
        HttpUriRequest request = createHttpRequest(url, method, paramStr, !params.containsKey("headers"));
        String bodyForRemoteDebug = "";
        // For methods other than PUT and POST the debugger is sent an empty body.
        if ("PUT".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method)) {
            bodyForRemoteDebug = paramStr;
        }

        // Caller headers are appended before the defaults so the Content-Type check below can see
        // them; caller Cookie entries are dropped.
        addCustomHeaders(request, headerArray, headerObj);

        String charset = JSONUtils.getString(params, "responseCharset", "UTF-8");
        // addHeader appends, so a caller's own Accept-Charset stays and a second one is added
        // after it.
        request.addHeader("Accept-Charset", charset);

        // HttpCore's containsHeader ignores case, so a caller's content-type in lowercase
        // suppresses the default; a POST with no headers key already has it from createHttpRequest
        // and gets no second copy.
        if (Arrays.asList("post", "put").contains(method.toLowerCase()) && !request.containsHeader("Content-Type")) {
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }

        // The cookie sent on this path always comes from the cookie store, because
        // addCustomHeaders drops caller Cookie entries.
        addRefererHeader(page, request);
        addCookieHeader(request, url);
        addUserAgentHeader(page, request);

        HttpResponse response;

        AndroidHttpClient httpClient = getOrCreateHttpClient(page);

        // Absent or negative becomes 30000, while 0 is passed through to the client unchanged.
        int readTimout = JSONUtils.getInt(params, "timeout", -1);
        if (readTimout < 0) {
            readTimout = DEFAULT_TIMEOUT;
        }

        // Only the connection timeout is set, and because the client is shared the value stays on
        // it for later requests until another request overwrites it.
        if (httpClient != null && httpClient.getParams() != null) {
            httpClient.getParams().setParameter("http.connection.timeout", readTimout);
        }

        // An abort that landed before this point returns with no callback and no network traffic.
        if (task.aborted.get()) {
            // already being cancelled
            return;
        }
        // Set just before execute so abortRequestTask can call abort on the request while execute
        // is blocking.
        task.request = request;
        task.client = httpClient;
        final String wrappedRequestId = reportHttpRequestToDebugger(page, request, bodyForRemoteDebug);

        try {
            RVLogger.d(TAG, "check point 1, ready to execute");
            response = httpClient.execute(request);
            // A null response is answered with error 12 and a message taken from the app's string
            // resources.
            if (response == null) {
                task.executing.set(false);
                sendErrorResponse(
                        12,
                        MRAppUtil.getAppContext().getResources().getString(R.string.h5_server_error),
                        callback);
                return;
            }
            RVLogger.d(TAG, "check point 3, execute done");
            // After onFinalized the response is dropped and the callback never fires.
            if (destroyed) {
                return;
            }

            handleHttpResponse(task, url, response, responseType, charset, page, wrappedRequestId, callback);
        } catch (Exception e) {
            handleRequestException(e, callback);
        }
    }

    /**
     * Asks each TinyAppRequestPoint extension bound to the app. The resolver stops at the first
     * true result and also returns true when the result list is null; on true, both callers return
     * at once without answering the callback themselves.
     */
    private boolean interceptRequest(final App app, final JSONObject params, final BridgeCallback callback) {
        TinyAppRequestPoint requestPoint = ExtensionPoint.as(TinyAppRequestPoint.class).node(app).resolve(new ResultResolver() {
            @Override
            public Object resolve(List results) {
                if (results == null) {
                    return true;
                }
                boolean intercepted = false;
                for (int i = 0; i < results.size(); i++) {
                    intercepted = (boolean) results.get(i);
                    if (intercepted) {
                        // if there are more than one interceptors, return at the first one
                        return true;
                    }
                }
                return false;
            }
        }).create();
        return requestPoint.shouldInterceptRequest(app, params, callback);
    }

    /**
     * Accepts null; removal goes by the task's own id.
     */
    private void removeRequestTask(RequestTask task) {
        if (task == null) {
            return;
        }
        requestTasks.remove(task.taskId);
    }

    /**
     * Builds the success JSON from an HttpClient response: status code, a body that is base64 or
     * charset-decoded text, and the headers when there are any. A response without a status line
     * gets error 3 with an empty message.
     */
    private void handleHttpResponse(RequestTask task,
                                    String url,
                                    HttpResponse response,
                                    String responseType,
                                    String charset,
                                    Page page,
                                    String wrappedRequestId,
                                    BridgeCallback callback) throws IOException {

        if (response.getStatusLine() != null) {
            int code = response.getStatusLine().getStatusCode();
            JSONObject retObj = new JSONObject();
            retObj.put("status", code);
            String result = null;

            // With no entity, as for a HEAD request, data is null and the response is still a
            // success.
            if(response.getEntity() != null) {
                boolean isBase64 = "base64".equals(responseType);
                // Only an explicit base64 type is encoded here; an arraybuffer request on this
                // path is returned as text.
                if (isBase64) {
                    byte[] responseData = IOUtils.readToByte(response.getEntity().getContent());
                    result = Base64.encodeToString(responseData, Base64.NO_WRAP);
                } else {
                    //非开关不开启gzip
                    boolean unZip = false;
                    // Gzip handling is off by default; with it off, a gzipped body is decoded as
                    // text without decompression.
                    boolean openGzip = RVProxy.get(RVConfigService.class).getConfigBoolean("mr_request_support_gzip", false);
                    if(openGzip) {
                        Header headerCompress = response.getEntity().getContentEncoding();
                        unZip = headerCompress != null && headerCompress.getValue() != null && headerCompress.getValue().contains("gzip");
                    }
                    if (unZip) {
                        try {
                            byte[] responseData = IOUtils.readToByte(new GZIPInputStream(response.getEntity().getContent()));
                            if (responseData != null) {
                                if (!TextUtils.isEmpty(charset)) {
                                    result = new String(responseData, charset);
                                } else {
                                    result = new String(responseData, "UTF-8");
                                }
                            }
                        } catch (Throwable e) {
                            RVLogger.w(TAG, "unzip parse error", e);
                        }
                    } else {
                        if (!TextUtils.isEmpty(charset)) {
                            // HttpCore's EntityUtils uses the charset declared by the entity's
                            // Content-Type when present and falls back to the given one only
                            // otherwise.
                            result = EntityUtils.toString(response.getEntity(), charset);
                        } else {
                            result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        }
                    }
                }
            }
            retObj.put("data", result);


            JSONObject resHeaderObj = new JSONObject();
            // Also stores every set-cookie value in the cookie store for this URL.
            copyResponseHeaders(url, response, resHeaderObj);
            // The headers key is left out entirely when the response has no headers.
            if (!resHeaderObj.isEmpty()) {
                retObj.put("headers", resHeaderObj);
            }
            reportResponseToDebugger(page, url, wrappedRequestId, response.getStatusLine(), result, resHeaderObj);

            // Cleared only after the body is read, so an abort during reading is still accepted.
            task.executing.set(false);
            retObj.put("error", 0);
            callback.sendJSONResponse(retObj);
        } else {
            sendErrorResponse(3, "", callback);
        }
    }

    /**
     * Cookies are looked up by the full request URL; an empty lookup adds nothing.
     */
    private static void addCookieHeader(HttpUriRequest request, String url) {
        String cookie = MRCookieUtil.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            request.addHeader("Cookie", cookie);
        }
    }

    /**
     * put replaces any caller entry whose key is exactly Cookie.
     */
    private static void addCookieToMap(Map<String, String> headers, String url) {
        String cookie = MRCookieUtil.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
    }

    /**
     * Requires a non-null page that has an app. Tiny apps always get a built referer appended next
     * to any caller referer; other pages get the page URI only when no referer of any case is
     * present, because containsHeader ignores case.
     */
    private static void addRefererHeader(Page page, HttpUriRequest request) {
        boolean isTinyApp = page.getApp().isTinyApp();
        if (isTinyApp) {
            addTinyappRefererToRequest(page, request);
        } else {
            if (!request.containsHeader("referer")) {
                request.addHeader("referer", page.getPageURI());
            }
        }
    }

    /**
     * Map version of the referer rule: the tiny-app put replaces an exact referer key, and for
     * other pages only the lowercase key is checked, so a caller Referer results in two entries.
     */
    private static void addRefererHeader(Page page, Map<String, String> headers) {
        boolean isTinyApp = page.getApp().isTinyApp();
        if (isTinyApp) {
            addTinyappRefererToRequest(page, headers);
        } else {
            if (!headers.containsKey("referer")) {
                headers.put("referer", page.getPageURI());
            }
        }
    }

    /**
     * setHeader replaces rather than appends; nothing is added when the page, its render or the
     * render's user agent is missing or empty.
     */
    private static void addUserAgentHeader(Page page, HttpUriRequest request) {
        if (!request.containsHeader("User-Agent") && !request.containsHeader("user-agent") && page != null && page.getRender() != null) {
            String userAgent = page.getRender().getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                request.setHeader("User-Agent", userAgent);
            }
        }
    }

    /**
     * The map lookup is exact, so only the User-Agent and user-agent spellings count as already
     * present.
     */
    private static void addUserAgentToMap(Page page, Map<String, String> headers) {
        if (!headers.containsKey("User-Agent") && !headers.containsKey("user-agent") && page != null && page.getRender() != null) {
            String userAgent = page.getRender().getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                headers.put("User-Agent", userAgent);
            }
        }
    }

    /**
     * Maps the method name to a request: empty or GET gives HttpGet, DELETE gives HttpDelete,
     * HEADER gives HttpHead, PUT and POST get a UTF-8 body, and unrecognized names such as PATCH
     * fall back to HttpGet. A null paramStr leaves PUT and POST without an entity.
     */
    private static HttpUriRequest createHttpRequest(String url, String method, String paramStr, boolean setDefaultHeader) {
        HttpUriRequest request;
        if (TextUtils.isEmpty(method) || "GET".equalsIgnoreCase(method)) {
            HttpGet get = new HttpGet(url);
            request = get;
        } else if ("DELETE".equalsIgnoreCase(method)) {
            HttpDelete delete = new HttpDelete(url);
            request = delete;
        } else if ("HEADER".equalsIgnoreCase(method)) {
            HttpHead head = new HttpHead(url);
            request = head;
        } else if ("PUT".equalsIgnoreCase(method)) {
            HttpPut put = new HttpPut(url);
            request = put;

            ByteArrayEntity entity = null;

            if (paramStr != null) {
                try {
                    entity = new ByteArrayEntity(paramStr.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    RVLogger.e(TAG, "exception detail", e);
                }
                put.setEntity(entity);
            }
        } else if ("POST".equalsIgnoreCase(method)) {
            HttpPost post = new HttpPost(url);
            request = post;

            ByteArrayEntity entity = null;

            if (paramStr != null) {
                try {
                    entity = new ByteArrayEntity(paramStr.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    RVLogger.e(TAG, "exception detail", e);
                }
                post.setEntity(entity);
            }

            // Only POST adds the default Content-Type here; PUT gets it later in
            // doHttpClientRequest when the caller supplied none.
            if (setDefaultHeader) {
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
        } else {
            HttpGet get = new HttpGet(url);
            request = get;
        }
        return request;
    }

    /**
     * A repeated header name keeps its last value in the JSON, while every set-cookie value is
     * stored; with two Set-Cookie headers both cookies are stored and the JSON shows only the
     * second.
     */
    private static void copyResponseHeaders(String url, HttpResponse response, JSONObject headerObj) {
        if (response.getAllHeaders() != null && response.getAllHeaders().length > 0) {
            for (Header header : response.getAllHeaders()) {
                String name = header.getName();
                if (name != null) {
                    String value = header.getValue();
                    headerObj.put(name, value);
                    if (name.equalsIgnoreCase("set-cookie")) {
                        MRCookieUtil.setCookie(url, value);
                    }
                }
            }
        }
    }

    /**
     * ParseException maps to 14, an IOException whose message is exactly Request already aborted
     * maps to 20, and anything else is 12.
     */
    private static void handleRequestException(Exception e, BridgeCallback callback) {
        RVLogger.e(TAG, "exception detail", e);
        int errorCode = 12;
        if (e instanceof ParseException) {
            errorCode = 14;
        } else if (e instanceof IOException) {
            if (TextUtils.equals(e.getMessage(), "Request already aborted")) {
                errorCode = 20;
            }
        }
        sendErrorResponse(errorCode, e.getMessage(), callback);
    }

    private void clearRequestTasks() {
        requestTasks.clear();
    }

    /**
     * Error shape: error and errorMessage only, with no status or data; the message may be null
     * when the exception has none.
     */
    static void sendErrorResponse(int code,
                                  String errorMsg,
                                  BridgeCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", code);
        jsonObject.put("errorMessage", errorMsg);
        callback.sendJSONResponse(jsonObject);
    }

    /**
     * Bridge entry where the caller picks the task id. The call is refused when the id is missing
     * (-1) or already live, which keeps ids unique among running tasks; dispatch after that
     * matches httpRequest.
     */
    @ActionFilter
    public void request(@BindingRequest final JSONObject params,
                        @BindingCallback final BridgeCallback callback,
                        @BindingNode(App.class) final App app,
                        @BindingNode(Page.class) final Page page,
                        @BindingParam(value = "requestTaskId", intDefault = -1) final int requestTaskId,
                        @BindingParam(value = "url") final String url) {
        RVLogger.d(TAG, "request run in TinyAppRequestExtension");
        if (interceptRequest(app, params, callback)) {
            RVLogger.d(TAG, "request " + requestTaskId + " was intercepted.");
            return;
        }
        if (TextUtils.isEmpty(url) || requestTaskId == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // A live id is refused here, but an id whose task has finished and been removed may be
        // reused.
        if (requestTasks.containsKey(requestTaskId)) {
            // invalid request task id
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        if (!url.startsWith("http")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final RequestTask task = new RequestTask(requestTaskId);
        requestTasks.put(requestTaskId, task);

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String useInnerNet = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mr_use_inner_net", "NO");
                    if ("YES".equalsIgnoreCase(useInnerNet)) {
                        doInnerNetRequest(page, params, task, url, callback);
                    } else {
                        doHttpClientRequest(page, params, task, url, callback);
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                    sendErrorResponse(12, e.getMessage(), callback);
                } finally {
                    removeRequestTask(task);
                    RVLogger.d(TAG, "request run in TinyAppRequestExtension");
                }
            }
        });
    }

    /**
     * Looks up the task on the calling thread and runs the abort on the NETWORK executor; a task
     * that has finished and been removed is answered with INVALID_PARAM.
     */
    @ActionFilter
    public void operateRequestTask(@BindingRequest final JSONObject params,
                                   @BindingParam(value = "requestTaskId", intDefault = -1) int taskId,
                                   @BindingCallback final BridgeCallback callback) {
        if (taskId == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final RequestTask task = requestTasks.get(taskId);
        if (task == null) {
            // invalid request task id
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        RVProxy.get(RVExecutorService.class)
                .getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    abortRequestTask(params, callback, task);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                    JSONObject errorData = new JSONObject();
                    errorData.put("error", 12);
                    errorData.put("errorMessage", e.getMessage());
                    callback.sendJSONResponse(errorData);
                }
            }
        });
    }

    /**
     * Acts only for operationType abort; a missing or empty type gets INVALID_PARAM.
     */
    private static void abortRequestTask(JSONObject params, BridgeCallback callback, RequestTask task) {
        String operationType = params != null ? JSONUtils.getString(params, "operationType") : null;
        if (TextUtils.isEmpty(operationType)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (TextUtils.equals(operationType, "abort")) {
            try {
                // Refused when the task was already aborted or its body has already been read.
                if (task.aborted.get() || !task.executing.get()) {
                    // already being cancelled or is executed
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                    return;
                }
                // Cancels whichever request object the worker stored. An abort that arrives before
                // the worker has stored one cancels nothing directly, but the aborted flag then
                // stops the worker at its pre-start check, and no response callback fires.
                if (task.request != null) {
                    task.request.abort();
                }
                if (task.h5Request != null) {
                    task.h5Request.cancel("abort");
                }
                task.aborted.set(true);
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } catch (Exception e) {
                RVLogger.e(TAG, "exception detail", e);
                sendErrorResponse(12, e.getMessage(), callback);
            }
        }
    }

    /**
     * destroyed is set first so in-flight HttpClient responses are dropped; the client is closed
     * on the URGENT executor, while the task map is cleared right away, so running tasks can no
     * longer be aborted by id.
     */
    @Override
    public void onFinalized() {
        destroyed = true;
        try {
            if (httpClient != null) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
                    @Override
                    public void run() {
                        closeHttpClient();
                    }
                });
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "exception detail", e);
        }

        clearRequestTasks();
    }

    /**
     * Double-checked under the same lock as creation; after it runs, the next HttpClient-path
     * request builds a new client.
     */
    private void closeHttpClient() {
        if (httpClient != null) {
            synchronized (this) {
                if (httpClient != null) {
                    httpClient.close();
                    httpClient = null;
                }
            }
        }
    }

    /**
     * Joins user id, current millis, app id and version with pipes, for example u1|1000|a|v1, and
     * encrypts the text with the static data encrypt component. It returns an empty string when
     * the manager or component is missing or any exception occurs; a null user id is appended as
     * null.
     */
    public static String getAlipayMiniMark(String appId, String appVersion) {
        String alipayMiniMark = "";
        String uid = MRAccountUtil.getUserId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder source = new StringBuilder();
        source.append(uid).append("|").append(timestamp).append("|").append(appId).append("|").append(appVersion);
        Context context = MRAppUtil.getAppContext();

        try {
            RVLogger.d("H5HttpUtils", "alipayMiniMark source value : " + source.toString());

            SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(context);
            if (securityGuardManager != null) {
                IStaticDataEncryptComponent staticDataEncryptComponent = securityGuardManager
                        .getStaticDataEncryptComp();
                if (staticDataEncryptComponent != null) {
                    alipayMiniMark = staticDataEncryptComponent.staticSafeEncrypt(
                            16, "RequestAlipayMiniMarkEncrypt", source.toString(), "");
                }
            }
        } catch (Exception e) {

        }

        return alipayMiniMark;
    }

    /**
     * Map version: put replaces an exact referer key. appId and appVersion come from the page's
     * start params, and templateAppId is empty when there are no start params.
     */
    public static void addTinyappRefererToRequest(Page page, Map<String, String> headers) {
        String pageURI = page.getPageURI();
        String appVersion = BundleUtils.getString(page.getStartParams(),
                "appVersion");
        String appId = BundleUtils.getString(page.getStartParams(),
                "appId");
        Bundle bundle = page.getStartParams();
        String templateAppId = bundle == null ? "" : BundleUtils.getString(bundle,
                "templateAppId");
        String refer = buildReferer(templateAppId, pageURI, appId, appVersion);
        headers.put("referer", refer);

        RVLogger.d("H5HttpUtils", "alipayMiniMark value is empty");
    }

    /**
     * Request version: addHeader appends, so a caller's own referer stays and this one is added
     * next to it.
     */
    public static void addTinyappRefererToRequest(Page page, HttpUriRequest request) {
        String referer;
        String pageURI = page.getPageURI();
        String appVersion = BundleUtils.getString(page.getStartParams(),
                "appVersion");
        String appId = BundleUtils.getString(page.getStartParams(),
                "appId");
        Bundle bundle = page.getStartParams();
        String templateAppId = bundle == null ? "" : BundleUtils.getString(bundle,
                "templateAppId");
        referer = buildReferer(templateAppId, pageURI, appId, appVersion);
        request.addHeader("referer", referer);

        RVLogger.d("H5HttpUtils", "alipayMiniMark value is empty");
    }

    private static String buildReferer(String templateAppId, String pageURI, String appId, String appVersion) {
        String referer = pageURI;
        Uri piUri = UrlUtils.parseUrl(pageURI);
        if (piUri == null) {
            return referer;
        }
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion)) {
            String path = piUri.getPath();
            String protocol = piUri.getScheme();
            String host = piUri.getHost();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host)) {
                try {
                    // The suffix starts at the first occurrence of the path text in the full URI
                    // string.
                    int index = pageURI.indexOf(path);
                    if (index != -1) {
                        String suffix = pageURI.substring(index);
                        StringBuilder stringBuilder = new StringBuilder(protocol);
                        stringBuilder.append("://");
                        if (!TextUtils.isEmpty(templateAppId)) {
                            stringBuilder.append(templateAppId).append(".");
                        }
                        String mainDomain = stringBuilder.append(host).toString();
                        referer = mainDomain + "/" + appId + "/" + appVersion + suffix;
                    }
                } catch (Throwable e) {
                    RVLogger.e("H5HttpUtils", "getReferWithAppId subString", e);
                    referer = pageURI;
                }
                return referer;
            }
            return referer;
        }
        return referer;
    }

    /**
     * True only for debug or inspect versions whose start params carry isRemoteX set to true.
     */
    private static boolean isRemoteDebugX(Page page) {
        if (page != null && (RemoteDebugUtils.isDebugVersion(page) || RemoteDebugUtils.isInspectVersion(page))) {
            Bundle bundle = page.getStartParams();
            if (bundle != null) {
                return BundleUtils.getBoolean(bundle, "isRemoteX", false);
            }
        } else {
            RVLogger.d(TAG, "isRemoteDebugX Page is null or app is not debug version.");
        }

        return false;
    }

    //解决http头的大小写问题，http协议头字段名不区分大小写
    private static boolean isCaseSensitiveHeaders() {
        // An absent config returns false, so the default mode matches Content-Type in any case.
        String ishttpHeaderCase = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_httpRequestHeader_caseInsensitive", null);
        return ("no".equalsIgnoreCase(ishttpHeaderCase));
    }

    /**
     * Any one of a connected remote debugger, an open debug panel or a RemoteX debug session is
     * enough to send network messages.
     */
    public static boolean needSendToRemoteDebugOrVConsole(Page page) {
        return RemoteDebugUtils.isRemoteDebugConnected(page)
                || RemoteDebugUtils.isDebugPanelExists(page)
                || isRemoteDebugX(page);
    }

    /**
     * Cookie entries are skipped in both forms, case-insensitively. Array values must be strings
     * and object values are stringified; an array item that is not an object ends the array loop
     * and also skips every object header, because one outer try covers both loops.
     */
    private static void addCustomHeaders(HttpUriRequest request, JSONArray headerArray, JSONObject headerObj) {
        try {
            if (headerArray != null && !headerArray.isEmpty()) {
                for (Object headerItem : headerArray) {
                    JSONObject object = (JSONObject) headerItem;
                    for (Map.Entry<String, Object> entry : object.entrySet()) {
                        if ("Cookie".equalsIgnoreCase(entry.getKey())) {
                            continue;
                        }
                        try {
                            request.addHeader(entry.getKey(), (String) entry.getValue());
                        } catch (ClassCastException e) {
                            RVLogger.e(TAG, "exception detail", e);
                        }
                    }
                }
            }
            if (null != headerObj && !headerObj.isEmpty()) {
                for (String key : headerObj.keySet()) {
                    String headerName = null;
                    try {
                        headerName = key;
                        if ("Cookie".equalsIgnoreCase(headerName)) {
                            continue;
                        }
                        String headerValue = "";
                        headerValue = headerObj.get(key).toString();
                        // addHeader appends, so a name given in both forms is sent twice.
                        request.addHeader(headerName, headerValue);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Returns an empty array on any failure instead of throwing, and the stream is closed either
     * way.
     */
    public static byte[] readBytes(InputStream inputStream) {
        try {
            return readAllBytes(inputStream);
        } catch (Throwable e) {
            RVLogger.e("H5Utils", "readBytes exception", e);
            return new byte[0];
        }
    }

    /**
     * Like readBytes, but a read failure is thrown to the caller instead of yielding an empty array.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // Reads in 1024-byte pooled chunks until end of stream; the buffer goes back to the pool
        // and both streams are closed in finally, so callers must not use the input stream
        // afterwards.
        ByteArrayOutputStream baos = new PoolingByteArrayOutputStream();
        byte buf[] = IOUtils.getBuf(1024);
        try {
            int bytesRead;
            while ((bytesRead = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, bytesRead);
            }
            return baos.toByteArray();
        } finally {
            IOUtils.returnBuf(buf);
            IOUtils.closeQuietly(baos);
            IOUtils.closeQuietly(inputStream);
        }
    }
}
