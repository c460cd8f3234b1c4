/*
 * Serves the JS bridge authorization actions by sending each request through one shared auth
 * method. That method validates the app and page, picks the start params, resolves the platform
 * and app id, converts scopes and extra info, and then hands the request to the RVOpenAuthProxy
 * found through RVProxy. A successful auth that includes the auth_user scope sets a per-session
 * grant flag in RVFlag. The user-info action checks that same flag before it asks the proxy for
 * account info. Every result or error goes back to JS through the BridgeCallback, either as raw
 * JSON or as a BridgeResponse.
 */
package com.mpaas.mriver.integration.openauth;

import android.content.Context;
import android.os.Bundle;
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
import com.alibaba.ariver.jsapi.R;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.LangResourceUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.api.RVFlag;
import com.alibaba.ariver.permission.extension.auth.GetAuthCodeInterceptPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenAuthExtension implements BridgeExtension {

    private static final String TAG = "OpenAuthExtension";
    private static final String AUTH_USER = "auth_user";

    /**
     * Returns null, so the extension supplies no Permission object of its own for these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Nothing to set up or release here, since the class holds only static constants.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Shared path for every auth action, and callback must be non-null because it is used on the
     * first failure. The checks run in order, and each failure answers the callback once and
     * returns. A missing app or missing start params gives INVALID_PARAM. An exited or destroyed
     * page gives error "11". An embedded or non-tiny page with no app id gives INVALID_PARAM. A
     * missing Android Context gives error "11" again. A missing RVOpenAuthProxy gives NOT_FOUND.
     * If every check passes, the response comes only from the IAuthCallback given to the proxy.
     */
    protected void auth(String thirdPlatform, JSONArray scopeNicksArray, JSONObject extInfoJO, String appId, final String isvAppId, boolean showErrorTip, Map<String, String> params, App currentApp, final Page page, final BridgeCallback callback, Bundle optionalParam) {
        if (currentApp == null || currentApp.getStartParams() == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // A null page is allowed; in that case the app's own start params and start URL are used
        // below.
        if (page != null) {
            if (page.isExited() || page.isDestroyed()) {
                RVLogger.w(TAG, "auth but page is exited!");
                JSONObject pageExistedError = new JSONObject();
                pageExistedError.put("error", "11");
                String errorDetail = LangResourceUtil.getString(R.string.ariver_jsapi_page_exited);
                pageExistedError.put("message", errorDetail);
                pageExistedError.put("errorMessage", errorDetail);
                callback.sendJSONResponse(pageExistedError);
                return;
            }
        }

        // Resolves an empty platform in three ways. With no RVEnvironmentService it becomes "AP".
        // With a service and an app model it is converted from the app's origin. If the result is
        // still empty, the service's defaultPlatform is used. Example: empty input and no service
        // gives "AP".
        if (TextUtils.isEmpty(thirdPlatform)) {
            AppModel appModel = (AppModel)currentApp.getData(AppModel.class);
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            // Starts from the empty input, so that a missing app model or app info falls through
            // to the service default below.
            String defaultPlatform = thirdPlatform;
            if (environmentService == null){
                defaultPlatform = "AP";
            }else if (appModel != null && appModel.getAppInfoModel() != null) {
                defaultPlatform = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
            }

            thirdPlatform = defaultPlatform;
            // A null environmentService always leaves defaultPlatform as "AP", which is not empty,
            // so this call runs only when a service exists.
            if (TextUtils.isEmpty(defaultPlatform)) {
                thirdPlatform = environmentService.defaultPlatform();
            }
        }

        Bundle param;
        String currentPageUrl;
        // Page start params and the page URI take precedence over the app's when a page is bound;
        // sessionId is also read from this same bundle.
        if (page != null) {
            param = page.getStartParams();
            currentPageUrl = page.getPageURI();
        } else {
            param = currentApp.getStartParams();
            currentPageUrl = currentApp.getStartUrl();
        }

        boolean isTinyApp = BundleUtils.getBoolean(param, "isTinyApp", false);
        // Having the MINI-PROGRAM-WEB-VIEW-TAG key marks an H5 page embedded in a mini program;
        // for a tiny app with no appId, the tag's value is used as the app id.
        boolean isTinyEmbedH5Page = BundleUtils.contains(param, "MINI-PROGRAM-WEB-VIEW-TAG");
        String appIdFromStartParams = BundleUtils.getString(param, "appId");
        if (isTinyApp && TextUtils.isEmpty(appIdFromStartParams)) {
            appIdFromStartParams = BundleUtils.getString(param, "MINI-PROGRAM-WEB-VIEW-TAG");
            RVLogger.d(TAG, "try get appId from MINI_PROGRAM_WEBVIEW_TAG: " + appIdFromStartParams);
        }

        // A tinySource of "miniservice" replaces any app id found above with parentAppId.
        if ("miniservice".equals(BundleUtils.getString(param, "tinySource"))) {
            appIdFromStartParams = BundleUtils.getString(param, "parentAppId");
        }

        String appVersion = BundleUtils.getString(param, "appVersion");
        RVLogger.d(TAG, "appId is " + appIdFromStartParams + ", appVersion is " + appVersion + ", thirdPlatform is " + appIdFromStartParams + ", isTinyEmbedH5Page " + isTinyEmbedH5Page);
        // Scopes are copied as strings; a null or empty array leaves an empty list, which is still
        // passed to the proxy.
        List<String> scopeNicksList = new ArrayList();
        if (scopeNicksArray != null && !scopeNicksArray.isEmpty()) {
            RVLogger.d(TAG, "scopeNicksArray is " + scopeNicksArray.toJSONString());

            for(int i = 0; i < scopeNicksArray.size(); ++i) {
                scopeNicksList.add(scopeNicksArray.getString(i));
            }
        }

        // Only embedded H5 pages and non-tiny apps must have an app id, taken from either the
        // argument or the start params. Example: isTinyApp true and no web-view tag skips this
        // check even when both ids are empty.
        if (isTinyEmbedH5Page || !isTinyApp) {
            RVLogger.d(TAG, "isTinyEmbedH5Page || !isTinyApp");
            if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appIdFromStartParams)) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
        }

        RVLogger.d(TAG, "isvAppId is " + isvAppId);
        // Converts extInfo to a String map through JSONUtils; the result is logged only when it is
        // non-null.
        Map<String, String> extInfoMap = JSONUtils.jsonToMap(extInfoJO, new HashMap());
        if (extInfoMap != null) {
            RVLogger.d(TAG, "extInfo is " + extInfoMap.toString());
        }

        // The proxy needs an Android Context, so a missing app context or Context is reported like
        // an exited page, as error "11".
        if (currentApp.getAppContext() != null && currentApp.getAppContext().getContext() != null) {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            if (configService != null && !TextUtils.isEmpty(currentPageUrl) && "yes".equalsIgnoreCase(configService.getConfigWithProcessCache("h5_enableEncodeAuthUrl", "yes"))) {
                // Only logs the encoded form when the page URL is not a valid URI
                try {
                    // The parsed URI is thrown away; the flow continues whether or not parsing
                    // fails.
                    new URI(currentPageUrl);
                } catch (URISyntaxException e) {
                    RVLogger.e(TAG, "auth url = " + UrlUtils.encodeOffilineUrlForAuth(currentPageUrl), e);
                }
            }

            // This session id is the key for the grant flag that getAuthUserInfo later reads.
            String sessionId = BundleUtils.getString(param, "sessionId");
            RVOpenAuthProxy openAuthProxy = RVProxy.get(RVOpenAuthProxy.class);
            if (openAuthProxy == null) {
                callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
            } else {
                // The bridge response is sent only from these callback methods, not by auth after
                // this call.
                openAuthProxy.auth(currentApp.getAppContext().getContext(), page, sessionId, scopeNicksList, extInfoMap, showErrorTip, optionalParam, new IAuthCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Only a successful auth whose scopes include "auth_user" sets the session
                        // grant flag; for example, scopes ["auth_base"] succeed without setting
                        // it, and a later getAuthUserInfo is refused.
                        if (callback != null && scopeNicksList != null && scopeNicksList.contains("auth_user")) {
                            RVFlag.setOpenAuthGrantFlag(sessionId, true);
                        }

                        callback.sendJSONResponse(jsonObject);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // Passes the proxy's error code and message through unchanged as a
                        // BridgeResponse.Error.
                        callback.sendBridgeResponse(new BridgeResponse.Error(errorCode, errorMessage));
                    }
                });
            }
        } else {
            RVLogger.w(TAG, "auth but context  == null!");
            JSONObject contextNullError = new JSONObject();
            contextNullError.put("error", "11");
            String errorDetail = LangResourceUtil.getString(R.string.ariver_jsapi_page_exited);
            contextNullError.put("message", errorDetail);
            callback.sendJSONResponse(contextNullError);
        }

    }

    /**
     * Runs on the URGENT executor. An intercept point created on the app node sees the call first.
     * A plugin id overrides isvAppId, and landscape and paladinMode are forwarded to the proxy in
     * a Bundle. Unlike the other auth actions, it passes a null params map and no app-type check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void getAuthCode(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks, @BindingParam("extInfo") JSONObject extInfoJO, @BindingParam("appId") String appId, @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip",booleanDefault = true) boolean showErrorTip, @BindingParam("landscape") String landscape, @BindingParam("paladinMode") String paladinMode, @BindingNode(App.class) App mCurrentApp, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback, @BindingRequest JSONObject request, @BindingApiContext ApiContext apiContext) {
        GetAuthCodeInterceptPoint interceptPoint = ExtensionPoint.as(GetAuthCodeInterceptPoint.class).node(mCurrentApp).create();
        // A true result ends the action here, and this method sends no response of its own.
        if (interceptPoint.interceptGetAuthCode(page, apiContext, request, callback)) {
            return;
        }

        String realIsvAppId = isvAppId;
        // A plugin id in the API context replaces the isvAppId argument, so calls made from a
        // plugin carry the plugin's id.
        if (!TextUtils.isEmpty(apiContext.getPluginId())) {
            realIsvAppId = apiContext.getPluginId();
            RVLogger.d(TAG, "getAuthCode get isvAppId from pluginId: " + realIsvAppId);
        }

        // The bundle is always non-null here, even when empty; the other actions pass null
        // instead.
        Bundle optionalParam = new Bundle();
        if (!TextUtils.isEmpty(landscape)) {
            optionalParam.putString("landscape", landscape);
        }

        if (!TextUtils.isEmpty(paladinMode)) {
            optionalParam.putString("paladinMode", paladinMode);
        }

        this.auth(platform, scopeNicks, extInfoJO, appId, realIsvAppId, showErrorTip, (Map)null, mCurrentApp, page, callback, optionalParam);
    }

    /**
     * Runs on the UI executor, and mCurrentApp must be non-null because its start params are read
     * at once. Unless auth_user was granted for the app's sessionId, it answers with error 10.
     * Otherwise it sends the scopes to the proxy for account info.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getAuthUserInfo(@BindingParam("scopeNicks") JSONArray scopeNicks, @BindingParam("extInfo") JSONObject extInfoJO, @BindingParam(value = "showErrorTip",booleanDefault = true) boolean showErrorTip, @BindingNode(App.class) App mCurrentApp, @BindingNode(Page.class) Page page, @BindingParam("platform") String platform, @BindingApiContext ApiContext context, @BindingCallback BridgeCallback callback) {
        // The session id comes from the app's start params, while auth may have read it from a
        // page's start params; both must match for the flag to be found.
        String sessionId = BundleUtils.getString(mCurrentApp.getStartParams(), "sessionId");
        if (!RVFlag.getOpenAuthGrantFlag(sessionId)) {
            RVLogger.d(TAG, "getAuthUserInfo not granted, sessionId is " + sessionId);
            BridgeResponse.Error err = new BridgeResponse.Error(10, LangResourceUtil.getString(R.string.ariver_jsapi_unauthorized_user_info));
            callback.sendBridgeResponse(err);
        } else {
            List<String> scopeNicksList = new ArrayList();
            if (scopeNicks != null && !scopeNicks.isEmpty()) {
                RVLogger.d(TAG, "scopeNicksArray is " + scopeNicks.toJSONString());

                for(int i = 0; i < scopeNicks.size(); ++i) {
                    scopeNicksList.add(scopeNicks.getString(i));
                }
            }

            this.getAPAccountInfo(context.getAppContext(), scopeNicksList, sessionId, showErrorTip, page, callback);
        }
    }

    /**
     * Forwards to the proxy's getAuthAccountInfo and relays success JSON or the error unchanged. A
     * missing proxy gives INVALID_PARAM here, whereas auth returns NOT_FOUND in that case.
     */
    private void getAPAccountInfo(Context context, List<String> scopeNicks, String sessionId, boolean showErrorTip, Page page, final BridgeCallback callback) {
        RVOpenAuthProxy rvOpenAuthProxy = RVProxy.get(RVOpenAuthProxy.class);
        if (rvOpenAuthProxy != null) {
            rvOpenAuthProxy.getAuthAccountInfo(context, scopeNicks, sessionId, showErrorTip, page, new IAuthCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    callback.sendJSONResponse(jsonObject);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(errorCode, errorMessage));
                }
            });
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }

    }

    /**
     * Allowed only when the app's start params have isTinyApp true, otherwise the answer is
     * FORBIDDEN_ERROR. It tags the request with callMethod "getAuthorize" and uses the plugin id
     * as isvAppId when one is present.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void getAuthorize(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks, @BindingParam("extInfo") JSONObject extInfoJO, @BindingParam("appId") String appId, @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip",booleanDefault = true) boolean showErrorTip, @BindingNode(App.class) App mCurrentApp, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        if (!BundleUtils.getBoolean(mCurrentApp.getStartParams(), "isTinyApp", false)) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        } else {
            // The callMethod entry is the only difference among the three tiny-app actions' calls
            // to auth.
            Map<String, String> params = new HashMap();
            params.put("callMethod", "getAuthorize");
            String realIsvAppId = isvAppId;
            if (!TextUtils.isEmpty(context.getPluginId())) {
                realIsvAppId = context.getPluginId();
                RVLogger.d(TAG, "getAuthorize get isvAppId from pluginId: " + realIsvAppId);
            }

            this.auth(platform, scopeNicks, extInfoJO, appId, realIsvAppId, showErrorTip, params, mCurrentApp, page, callback, (Bundle)null);
        }

    }

    /**
     * Same gate and flow as getAuthorize, with callMethod set to "getBusinessAuth".
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void getBusinessAuth(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks, @BindingParam("extInfo") JSONObject extInfoJO, @BindingParam("appId") String appId, @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip",booleanDefault = true) boolean showErrorTip, @BindingNode(App.class) App mCurrentApp, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        if (!BundleUtils.getBoolean(mCurrentApp.getStartParams(), "isTinyApp", false)) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        } else {
            Map<String, String> params = new HashMap();
            params.put("callMethod", "getBusinessAuth");
            String realIsvAppId = isvAppId;
            if (!TextUtils.isEmpty(context.getPluginId())) {
                realIsvAppId = context.getPluginId();
                RVLogger.d(TAG, "getBusinessAuth get isvAppId from pluginId: " + realIsvAppId);
            }

            this.auth(platform, scopeNicks, extInfoJO, appId, realIsvAppId, showErrorTip, params, mCurrentApp, page, callback, (Bundle)null);
        }

    }

    /**
     * Same gate and flow as getAuthorize, with callMethod set to "getComponentAuth".
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void getComponentAuth(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks, @BindingParam("extInfo") JSONObject extInfoJO, @BindingParam("appId") String appId, @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip",booleanDefault = true) boolean showErrorTip, @BindingNode(App.class) App mCurrentApp, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        if (!BundleUtils.getBoolean(mCurrentApp.getStartParams(), "isTinyApp", false)) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        } else {
            Map<String, String> params = new HashMap();
            params.put("callMethod", "getComponentAuth");
            String realIsvAppId = isvAppId;
            if (!TextUtils.isEmpty(context.getPluginId())) {
                realIsvAppId = context.getPluginId();
                RVLogger.d(TAG, "getComponentAuth get isvAppId from pluginId: " + realIsvAppId);
            }

            this.auth(platform, scopeNicks, extInfoJO, appId, realIsvAppId, showErrorTip, params, mCurrentApp, page, callback, (Bundle)null);
        }

    }
}
