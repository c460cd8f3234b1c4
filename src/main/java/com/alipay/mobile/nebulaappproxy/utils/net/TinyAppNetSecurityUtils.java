/*
 * Decides whether a mini-program must use encrypted transports, and whether a bridge event should
 * be intercepted because it asks for plain http or ws. shouldInterceptForSSLAction asks
 * isForceUSeSSL, then inspects the action and url. isForceUSeSSL memoises its answer per appId in
 * a process-wide map, calling checkForceUseSSL only on the first lookup. checkForceUseSSL consults
 * a whitelist config, then an appId threshold, then the package's api_permission data.
 */
package com.alipay.mobile.nebulaappproxy.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.pkg.TinyAppPkgUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小程序网络安全检测
 */
public class TinyAppNetSecurityUtils {
    private static final String TAG = "TinyAppNetSecurityUtils";
    // 按appId缓存是否强制使用SSL的检测结果,只在内存中
    private static final Map<String, Boolean> forceSSLRequestMap = new ConcurrentHashMap<>();

    /**
     * 检测当前的应用是否需要强制https与wss协议
     * 1.是否在白名单或配置的appId范围内
     * 2.本地离线包配置是否强制使用ssl协议
     */
    public static boolean isForceUSeSSL(H5Page h5Page, String appId){
        // Ids of 8 characters or fewer are never forced; these early returns are not cached.
        if(h5Page == null || TextUtils.isEmpty(appId) || appId.length() <= 8){
            return false;
        }

        // 不是小程序
        if(!H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false)){
            return false;
        }

        // 优先使用缓存的检测结果
        boolean forceSSLRes = false;
        // Only the first call per appId computes and stores a result; later calls return it
        // without re-reading config or package data. Racing threads may both compute a new appId,
        // and the later put wins.
        if(!forceSSLRequestMap.containsKey(appId)){
            forceSSLRes = checkForceUseSSL(h5Page, appId);
            forceSSLRequestMap.put(appId, forceSSLRes);
        } else {
            forceSSLRes = Boolean.TRUE.equals(forceSSLRequestMap.get(appId));
        }

        return forceSSLRes;
    }

    private static boolean checkForceUseSSL(H5Page h5Page, String appId){
        // 白名单内的应用不强制使用SSL
        String whiltelist = H5Environment.getConfigWithProcessCache("ta_useTlsWhitelist");
        // An entry "all" or the exact appId exempts the app before the threshold and package
        // checks run; a malformed array is logged and skipped.
        if(!TextUtils.isEmpty(whiltelist)){
            try{
                JSONArray jsonArray = JSONArray.parseArray(whiltelist);
                if(jsonArray.contains("all") || jsonArray.contains(appId)){
                    return false;
                }
            }catch (Exception e){
                H5Log.e(TAG,e);
            }
        }

        // appId大于配置值的应用强制使用SSL
        String ssl_appid = H5Environment.getConfigWithProcessCache("ta_ssl_appid");
        if(!TextUtils.isEmpty(ssl_appid)){
            try{
                // Both values must parse as longs, or the error is logged and the package decides.
                // Example: threshold "300000000" with appId "300000001" returns true; an equal
                // appId falls through.
                long ssl_appid_val = Long.parseLong(ssl_appid);
                long current_val = Long.parseLong(appId);
                if(current_val > ssl_appid_val){
                    return true;
                }
            }catch (Exception e){
                H5Log.e(TAG,e);
            }
        }

        // 根据离线包中api_permission的ForceUseSSL配置判断
        byte[] packageResult = TinyAppPkgUtils.getData(h5Page, "api_permission");

        if(packageResult != null){
            try {
                // Decodes with the platform default charset; only the exact "YES" forces SSL, and
                // a parse failure reaches the final false.
                JSONObject pkgJson = JSON.parseObject(new String(packageResult));
                String forceSSLResult = H5Utils.getString(pkgJson, "ForceUseSSL");
                return TextUtils.equals(forceSSLResult, "YES");
            }catch (Exception e){
                H5Log.e(TAG,e);
            }

        }

        return false;
    }

    /**
     * 判断H5Event是否需要被拦截
     * 1.是否小程序
     * 2.是否需要强制使用SSL
     * 3.请求的url是否为非ssl协议
     */
    public static boolean shouldInterceptForSSLAction(H5Event event){
        H5Page h5Page = event != null ? event.getH5page() : null;

        // event或页面为空
        if(event == null || h5Page == null ){
            return false;
        }

        // 不是小程序,直接返回
        if(!H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false)){
            return false;
        }

        String appId = TinyAppParamUtils.getAppId(event);

        try{
            // 不需要强制使用SSL
            if(!isForceUSeSSL(h5Page, appId)){
                return false;
            }

            boolean isMatchedAction = false;
            String action = event.getAction();
            // Only these three actions are examined; others pass even when SSL is forced.
            if(TextUtils.equals(action, "httpRequest") || TextUtils.equals(action, "request")){
                String url = H5Utils.getString(event.getParam(), "url");
                if(!TextUtils.isEmpty(url) && url.startsWith("http:")){
                    H5Log.d(TAG,"request is not ssl");
                    isMatchedAction = true;
                }
            } else if(TextUtils.equals(action, "connectSocket")){
                String wsUrl = H5Utils.getString(event.getParam(), "url");
                if(!TextUtils.isEmpty(wsUrl) && wsUrl.startsWith("ws:")){
                    H5Log.d(TAG,"request is not ssl");
                    isMatchedAction = true;
                }
            }

            return isMatchedAction;
        } catch (Exception e){
            H5Log.e(TAG,e);
        }

        // Reached only after a caught exception, so a failing check never intercepts the event.
        return false;
    }
}
