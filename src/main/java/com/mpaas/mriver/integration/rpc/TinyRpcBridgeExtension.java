/*
 * Bridge API that lets a mini app call a back-end RPC by a short alias rather than by the real
 * operation type. tinyRpc rejects calls with no page, no alias or no permission. It then maps the
 * alias to a real operation type through the remote config or a built-in table and adds app id
 * headers. Finally it hands the request to the separate "rpc" bridge API on the same page, and
 * that call's result goes straight back to the caller's callback.
 */
package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TinyRpcBridgeExtension extends SimpleBridgeExtension {
    /**
     * Built-in alias-to-operation table, used only when the remote config has no entry for the
     * alias; an alias found in neither is rejected.
     */
    private static final Map<String, String> RPC_METHOD_MAP;
    static {
        RPC_METHOD_MAP = new HashMap<String, String>();
        RPC_METHOD_MAP.put("qrcode", "alipay.mobilecodec.shakeCode.encode");
        RPC_METHOD_MAP.put("add2Favorite", "alipay.openservice.mini.miniapp.keep");
        RPC_METHOD_MAP.put("queryIsFavorite", "alipay.openservice.mini.miniapp.iskeep.query");
        RPC_METHOD_MAP.put("undoFavorite", "alipay.openservice.mini.miniapp.keep.cancel");
        RPC_METHOD_MAP.put("queryContacts", "alipay.antmember.biz.rpc.invite.queryContacts");
        RPC_METHOD_MAP.put("inviteFriend", "com.alipay.antmember.biz.rpc.invite.h5.InviteFriend");
        RPC_METHOD_MAP.put("industryLogisticQuery", "alipay.shopminiapp.industry.logistic.query");
        RPC_METHOD_MAP.put("industryExpressInfoQuery", "alipay.shopminiapp.industry.express.query");
        RPC_METHOD_MAP.put("industrySendMessage", "alipay.shopminiapp.industry.send.message");
        RPC_METHOD_MAP.put("industryWriteExpress", "alipay.shopminiapp.industry.write.express");
        RPC_METHOD_MAP.put("industryShopInfoQuery", "alipay.shopminiapp.open.shopinfo.query");
        RPC_METHOD_MAP.put("faceVerifyInit", "com.zoloz.zhub.zim.initflow");
        RPC_METHOD_MAP.put("zmCreditRiskEvaluate", "com.alipay.creditexprod.biz.rpc.api.CreditRiskEvaluateRpcService.evaluate");
        RPC_METHOD_MAP.put("riskgo", "com.alipay.rigkpluscore.mini.customerrisk.query"); // 风险信息查询
    }

    /**
     * The tag is built from this class's name.
     */
    private static final String LOG_TAG = RVLogger.makeLogTag(TinyRpcBridgeExtension.class.getName());

    /**
     * Error codes sent back: 3 for a missing page, 2 for an empty or unknown alias, 4 for a failed
     * permission check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void tinyRpc(@BindingParam("type") String opaque, @BindingParam("headers") JSONObject headers, @BindingRequest JSONObject params, 
            @BindingNode(App.class) App app, @BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback) {
        if (page == null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(3, "page is null"));
            RVLogger.d(LOG_TAG, "page is null");
            return;
        }

        if (TextUtils.isEmpty(opaque)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "operationType is null"));
            RVLogger.d(LOG_TAG, "operationType is null");
            return;
        }

        // Both ids start empty so the header and permission steps below still run when no app is
        // bound.
        String appId = "";
        String parentAppId = "";

        if (app != null) {
            appId = app.getAppId();
            parentAppId = BundleUtils.getString(app.getStartParams(), "parentAppId");
            // When the app has no id, a web-view tag from the start params stands in as the id
            // used for the permission check and the TINY_APP_ID header.
            if (TextUtils.isEmpty(appId)) {
                String webTag = BundleUtils.getString(app.getStartParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
                if (!TextUtils.isEmpty(webTag)) {
                    appId = webTag;
                }
            }
        }

        // permission check
        final AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
        // Only a result of IGNORE lets the call through; every other permission result ends it
        // with error 4.
        if (!(authenticationProxy.hasPermission(appId, opaque, "JSAPI_SP_Config", page) == ApiPermissionCheckResult.IGNORE)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(4, "has no permission"));
            RVLogger.d(LOG_TAG, "has no permission");
            return;
        }

        // The alias is looked up first in the JSON config under ta_rpc_api_cfg, then in the
        // built-in table; for example, if the config maps qrcode to some other operation, that one
        // is used instead of the table's.
        String config = RVProxy.get(RVConfigService.class).getConfigWithProcessCache(
                "ta_rpc_api_cfg", null);
        JSONObject configJson = JSONUtils.parseObject(config);
        String realOperationType = JSONUtils.getString(configJson, opaque);
        if (StringUtils.isEmpty(realOperationType)) {
            realOperationType = RPC_METHOD_MAP.get(opaque);
            if (StringUtils.isEmpty(realOperationType)) {
                callback.sendBridgeResponse(new BridgeResponse.Error(2, "operationType is wrong"));
                RVLogger.d(LOG_TAG, "operationType is wrong");
                return;
            }
        }

        RVLogger.d(LOG_TAG, "real op :" + realOperationType);

        if (params == null) {
            params = new JSONObject();
        }

        // A new headers object must also be put into params, since only params is sent on; the
        // headers put below would otherwise be lost.
        if (headers == null) {
            headers = new JSONObject();
            params.put("headers", headers);
        }

        // TINY_APP_ID is always set, as an empty string if no id was found; the parent id is added
        // only when present.
        headers.put("TINY_APP_ID", appId);
        if (!TextUtils.isEmpty(parentAppId)) {
            headers.put("TINY_APP_PARENT_ID", parentAppId);
        }

        // Replaces any operationType the caller sent with the resolved one, so the alias is never
        // what reaches the rpc API.
        params.put("operationType", realOperationType);
        // Builds a call to the bridge API named rpc on this page and its render, passing the whole
        // params object as its request.
        NativeCallContext rpcContext = new NativeCallContext.Builder().node(page).name("rpc").params(params).render(page.getRender()).build();
        apiContext.callBridgeApi(rpcContext, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keepCallback) {
                // Each result from the rpc API is sent back as is; the keepCallback flag is
                // ignored.
                callback.sendJSONResponse(result);
            }
        }, false);
    }
}
