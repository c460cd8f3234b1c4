package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helper that builds an RVRpcConfig and sends one RPC through RVRpcProxy.
 */
public final class RpcCallHelper {

    /**
     * 执行 RPC 调用
     *
     * @param enableCustomUrl 是否在 header 中带上页面 URL
     * @param operationType   opType
     * @param rpcRequest      request data
     * @param gwUrl           rpc url
     * @param isCompress      是否压缩
     * @param headers         RPC headers
     * @param allowRetry      是否允许重试
     * @param app             所属应用
     * @param page            所属页面
     * @param timeout         超时时间，单位秒
     * @param type            类型，支持 pb
     * @param forceGet        是否强制使用 get
     * @param region          指定集群
     *
     * @return rpc response
     */
    public static RVRpcResponse rpcCall(
            boolean enableCustomUrl,
            String operationType,
            Object rpcRequest,
            String gwUrl,
            boolean isCompress,
            JSONObject headers,
            boolean allowRetry,
            App app, Page page,
            int timeout,
            String type, boolean forceGet,
            String region) {
        RVLogger.d("RVRpcCallHelper", "rpcCall, type " + type);
        boolean responsePB = isPbType(type);
        // An empty URL becomes null, so no gateway URL is set on the config.
        gwUrl = TextUtils.isEmpty(gwUrl) ? null : gwUrl;
        RVLogger.debug("RVRpcCallHelper", "set rpc url " + gwUrl);

        // The page URL is written into the caller's headers object in place, before buildHeaders
        // copies it.
        if (enableCustomUrl && null != headers && null != page) {
            headers.put("OPEN_RPC_REQUEST_URL", page.getPageURI());
        }

        // Timeout is given in seconds and converted to ms as a long, e.g. 30 becomes 30000. A
        // timeout of 0 gives 0 ms, which RpcConfigApplier treats as unset.
        final RVRpcConfig rvRpcConfig = new RVRpcConfig.Builder()
                .gwUrl(gwUrl)                       // 动态 gwUrl
                .compress(isCompress)               // 是否 GZIP 压缩
                .getMethod(forceGet)                // 是否强制使用 get
                .allowRetry(allowRetry)             // 支持设置是否重试
                .timeout(timeout * 1000L)           // 超时时间，单位毫秒
                .region(region)                     // 指定 region
                .requestHeader(buildHeaders(headers))  // 自定义 header
                .build();

        // The RPC is attached to the page when there is one, otherwise to the app.
        return RVProxy.get(app, RVRpcProxy.class).sendSimpleRpc(
                page == null ? app : page, responsePB, operationType, rvRpcConfig, rpcRequest,
                null);
    }

    /**
     * Never returns null; returns a new map on every call. Values must be Strings or null, because
     * any other type throws ClassCastException on the cast.
     */
    private static Map<String, String> buildHeaders(JSONObject header) {
        if (header == null || header.isEmpty()) {
            return new HashMap<>();
        } else {
            Map<String, String> ret = new HashMap<>();
            for (Map.Entry<String, Object> entryObj : header.entrySet()) {
                ret.put(entryObj.getKey(), (String) entryObj.getValue());
            }
            return ret;
        }
    }

    /**
     * Only the exact lowercase "pb" matches, and null gives false.
     */
    public static boolean isPbType(String type) {
        return "pb".equals(type);
    }
}
