/*
 * Fetches mini-app package descriptions and mini-plugin data through remote calls, and converts
 * the protobuf-style replies into the legacy result objects the resource layer uses. For app info,
 * the request is built from an AppReq into an id-to-version map plus a RuntimeInfo and sent
 * through NebulaCenterOperator.rpcRequest. Only the first UnionResourceInfo of the reply is read,
 * and each of its items becomes a LegacyAppInfo by decoding its key/value extra data. The two
 * plugin queries build their requests from the log context, DeviceInfo and Build, and send them
 * through a background MiniPluginFacade proxy. Each entry point catches Throwable and reports it
 * through the failure-message field of its result instead of rethrowing.
 */
package com.mpaas.mriver.resource.biz.rpc;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.ValidPluginInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilecommon.dynamicrelease.nebula.NebulaCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RuntimeInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionExtraData;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.legacy.LegacyAppInfo;
import com.mpaas.mriver.resource.api.legacy.LegacyAppRes;
import com.mpaas.mriver.resource.api.legacy.LegacyPluginInfoRes;
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes;
import com.mpaas.mriver.resource.api.util.MRAppUtil;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.plugin.MiniPluginFacade;
import com.mpaas.mriver.resource.plugin.model.MiniPluginInfoPB;
import com.mpaas.mriver.resource.plugin.model.MiniPluginRequestPB;
import com.mpaas.mriver.resource.plugin.model.MiniPluginRespPB;
import com.mpaas.mriver.resource.plugin.model.PluginParamPB;
import com.mpaas.mriver.resource.plugin.model.QueryValidPluginsRequestPbPB;
import com.mpaas.mriver.resource.plugin.model.ValidPluginInfoPbPB;
import com.mpaas.mriver.resource.plugin.model.ValidPluginsRespPbPB;
import com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state besides the constant tag, and each call builds its own
 * NebulaCenterOperator, so calls do not share data between them.
 */
public final class AppBizRpcImpl {
    private static final String TAG = "MRV.AriverRes:AppBizRpcImpl";

    /**
     * Any Throwable that escapes requestAppInfo is logged and turned into null. This includes a
     * failure while constructing the operator, which happens before the inner try. Callers must
     * therefore handle a null result as well as a result that carries rpcFailDes.
     */
    public final LegacyAppRes getAppInfo(final AppReq param) {
        try {
            return requestAppInfo(param);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns one of four things. It returns null when the rpc result is null. It returns an empty
     * data list with rpcFailDes set to the server message when success is false. It returns
     * resultCode 100 with one LegacyAppInfo per usable item on success. It returns a result with
     * rpcFailDes set to the exception message when anything throws.
     */
    private LegacyAppRes requestAppInfo(final AppReq param) {
        final NebulaCenterOperator operator = new NebulaCenterOperator(MRAppUtil.getAppContext());
        UnionResourceResult result = null;
        LegacyAppRes legacyAppRes = null;
        Map<String, String> request = null;
        try {
            RVLogger.d(TAG, "start rpc");
            RVLogger.d(TAG, "req: " + param.toString());
            // An empty map is sent when param is null, but param.toString() just above already
            // dereferences it.
            request = buildRequestMap(param);
            JSONObject extraInfo = new JSONObject();
            boolean isTestPackage;
            // Only the DEBUG scene adds testPackage to the extra JSON; every other scene sends
            // "{}". The isTestPackage flag also blocks the experienceRequired default below.
            if (param.getScene() == AppInfoScene.DEBUG) {
                extraInfo.put("testPackage", true);
                isTestPackage = true;
            } else {
                isTestPackage = false;
            }
            RVLogger.d(TAG, "extra info " + extraInfo.toJSONString());
            LogContext logContext = LoggerFactory.getLogContext();
            // The third argument is used as the default, so sub-package use is on unless the
            // extras explicitly say otherwise.
            boolean isCanUseSubPackage = BundleUtils.getBoolean(param.getExtras(), "sub_package", true);
            int experienceRequired = param.getExperienceRequired();
            // 非测试包 && 未指定 experienceRequired, 且开启了 mr_experience_required 开关时, 默认为 2.
            if (!isTestPackage
                    && experienceRequired == 0
                    && "yes".equalsIgnoreCase(MRResourceUtil.getConfig("mr_experience_required"))
                    ) {
                // Example: a non-debug request with experienceRequired 0 and the config value
                // "YES" (compared ignoring case) is sent with 2; a caller-supplied 1 is left as 1.
                experienceRequired = 2;
            }
            RVLogger.d(TAG, "experienceRequired = " + experienceRequired + " subPackage = " + isCanUseSubPackage);
            // The argument order matters. It is user, product id, product version, forced version,
            // channel, extra JSON, the sub-package flag and experienceRequired. The id-to-version
            // map built above is passed as the third argument.
            result = operator.rpcRequest(new RuntimeInfo(logContext.getUserId(),
                    logContext.getProductId(),
                    logContext.getProductVersion(),
                    param.getForceVersion(),
                    logContext.getChannelId(),
                    extraInfo.toJSONString(),
                    isCanUseSubPackage,
                    experienceRequired
            ), null, request);
            // A null result or an empty info list throws inside this inner try, so it only costs a
            // debug line and the checks below still run.
            try {
                RVLogger.debug(TAG, "" + result.info.get(0).success + ", " + result.info.get(0).message);
            } catch (Exception e) {
                RVLogger.debug(TAG, "rsp: error: " + e.getMessage());
            }
            // This is the one path that returns null instead of a LegacyAppRes.
            if (result == null) {
                IllegalStateException cause = new IllegalStateException("result == null");
                appendLogInfo(new LegacyAppInfo(), "" + cause.getMessage());
                RVLogger.d(TAG, "Start|Fail" + cause);
                return null;
            }
            // An empty data list is still set, so callers can iterate without a null check and
            // read the reason from rpcFailDes.
            if (!result.success) {
                legacyAppRes = new LegacyAppRes();
                IllegalStateException cause = new IllegalStateException("result.success=false");
                legacyAppRes.data = new ArrayList<>();
                legacyAppRes.rpcFailDes = result.message;
                appendLogInfo(new LegacyAppInfo(), "" + result.message);
                RVLogger.d(TAG, "Start|Fail" + cause);
                return legacyAppRes;
            }

            legacyAppRes = new LegacyAppRes();
            legacyAppRes.data = new ArrayList<>();
            // 100 is the success code, and both plugin queries below use the same value.
            legacyAppRes.resultCode = 100;
            HashMap<String, String> appIdWithVersionResult = new HashMap<>();
            // Fills data and the id-to-version map in one pass over the items.
            collectAppInfos(result, legacyAppRes.data, appIdWithVersionResult);
            appendLogInfo(new LegacyAppInfo(), "" + toJsonLikeString(appIdWithVersionResult) + "" + toJsonLikeString(request) + "");
        } catch (Throwable e) {
            appendLogInfo(new LegacyAppInfo(), "" + e.getMessage());
            RVLogger.d(TAG, "Start|Fail" + e);
            if (legacyAppRes == null) {
                legacyAppRes = new LegacyAppRes();
            }
            legacyAppRes.rpcFailDes = e.getMessage();
        }
        return legacyAppRes;
    }

    /**
     * Reads only result.info.get(0), and silently skips null items. The list keeps every item, but
     * the map is keyed by app_id, so for a duplicated id the later item's version wins in the map.
     */
    private void collectAppInfos(UnionResourceResult result, List<LegacyAppInfo> legacyAppResList,
                                 HashMap<String, String> idWithVersions) {
        if (result.info != null && !result.info.isEmpty()) {
            UnionResourceInfo resourceInfo = result.info.get(0);
            if (resourceInfo != null && resourceInfo.item != null) {
                for (UnionResourceItem resourceItem : resourceInfo.item) {
                    if (resourceItem != null) {
                        LegacyAppInfo legacyAppInfo = toLegacyAppInfo(resourceItem);
                        if (legacyAppInfo != null) {
                            legacyAppResList.add(legacyAppInfo);
                            idWithVersions.put(legacyAppInfo.app_id, legacyAppInfo.version);
                            RVLogger.debug(TAG, "" + legacyAppInfo.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Build {@link LegacyAppInfo} from {@link UnionResourceItem}
     */
    private LegacyAppInfo toLegacyAppInfo(UnionResourceItem resourceItem) {
        if (resourceItem == null) {
            return null;
        }
        // The four base fields come straight from the item, and every other field comes from the
        // resExtraData key/value pairs. A key that appears twice is applied twice, so the later
        // entry wins, except for fallbackbaseurl, which keeps its first non-empty value.
        LegacyAppInfo legacyAppInfo = new LegacyAppInfo();
        legacyAppInfo.app_id = resourceItem.resId;
        legacyAppInfo.package_url = resourceItem.fileUrl;
        legacyAppInfo.version = resourceItem.resVersion;
        legacyAppInfo.patch = resourceItem.diffUrl;
        // default app type, may be overridden by an "app_type" entry below
        legacyAppInfo.app_type = 1;
        List<UnionExtraData> unionExtraDatas = resourceItem.resExtraData;
        if (unionExtraDatas != null) {
            for (UnionExtraData data : unionExtraDatas) {
                if (data != null) {
                    // Runs for every entry before the key dispatch, because neither fallback key
                    // is handled in the else-if chain below.
                    applyFallbackUrl(legacyAppInfo, data);
                    if ("mainurl".equals(data.key)) {
                        legacyAppInfo.main_url = data.value;
                    } else if ("vhost".equals(data.key)) {
                        // Stored in upgraded form, and an empty value becomes null.
                        legacyAppInfo.vhost = toHttpsUrl(data.value);
                    } else if ("autoinstall".equals(data.key)) {
                        // A non-numeric value throws here uncaught. The exception travels through
                        // collectAppInfos into requestAppInfo's catch and fails the whole
                        // response, not just this item.
                        legacyAppInfo.auto_install = parseAutoInstall(data.value);
                    } else if ("installType".equals(data.key)) {
                        legacyAppInfo.installType = parseInstallType(data.value);
                    } else if ("extendinfo".equals(data.key)) {
                        legacyAppInfo.extend_info_jo = data.value;
                    } else if ("iconUrl".equals(data.key)) {
                        legacyAppInfo.icon_url = data.value;
                    } else if ("resName".equals(data.key)) {
                        legacyAppInfo.name = data.value;
                    } else if ("resType".equals(data.key)) {
                        // The server's resType becomes app_channel, defaulting to 1 when empty or
                        // not numeric.
                        legacyAppInfo.app_channel = parseAppChannel(data.value);
                    } else if ("size".equals(data.key)) {
                        // A null, empty or non-numeric size becomes 0.
                        legacyAppInfo.size = parseSize(data.value);
                    } else if ("plugins".equals(data.key)) {
                        legacyAppInfo.plugins = data.value;
                    } else if ("scene".equals(data.key)) {
                        // release_type always mirrors scene.
                        legacyAppInfo.scene = data.value;
                        legacyAppInfo.release_type = legacyAppInfo.scene;
                    } else if ("app_type".equals(data.key)) {
                        // A bad value keeps the current app_type: 1, or an earlier valid entry's
                        // value.
                        try {
                            legacyAppInfo.app_type = Integer.parseInt(data.value);
                        } catch (Exception e) {
                            RVLogger.w(TAG, "Error parsing app_type " + e);
                        }
                    } else if ("cube_file_url".equals(data.key)) {
                        legacyAppInfo.cube_package_url = data.value;
                    } else if ("cube_file_size".equals(data.key)) {
                        legacyAppInfo.cube_size = parseSize(data.value);
                    }
                }
            }
        }
        // The raw JSON string is kept in extend_info_jo and also parsed into a string map. A
        // malformed string throws, which ends the request through the caller's catch.
        if (legacyAppInfo.extend_info_jo != null) {
            legacyAppInfo.extend_info = JSON.parseObject(legacyAppInfo.extend_info_jo, new TypeReference<Map<String, String>>() {
            });
        }
        RVLogger.d(TAG, legacyAppInfo.toString());
        return legacyAppInfo;
    }

    private static String toHttpsUrl(String httpUrl) {
        if (TextUtils.isEmpty(httpUrl)) {
            return null;
        }
        if (httpUrl.startsWith("https")) {
            return httpUrl;
        }
        return httpUrl.replaceFirst("http", "https");
    }

    /**
     * The map is the server's id-to-version request. requestAll adds the fixed "nebula-*-all" key
     * with "0". Each requested id whose version is empty or "*" is sent with "" instead. For
     * example, {"2021":"*", "2022":"1.0"} becomes {"2021":"", "2022":"1.0"}.
     */
    private static Map<String, String> buildRequestMap(AppReq param) {
        Map<String, String> request;
        request = new HashMap<>();
        if (param != null) {
            final Map<String, String> requestAppIds = param.getRequestAppIds();
            if (param.isRequestAll()) {
                request.put("nebula-*-all", "0");
            }
            if (requestAppIds != null) {
                for (Map.Entry<String, String> item : requestAppIds.entrySet()) {
                    String value = item.getValue();
                    if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("*")) {
                        value = "";
                    }
                    request.put(item.getKey(), value);
                }
            }
        }
        return request;
    }

    /**
     * Produces quoted pairs separated by spaces, with no braces and no escaping, in HashMap
     * iteration order. For example, {a=1, b=2} gives "a":"1" "b":"2" once the trailing space is
     * cut, and an empty map gives "".
     */
    private static String toJsonLikeString(Map<String, String> keyValues) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            sb.append("\"").append(entry.getKey()).append("\"")
                    .append(":")
                    .append("\"").append(entry.getValue()).append("\" ");
        }
        String ret = sb.toString();
        if (TextUtils.isEmpty(ret)) {
            return ret;
        }
        try {
            if (' ' == ret.charAt(ret.length() - 1)) {
                ret = ret.substring(0, ret.length() - 1);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * feedbackurl overwrites on every occurrence, while fallbackbaseurl only fills an empty field.
     * Example: the order fallbackbaseurl=A then feedbackurl=B gives B, and the order feedbackurl=B
     * then fallbackbaseurl=A also gives B.
     */
    private static void applyFallbackUrl(LegacyAppInfo legacyAppInfo, UnionExtraData data) {
        // `feedbackurl` takes precedence over `fallbackbaseurl`
        if ("feedbackurl".equals(data.key)) {
            legacyAppInfo.fallback_base_url = data.value;
        }
        if (!TextUtils.isEmpty(legacyAppInfo.fallback_base_url)) { // 如果fallback字段已经有过赋值,
            // 不再进行赋值
            return;
        }
        if ("fallbackbaseurl".equals(data.key)) {
            legacyAppInfo.fallback_base_url = data.value;
        }
    }

    /**
     * Empty or non-numeric input gives 1, and only the numeric-format failure is caught.
     */
    private static int parseAppChannel(String appChannel) {
        if (TextUtils.isEmpty(appChannel)) {
            return 1;
        }
        int resType;
        try {
            resType = Integer.parseInt(appChannel);
        } catch (NumberFormatException e) {
            resType = 1;
            e.printStackTrace();
        }
        return resType;
    }

    /**
     * Same defaulting as parseAppChannel, but without the stack trace: empty or non-numeric input
     * gives 1.
     */
    private static int parseInstallType(String installTypeString) {
        int installType;
        if (TextUtils.isEmpty(installTypeString)) {
            installType = 1;
        } else {
            try {
                installType = Integer.parseInt(installTypeString);
            } catch (NumberFormatException e) {
                // ignore
                installType = 1;
            }
        }
        return installType;
    }

    /**
     * Only empty input gets the default 1. A non-numeric value throws NumberFormatException to the
     * caller.
     */
    private static int parseAutoInstall(String autoInstall) {
        int iAutoInstall;
        if (TextUtils.isEmpty(autoInstall)) {
            iAutoInstall = 1;
        } else {
            iAutoInstall = Integer.parseInt(autoInstall);
        }
        return iAutoInstall;
    }

    /**
     * Long.parseLong rejects null as well, so a missing value also lands in the catch and yields
     * 0.
     */
    private static long parseSize(String sizeString) {
        long size;
        try {
            size = Long.parseLong(sizeString);
        } catch (NumberFormatException e) {
            RVLogger.w(TAG, e.getMessage());
            size = 0;
        }
        return size;
    }

    private static void appendLogInfo(LegacyAppInfo appInfo, String msg) {
        // the text is built but not written anywhere
        String log = "appId=" + appInfo.app_id + "^version=" + appInfo.version + msg;
    }

    /**
     * @param params [{key:id, value:版本}]
     */
    public static LegacyPluginInfoRes queryPluginInfo(final Map<String, String> params) {
        // The operator is used here only to reach its default rpc factory.
        final NebulaCenterOperator centerOperator = new NebulaCenterOperator(MRAppUtil.getAppContext());
        LegacyPluginInfoRes res = null;
        try {
            RVLogger.d(TAG, "start valid plugins rpc");
            JSONObject extraInfo = new JSONObject();
            LogContext context = LoggerFactory.getLogContext();
            // The background proxy carries the call, and every request field below is filled from
            // the log context, DeviceInfo and Build.
            MiniPluginFacade miniPluginService = centerOperator.getDefaultRpcFactory().getBgRpcProxy(MiniPluginFacade.class);
            MiniPluginRequestPB requestPB = new MiniPluginRequestPB();
            requestPB.uid = context.getUserId();
            requestPB.platform = PlatformTypePB.android;
            requestPB.productId = context.getProductId();
            requestPB.productVersion = context.getProductVersion();
            requestPB.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
            requestPB.utdid = DeviceInfo.createInstance(MRAppUtil.getAppContext()).getmDid();
            requestPB.clientId = DeviceInfo.createInstance(MRAppUtil.getAppContext()).getClientId();
            requestPB.netType = DeviceInfo.createInstance(MRAppUtil.getAppContext()).getAccessPoint();
            requestPB.phoneBrand = Build.BRAND;
            requestPB.phoneModel = Build.MODEL;
            requestPB.osVersion = "" + Build.VERSION.SDK_INT;
            requestPB.extraInfo = extraInfo.toJSONString();
            requestPB.resourceParam = new ArrayList<>();
            // Each map entry becomes one PluginParamPB, with the key as resId and the value as
            // resVersion. A null map sends an empty list.
            if (params != null) {
                for (String key : params.keySet()) {
                    PluginParamPB param = new PluginParamPB();
                    param.resId = key;
                    param.resVersion = params.get(key);
                    requestPB.resourceParam.add(param);
                }
            }

            MiniPluginRespPB miniPluginRespPB = miniPluginService.getMiniPluginInfo(requestPB);
            // A null response leaves res null, so the method returns null. With success false, msg
            // holds the server message, code stays unset and plugins stays null. Only success sets
            // code 100.
            if (miniPluginRespPB != null) {
                res = new LegacyPluginInfoRes();
                res.msg = miniPluginRespPB.message;
                if (miniPluginRespPB.success) {
                    res.code = 100;
                    if (miniPluginRespPB.pluginInfoList != null) {
                        res.plugins = new ArrayList<>(miniPluginRespPB.pluginInfoList.size());
                        // Only the plugin id, version and download URL are carried into each
                        // PluginModel.
                        for (MiniPluginInfoPB miniPluginInfoPB : miniPluginRespPB.pluginInfoList) {
                            final PluginModel pluginModel = new PluginModel();
                            pluginModel.setAppId(miniPluginInfoPB.miniPluginId);
                            pluginModel.setVersion(miniPluginInfoPB.miniPluginVersion);
                            pluginModel.setPackageUrl(miniPluginInfoPB.downloadUrl);
                            res.plugins.add(pluginModel);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, "valid plugin list err " + e);
            if (res == null) {
                res = new LegacyPluginInfoRes();
            }
            res.msg = e.getMessage();
        }
        return res;
    }

    /**
     * Asks which plugins are valid for the given mini-program ids. The response handling is the
     * same as in queryPluginInfo, including null on a null response and code 100 only on success.
     */
    public static LegacyValidPluginInfoRes queryValidPlugins(final List<String> params) {
        final NebulaCenterOperator centerOperator = new NebulaCenterOperator(MRAppUtil.getAppContext());
        LegacyValidPluginInfoRes res = null;
        try {
            RVLogger.d(TAG, "start valid plugins rpc");
            JSONObject extraInfo = new JSONObject();
            LogContext context = LoggerFactory.getLogContext();
            MiniPluginFacade miniPluginService = centerOperator.getDefaultRpcFactory().getBgRpcProxy(MiniPluginFacade.class);
            QueryValidPluginsRequestPbPB requestPB = new QueryValidPluginsRequestPbPB();
            requestPB.uid = context.getUserId();
            requestPB.platform = PlatformTypePB.android;
            requestPB.productId = context.getProductId();
            requestPB.productVersion = context.getProductVersion();
            requestPB.releaseVersion = LoggerFactory.getLogContext().getReleaseCode();
            requestPB.utdid = DeviceInfo.createInstance(MRAppUtil.getAppContext()).getmDid();
            requestPB.clientId = DeviceInfo.createInstance(MRAppUtil.getAppContext()).getClientId();
            requestPB.phoneBrand = Build.BRAND;
            requestPB.phoneModel = Build.MODEL;
            requestPB.osVersion = "" + Build.VERSION.SDK_INT;
            requestPB.extraInfo = extraInfo.toJSONString();

            // An empty list is sent rather than null when no ids are given.
            requestPB.miniList = new ArrayList<>();
            if (params != null) {
                requestPB.miniList.addAll(params);
            }

            ValidPluginsRespPbPB respPB = miniPluginService.queryValidPlugins(requestPB);
            if (respPB != null) {
                res = new LegacyValidPluginInfoRes();
                res.msg = respPB.message;
                if (respPB.success) {
                    res.code = 100;
                    if (respPB.data != null) {
                        res.validPluginInfos = new ArrayList<>(respPB.data.size());
                        // Each entry pairs a mini-program id, stored as appId, with its plugin id
                        // list.
                        for (ValidPluginInfoPbPB validPluginInfoPbPB : respPB.data) {
                            final ValidPluginInfo validPluginInfo = new ValidPluginInfo();
                            validPluginInfo.appId = validPluginInfoPbPB.miniProgramId;
                            validPluginInfo.pluginIdList = validPluginInfoPbPB.pluginIdList;
                            res.validPluginInfos.add(validPluginInfo);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, "valid plugin list err " + e);
            if (res == null) {
                res = new LegacyValidPluginInfoRes();
            }
            res.msg = e.getMessage();
        }
        return res;
    }
}
