/*
 * Bridges the permission layer's auth-code requests to a protobuf RPC facade. Each call converts
 * its request model into a PB request with RpcBeanConverter and sends it through a facade proxy
 * configured with the caller's tiny app id and a fixed request header. The PB reply is then
 * converted back into a result model. The facade is cached in two fields and rebuilt whenever the
 * app id differs from the last call's. For skip results, a remote config switch chooses between
 * two facade methods.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {

    /**
     * Cached proxy, paired with facadeAppId; both are set together in getFacade and read only
     * there.
     */
    private Oauth2AuthCodeFacade facade;

    private String facadeAppId;

    /**
     * Builds a fresh config on every call, carrying the app id and a header map with one fixed
     * entry; getFacade compares this config's app id with its cached one.
     */
    private static RVRpcConfig createRpcConfig(String tinyId) {
        Map<String, String> header = new HashMap<>();
        header.put("useh5", "true");
        return new RVRpcConfig.Builder().tinyAppId(tinyId).requestHeader(header).build();
    }

    private Oauth2AuthCodeFacade getFacade(RVRpcConfig rpcConfig) {
        // The facade is built from the config it is asked with and reused while calls come for the
        // same app; a call for another app id builds it again with that app's config. The check is
        // not synchronized.
        if (facade == null || !TextUtils.equals(facadeAppId, rpcConfig.getTinyAppId())) {
            facade = RVProxy.get(RVRpcProxy.class).getPBRpcProxy(Oauth2AuthCodeFacade.class, rpcConfig);
            facadeAppId = rpcConfig.getTinyAppId();
        }
        return facade;
    }

    /**
     * Reads the JSON string stored under h5_newGetAuthCodeConfig; a null or empty parsed object
     * gives false, otherwise the enable key decides, defaulting to false. Example: {"enable":true}
     * gives true, {} gives false.
     */
    private static boolean isNewAuthCodeEnabled() {
        String config = RVProxy.get(RVConfigService.class).getConfig("h5_newGetAuthCodeConfig", "");
        JSONObject object = JSONUtils.parseObject(config);
        if (object == null || object.isEmpty()) {
            return false;
        } else {
            return JSONUtils.getBoolean(object, "enable", false);
        }
    }

    @Override
    public AuthExecuteResultModel executeAuth(AuthExecuteRequestModel model) {
        WalletAuthExecuteRequestPB requestPB = RpcBeanConverter.fromModel(model);
        // The facade is looked up with a config built from the model's app id, so a request for a
        // different app than the previous call replaces the cached proxy.
        AuthExecuteResultModel resultModel = RpcBeanConverter.fromPB(getFacade(createRpcConfig(model.getAppId())).executeAuth(requestPB));
        RVLogger.d("Ariver:Oauth2AuthCodeServiceImpl", "executeAuth");
        return resultModel;
    }

    @Override
    public AuthSkipResultModel getAuthSkipResult(String pageName, App app, AuthSkipRequestModel model) {
        WalletAuthSkipRequestPB requestPB = RpcBeanConverter.fromModel(model);
        // A null app yields an empty tiny app id, which TextUtils.equals then compares against the
        // cached id like any other value.
        RVRpcConfig rpcConfig = createRpcConfig(app == null ? "" : app.getAppId());
        // The switch is read on every call, so a config change affects the next request without
        // rebuilding the facade.
        boolean newAuthCodeEnabled = isNewAuthCodeEnabled();
        Oauth2AuthCodeFacade authCodeFacade = getFacade(rpcConfig);
        // When the switch is on, the request goes to getAuthPreDecision, otherwise to
        // getAuthContentOrAutoAuth; both replies pass through the same converter.
        AuthSkipResultModel resultModel = RpcBeanConverter.fromPB(newAuthCodeEnabled ? authCodeFacade.getAuthPreDecision(requestPB) : authCodeFacade.getAuthContentOrAutoAuth(requestPB));
        RVLogger.d("Ariver:Oauth2AuthCodeServiceImpl", "getAuthSkipResult");
        return resultModel;
    }

}
