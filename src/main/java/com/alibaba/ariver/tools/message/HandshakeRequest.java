/*
 * Builds the handshake message as a single JSON object: the app id and name, phone details, client
 * details, the app's page URLs, the first screen and a set of start parameters. The constructor
 * gathers the app name, page list and the PhoneInfo and ClientInfo snapshots once. toJsonString
 * builds the JSON fresh on each call, and the start params are fetched each time it runs. Both the
 * constructor and buildRequestJson reach the shared RVToolsManager through RVProxy, so that
 * manager must already have a context with an app, a bound app and start params.
 */
package com.alibaba.ariver.tools.message;

import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsDeviceUtils;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class HandshakeRequest extends BaseMessage {
    private String appId;
    private String appName;
    private PhoneInfo phoneInfo;
    private ClientInfo clientInfo;
    private List<String> pages;

    public HandshakeRequest(String appId) {
        super(MessageType.HANDSHAKE);
        this.appId = appId;
        this.phoneInfo = new PhoneInfo();
        this.clientInfo = new ClientInfo();
        // The page list comes from the bound app, while the app name comes from the context's app.
        RVToolsManager perm = RVProxy.get(RVToolsManager.class);
        this.appName = perm.getContext().getApp().getAppName();

        // 找到这个应用的所有页面 URL
        List<String> pageUrls = RVToolsMiscUtils.getAppPages(perm.getBindApp());
        pages = pageUrls;
    }

    /**
     * Copies a fixed set of keys from the bundle as strings, with an empty-string default for
     * each, so every key is present in the output. appId comes from this request, not from the
     * bundle.
     */
    private JSONObject parseStartParam(Bundle bundle) {
        RVLogger.d("HandshakeRequest", "parseStartParam " + bundle);
        JSONObject startParamJson = new JSONObject();
        startParamJson.put("appId", appId);
        startParamJson.put("nbsv", BundleUtils.getString(bundle, "nbsv", ""));
        startParamJson.put("nbsource", BundleUtils.getString(bundle, "nbsource", ""));
        startParamJson.put("nbprefer", BundleUtils.getString(bundle, "nbprefer", ""));
        startParamJson.put("nboffline", BundleUtils.getString(bundle, "nboffline", ""));
        startParamJson.put("nbtoken", BundleUtils.getString(bundle, "nbtoken", ""));
        startParamJson.put("enableBugme", BundleUtils.getString(bundle, "enableBugme", ""));
        startParamJson.put("chInfo", BundleUtils.getString(bundle, "chInfo", ""));
        startParamJson.put("channelId", BundleUtils.getString(bundle, "channelId", ""));
        startParamJson.put("enablePolyfillWorker", BundleUtils.getString(bundle, "enablePolyfillWorker", ""));
        startParamJson.put("isRemoteDebug", BundleUtils.getString(bundle, "isRemoteDebug", ""));
        startParamJson.put("appxRouteFramework", BundleUtils.getString(bundle, "appxRouteFramework", ""));
        startParamJson.put("appVersion", BundleUtils.getString(bundle, "appVersion", ""));
        startParamJson.put("version", BundleUtils.getString(bundle, "version", ""));

        RVLogger.d("HandshakeRequest", "parseStartParam - startParamJson " + startParamJson.toJSONString());
        return startParamJson;
    }

    /**
     * Nests the phone and client blocks as JSON objects, then adds the first screen and the start
     * params, which are read at call time.
     */
    private JSONObject buildRequestJson() {
        JSONObject json = new JSONObject();
        json.put("messageType", getTypeName());
        json.put("appId", appId);
        json.put("appName", appName);
        json.put("phoneInfo", phoneInfo.toJson());
        json.put("clientInfo", clientInfo.toJson());
        json.put("pages", pages);

        // The do/while(false) runs exactly once. It only scopes the locals inside the block.
        do {
            Bundle startParams = RVProxy.get(RVToolsManager.class).getContext().getStartParams();
            // 未指定首屏时取第一个页面
            String firstPage = startParams.containsKey("firstScreen") ? startParams.getString("firstScreen") : pages.get(0);
            json.put("firstScreen", firstPage);
            JSONObject startParamJson = parseStartParam(startParams);
            json.put("startParam", startParamJson);
        } while (false);

        return json;
    }


    public final String toJsonString() {
        return buildRequestJson().toJSONString();
    }

    /**
     * The package fields default to empty strings, so they still serialise as "" when the app
     * model cannot be read.
     */
    static final class ClientInfo {
        private String developerVersion = "";
        private String packageUrl = "";
        private String packageSize = "";

        /**
         * These initializers run before the constructor body, so platform and version are filled
         * even if the lookup below fails.
         */
        private String clientPlatform = detectClientPlatform();
        private String clientVersion = RVKernelUtils.getClientVersion();

        ClientInfo() {
            // Any Throwable is swallowed, and fields assigned before the failure keep their
            // values. For example, if reading the package URL throws, developerVersion is already
            // set while packageUrl and packageSize stay "".
            try {
                AppModel appModel = RVProxy.get(RVToolsManager.class).getContext().getApp().getAppModel();

                this.developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                this.packageUrl = appModel.getAppInfoModel().getPackageUrl();
                this.packageSize = appModel.getAppInfoModel().getPackageSize();
            } catch (Throwable t) {

            }
        }

        /**
         * Matches by substring, so a sub-process name such as "com.taobao.taobao:remote" also
         * yields "Taobao". Any other process name gives "Unknown".
         */
        private static String detectClientPlatform() {
            String clientPlatform = "Unknown";
            String processName = ProcessUtils.getProcessName();
            if (processName.contains("com.eg.android.AlipayGphone")) {
                clientPlatform = "Alipay";
            } else if (processName.contains("com.taobao.taobao")) {
                clientPlatform = "Taobao";
            }

            return clientPlatform;
        }

        /**
         * 转化成 JSON
         * @return JSON
         */
        final JSONObject toJson() {
            // This builds the client block sent under "clientInfo".
            JSONObject clientInfoObj = new JSONObject();
            clientInfoObj.put("clientPlatform", this.clientPlatform);
            clientInfoObj.put("clientVersion", this.clientVersion);
            clientInfoObj.put("developerVersion",this.developerVersion);
            clientInfoObj.put("packageUrl",this.packageUrl);
            clientInfoObj.put("packageSize",this.packageSize);
            return clientInfoObj;
        }
    }

    /**
     * Values are read once from Build and RVToolsDeviceUtils when the request is constructed.
     * platform is fixed to "Android".
     */
    static final class PhoneInfo {
        private String platform;
        private String phoneModel;
        private String phoneId;
        private String osVersion;

        PhoneInfo() {
            platform = "Android";  // Android
            phoneModel = Build.MODEL;
            phoneId = RVToolsDeviceUtils.getDeviceId();
            osVersion = Build.VERSION.RELEASE;
        }

        /**
         * 转化成 JSON
         * @return JSON
         */
        final JSONObject toJson() {
            JSONObject phoneInfoObj = new JSONObject();
            phoneInfoObj.put("platform", this.platform);  // Android
            phoneInfoObj.put("phoneModel", this.phoneModel);
            phoneInfoObj.put("phoneId", this.phoneId);
            phoneInfoObj.put("osVersion",this.osVersion);
            return phoneInfoObj;
        }
    }
}
