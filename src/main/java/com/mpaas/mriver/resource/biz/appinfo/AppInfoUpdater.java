/*
 * Fetches app package info from the backend through the MRResourceNetworkProxy registered with
 * RVProxy and turns the JSON reply into an AppRes holding AppModel objects. requestAppInfo wraps
 * requestPackageInfo, which sends the request, passes the raw string to parseAppRes and then lets
 * the proxy filter the result; of these, only requestAppInfo writes the models to AppInfoStorage.
 * parseAppRes picks one of two response layouts by protocol version, drops app versions listed
 * under discardData and collects the ids to remove. requestValidPluginInfo is a separate proxy
 * call for plugin info. Failures are raised as UpdateAppException with code "0", "1" or "2" and a
 * message.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class communicate with backend.
 * Call the request interface through {@link MRResourceNetworkProxy}.
 * Parse the response object, and get the AppModel list.
 */
public final class AppInfoUpdater {
    private static final String TAG = "MRV.AriverRes:AppUpdater";
    private static final String PROTOCOL_TAG = "protocol";
    /**
     * Only an exact match of this value selects the "appInfoList" layout; any other or missing
     * version falls back to the "data" layout.
     */
    private static final String VALUE_NEW_PROTOCOL_VERSION = "1.0";
    private static final String VERSION_TAG = "version";

    private static final String KEY_DISCARD_DATA = "discardData";
    /**
     * Config key that turns discard filtering off when its value is "no", ignoring case; a missing
     * value leaves filtering on.
     */
    private static final String KEY_HANDLER_DISCARD = "h5_handleDiscardData";

    /**
     * Returns null when the text is not a non-empty JSON object. Code 100 builds the AppRes, 225
     * throws code "1", and any other value, including a missing resultCode read as 0, throws code
     * "2". reqmode is stamped on every kept AppInfoModel.
     */
    private static AppRes parseAppRes(AppInfoScene scene, String responseDataStr, String reqmode) {
        // convert the string to JSON object
        JSONObject appInfoResJsonObject = JSONUtils.parseObject(responseDataStr);
        AppRes appRes;
        if (appInfoResJsonObject == null || appInfoResJsonObject.isEmpty()) {
            return null;
        }
        //result code
        int resultCode = JSONUtils.getInt(appInfoResJsonObject, "resultCode", 0);
        //result msg
        String resultMsg = JSONUtils.getString(appInfoResJsonObject, "resultMsg");
        //the version of the protocol
        String protocolStr = JSONUtils.getString(appInfoResJsonObject, PROTOCOL_TAG, null);
        // The protocol field carries JSON encoded as a string, so it is parsed a second time
        // before reading its version.
        JSONObject protocol = JSONUtils.parseObject(protocolStr);
        String protocolVersion = JSONUtils.getString(protocol, VERSION_TAG);
        // if the protocol version is "1.0", use new mthod to parse the data. Otherwise use the old one.
        boolean useNewProtocol = VALUE_NEW_PROTOCOL_VERSION.equals(protocolVersion);

        if (resultCode == 100) {
            appRes = new AppRes();
            appRes.resultCode = resultCode;
            appRes.resultMsg = resultMsg;
            RVLogger.d(TAG, "parseAppRes useNewProtocol: " + useNewProtocol);
            // Discard data must be filled in before the app lists are read, because isAppDiscarded
            // consults it for every model below.
            if (!"no".equalsIgnoreCase(MRResourceUtil.getConfig(KEY_HANDLER_DISCARD))) {
                JSONObject discardJson = JSONUtils.getJSONObject(appInfoResJsonObject, KEY_DISCARD_DATA, null); // 需要过滤的app节点
                RVLogger.d(TAG, "discardData: " + discardJson);
                // For example {"a1":["1.0.0"],"a2":[]} yields a map holding only a1, since ids
                // with an empty or absent version array are skipped.
                if (discardJson != null && discardJson.size() > 0) {
                    Map<String, List<String>> discardData = new HashMap<>();
                    for (String appId : discardJson.keySet()) {
                        JSONArray versions = JSONUtils.getJSONArray(discardJson, appId, null);
                        if (versions != null && versions.size() > 0) {
                            List<String> versionList = JSONUtils.toStringArray(versions);
                            discardData.put(appId, versionList);
                        }
                    }
                    appRes.discardData = discardData;
                }
            }
            if (useNewProtocol) {
                JSONArray appInfoList = JSONUtils.getJSONArray(appInfoResJsonObject, "appInfoList", null);
                // Indexes kept models by appId so the macAppInfoList pass can find them; a
                // repeated appId keeps the last model.
                Map<String, AppModel> appModelMap = new HashMap<>();
                if (appInfoList != null) {
                    List<AppModel> appInfoModelList = new ArrayList<>();
                    List<String> appIds = new ArrayList<>();

                    // Each entry is read as a string and parsed by fromStringV1; entries that give
                    // null are skipped without logging.
                    for (int i = 0; i <= appInfoList.size() - 1; i++) {
                        String appInfoStr = appInfoList.getString(i);
                        AppModel appModel = MRResourceUtil.fromStringV1(appInfoStr, scene);
                        if (appModel != null) {
                            if (isAppDiscarded(appRes, appModel)) {
                                RVLogger.d(TAG, "rpc result discard " + appModel.getAppId());
                                continue;
                            }
                            if (appModel.getAppInfoModel() != null) {
                                appModel.getAppInfoModel().setReqmode(reqmode);
                            }
                            appInfoModelList.add(appModel);
                            appIds.add(appModel.getAppId());
                            appModelMap.put(appModel.getAppId(), appModel);
                        }
                    }
                    RVLogger.d(TAG, "get rpc result appInfo size:" + appInfoModelList.size() + ", appIds=" + appIds);
                    // When appInfoList is absent, data is left untouched.
                    appRes.data = appInfoModelList;

                }

                // Entries only update models already kept above, so ids that are unknown,
                // discarded or empty are ignored; matching models get the slogan and reqmode.
                JSONArray macAppInfoList = JSONUtils.getJSONArray(appInfoResJsonObject, "macAppInfoList", null);
                if (macAppInfoList != null && !macAppInfoList.isEmpty()) {
                    final int size = macAppInfoList.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject appinfo = macAppInfoList.getJSONObject(i);
                        String appId = JSONUtils.getString(appinfo, "appId");
                        if (TextUtils.isEmpty(appId)) {
                            continue;
                        }
                        String slogan = JSONUtils.getString(appinfo, "slogan");
                        AppModel appModel = appModelMap.get(appId);
                        if (appModel != null && appModel.getAppInfoModel() != null) {
                            appModel.getAppInfoModel().setSlogan(slogan);
                            appModel.getAppInfoModel().setReqmode(reqmode);
                        }
                    }
                }

            } else {
                // The old layout keeps JSON objects under "data", and each element is cast
                // straight to JSONObject, so every element must be an object.
                JSONArray appInfoList = JSONUtils.getJSONArray(appInfoResJsonObject, "data", null);
                if (appInfoList != null) {
                    List<AppModel> appInfoModelList = new ArrayList<>();
                    for (int i = 0; i <= appInfoList.size() - 1; i++) {
                        JSONObject appInfoJson = (JSONObject) appInfoList.get(i);
                        AppModel appModel = MRResourceUtil.fromJSON(appInfoJson, scene);
                        if (appModel != null) {
                            if (isAppDiscarded(appRes, appModel)) {
                                RVLogger.d(TAG, "rpc result discard " + appModel.getAppId());
                                continue;
                            }
                            if (appModel.getAppInfoModel() != null) {
                                appModel.getAppInfoModel().setReqmode(reqmode);
                            }
                            appInfoModelList.add(appModel);
                        }
                    }
                    RVLogger.d(TAG, "get rpc result appInfo size:" + appInfoModelList.size());
                    appRes.data = appInfoModelList;
                }
            }
            // list of app ids which should be removed
            JSONArray appInfoRemoved = JSONUtils.getJSONArray(appInfoResJsonObject, "removeAppIdList", null);
            RVLogger.d(TAG, "removeAppIdList:" + appInfoRemoved);
            // Only string entries are kept, for example ["a1", 5, "a2"] gives ["a1", "a2"];
            // removeAppIdList stays unset when the array is missing or empty.
            if (appInfoRemoved != null && !appInfoRemoved.isEmpty()) {
                List<String> removeList = new ArrayList<>();
                for (int i = 0; i <= appInfoRemoved.size() - 1; i++) {
                    Object obj = appInfoRemoved.get(i);
                    if (obj instanceof String) {
                        removeList.add((String) appInfoRemoved.get(i));
                    }
                }
                appRes.removeAppIdList = removeList;
            }
            return appRes;
        } else if (resultCode == 225) {
            // Code 225 is reported as "1" while every other non-100 code is reported as "2", each
            // with the server's resultMsg.
            throw new UpdateAppException("1", resultMsg);
        } else {
            throw new UpdateAppException("2", resultMsg);
        }
    }

    /**
     * send request to the server and save the received app infos to db
     * @param request {@link AppReq}, Request component to interact with server.
     * @return the parsed response
     */
    static AppRes requestAppInfo(AppReq request) {

        try {
            RVTraceUtils.traceBeginSection("NXAppUpdater_request");
            AppRes appRes = requestPackageInfo(request);
            RVTraceUtils.traceEndSection("NXAppUpdater_request");
            if (appRes == null) {
                // This and the two throws below are caught by the catch block, so the caller only
                // sees their message wrapped in UNKNOWN_EXCEPTION(...).
                throw new UpdateAppException("1", "ERROR_NO_APPINFO");
            }
            // A proxy may mark a rate-limited call by setting rpcFailDes to "limit".
            if (TextUtils.equals("limit", appRes.rpcFailDes)) {
                throw new UpdateAppException("2", "limit");
            }
            // parseAppRes only returns results with code 100, but filterAppRes can replace the
            // object, so the code is checked again before saving.
            if (appRes.resultCode == 100) {
                // save package info to db
                AppInfoStorage.getInstance().saveAppInfoList(appRes.data, false);
                return appRes;
            } else {
                throw new UpdateAppException("0", appRes.resultMsg);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "request error: ", e);
            // every failure is reported as an unknown exception
            throw new UpdateAppException("0", "UNKNOWN_EXCEPTION(" + e.getMessage() + ")");
        }
    }

    /**
     * request the valid plugin info of the given app ids.
     */
    public static LegacyValidPluginInfoRes requestValidPluginInfo(List<String> appIds) {
        // A null or empty id list is rejected before the proxy is looked up.
        if (appIds == null || appIds.isEmpty()) {
            throw new UpdateAppException("1", "param error");
        }

        MRResourceNetworkProxy RVRequestProxy = RVProxy.get(MRResourceNetworkProxy.class);
        long startTime = System.currentTimeMillis();
        LegacyValidPluginInfoRes legacyValidPluginInfoRes;

        if (RVRequestProxy != null) {
            //send request to the server via proxy.
            RVLogger.d(TAG, "validPlugin req:" + appIds.toString());
            legacyValidPluginInfoRes = RVRequestProxy.getValidPluginInfo(appIds);
            RVLogger.d(TAG, "validPlugin result:" + legacyValidPluginInfoRes);
        } else {
            // no proxy to send request.
            throw new UpdateAppException("2", "No proxy to send request");
        }

        // A null reply counts as a transport failure with code "2", while a reply whose code is
        // not 100 throws "0" with the server's msg.
        if (legacyValidPluginInfoRes == null) {
            //rpc exception.
            throw new UpdateAppException("2", "RpcException");
        } else if (legacyValidPluginInfoRes.code != 100) {
            throw new UpdateAppException("0", legacyValidPluginInfoRes.msg);
        }
        // The elapsed time is logged only for successful calls, since every failure path throws
        // first.
        RVLogger.d(TAG, "requestValidPluginInfo rpcCall cost " + (System.currentTimeMillis() - startTime));
        return legacyValidPluginInfoRes;
    }

    /**
     * Returns true only when discardData lists the model's exact version for its appId; for
     * example with {"a1":["1.0.1"]}, a1 at 1.0.1 is dropped but a1 at 1.0.2 is kept, and a null
     * map keeps everything.
     */
    private static boolean isAppDiscarded(AppRes appInfoRes, AppModel finalAppModel) {
        if (appInfoRes.discardData != null) {
            //check if the result contains the data we want to discard
            List<String> discardVersion = appInfoRes.discardData.get(finalAppModel.getAppId());
            //if discard version list contains the app's version, it means this version should be discarded.
            return discardVersion != null && discardVersion.contains(finalAppModel.getAppVersion());
        }
        return false;
    }

    /**
     * 通过代理发送请求并解析返回结果, 不存储到数据库.
     */
    static AppRes requestPackageInfo(AppReq request) {
        // Unlike requestAppInfo, this method lets its UpdateAppException codes reach the caller
        // unchanged.
        if (request == null) {
            throw new UpdateAppException("1", "param error");
        }

        MRResourceNetworkProxy RVRequestProxy = RVProxy.get(MRResourceNetworkProxy.class);
        long startTime = System.currentTimeMillis();

        String response;
        if (RVRequestProxy != null) {
            RVLogger.d(TAG, "packageRequest req:" + request.toString());
            // The first argument is passed as null; the request object carries everything the
            // proxy reads here.
            response = RVRequestProxy.requestPackageInfo(null, request);
            RVLogger.d(TAG, "packageRequest result:" + response);
        } else {
            throw new UpdateAppException("2", "No proxy to send request");
        }

        // An empty or null reply is treated as a transport failure, so parsing is never attempted
        // on it.
        if (TextUtils.isEmpty(response)) {
            //rpc exception.
            throw new UpdateAppException("2", "RpcException");
        }

        long startJSONTime = System.currentTimeMillis();
        // reqmode is passed as an empty string, so every AppInfoModel parsed on this path gets an
        // empty reqmode. A reply that is not a JSON object makes parseAppRes return null, and that
        // null is still passed to filterAppRes.
        AppRes appRes = parseAppRes(request.getScene(), response, "");
        if (RVRequestProxy != null) {
            appRes = RVRequestProxy.filterAppRes(appRes);
        }
        long endJSONTime = System.currentTimeMillis();
        // The network time also includes the request and result logging, and the JSON time also
        // includes the proxy's filterAppRes step.
        long rpcCallTime = startJSONTime - startTime;
        long handlerJsonTime = endJSONTime - startJSONTime;
        RVLogger.d(TAG, "packageRequest rpcCall cost " + rpcCallTime + " handlerJsonTime：" + handlerJsonTime);

        return appRes;
    }

}
