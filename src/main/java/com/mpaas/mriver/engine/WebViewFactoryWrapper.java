/*
 * Chooses and builds the web view for a page. createWebView asks getWebViewType for a type, lets
 * an optional WebViewFactoryProxy change that type, and lets the proxy build the view either
 * before the default path (timing 0) or after it with the built view in hand (timing 1). Otherwise
 * it creates a UC view for THIRD_PARTY, with AndroidWebView as the fallback. getWebViewType runs a
 * chain of gates: UC bundle presence, URL regex config, the useSysWebView start param, and
 * enableExternalWebView, which combines a device/app/URL deny list, an SDK range and a model list
 * read from the h5_webViewConfig JSON. Every decision is read from config and Build values on each
 * call, and nothing is cached between calls.
 */
package com.mpaas.mriver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.engine.android.AndroidWebView;
import com.mpaas.mriver.engine.misc.proxy.WebViewFactoryProxy;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.WebViewType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class WebViewFactoryWrapper {

    private static final String TAG = "AriverEngine:MRWebViewFactory";

    /**
     * Copies each entry of the JSON object into a map, casting every value to Integer. A null
     * object yields an empty map, which enableExternalWebView treats as lacking min and max, so UC
     * is turned off. A value that is not an Integer makes the cast throw ClassCastException, and
     * that caller's outer catch turns it into false.
     */
    private static HashMap<String, Integer> buildWebViewSdkVersion(final JSONObject jsonobject) {
        HashMap hashmap = new HashMap();
        if(jsonobject!= null){
            Set<Map.Entry<String, Object>> entrySet = jsonobject.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                hashmap.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return hashmap;
    }

    /**
     * Returns the created view, or null when every path fails. Any Exception is printed and
     * swallowed, so callers must null-check the result. The proxy is asked twice with the same
     * type, so its isCreateWebViewBySelf and createWebViewTiming answers should stay the same
     * across both calls. The finally block logs the elapsed time, including on the early return
     * for timing 0.
     */
    public static APWebView createWebView(final Activity activity, Page page){
        APWebView webView = null;
        long start = System.currentTimeMillis();
        try{
            WebViewFactoryProxy  appProxy =  RVProxy.get(null, WebViewFactoryProxy.class, true);
            WebViewType type = getWebViewType(activity, page.getStartParams());
            RVLogger.d(TAG,"getWebViewType: "+type.toString());
            // The proxy can replace the type only when it opts in, and its answer then drives
            // every later branch, including the post-creation proxy call.
            if(appProxy != null && appProxy.isGetWebViewTypeBySelf(activity, page)){
                type = appProxy.getWebViewType(type, activity, page);
                RVLogger.d(TAG,"getWebViewTypeByProxy: "+type.toString());
            }
            if (appProxy != null && appProxy.isCreateWebViewBySelf(type, activity, page)) {
                int createTiming = appProxy.createWebViewTiming(type, activity, page);
                //根据返回值判断在mpaas(ucwebview) 与 自定义webViewFactory创建webView的先后顺序，然后做相应的处理。
                if (createTiming == 0) {
                    //如果允许自定义设置，则直接使用统一的webViewFactory创建webview
                    webView = appProxy.createWebView(null, type, activity, page);
                    // A null result from the proxy is not fatal: control falls through, so the
                    // built-in path below still produces a view.
                    if (webView != null) {
                        RVLogger.d(TAG,"create webview before mpaas by proxy.");
                        return webView;
                    } else {
                        RVLogger.e(TAG,"create webview before mpaas by proxy, but webview is null, pay attention plz.\nmpaas will create webview.");
                    }
                }
            }

            // Collects the degradeWebView flag and the view version while the view is being built.
            JSONObject stat = new JSONObject();
            if (type == WebViewType.THIRD_PARTY) {
                // When the UC type is chosen but MRUCService.ucReady is false, the system
                // AndroidWebView is used for this page.
                if (!MRUCService.ucReady) {
                    try {
                        RVLogger.d(TAG, "uc is not Ready, create android web view ");
                        webView = new AndroidWebView(activity);
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, "create android webview failed", throwable);
                        throw throwable;
                    }
                } else {
                    try {
                        RVLogger.d(TAG, "create uc web view");
                        webView = MRUCService.getInstance().createWebView(activity, true, page);
                    } catch (Throwable th) {
                        // A UC creation failure leaves webView null and records degradeWebView, so
                        // the null check below falls back to AndroidWebView.
                        stat.put("degradeWebView", true);
                        RVLogger.e(TAG, "create uc web view failed", th);
                    }

                }
            }

            // Shared fallback, reached for SYSTEM_BUILD_IN and for any UC path that produced no
            // view.
            if (webView == null) {
                try {
                    RVLogger.d(TAG, "create android web view");
                    webView = new AndroidWebView(activity);
                } catch (Throwable th) {
                    RVLogger.e(TAG, "create android webview failed", th);
                    // If even the system view fails, a short toast is posted to the main thread
                    // and the method goes on to return null; exceptions raised while showing the
                    // toast are ignored.
                    ExecutorUtils.runOnMain(new Runnable(){

                        @Override
                        public final void run() {
                            try {
                                Toast.makeText(activity, "\u5c0f\u7a0b\u5e8f\u521b\u5efa\u9875\u9762\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            catch (Exception exception) {
                                return;
                            }
                        }
                    });
                }
            }
            if (webView != null) {
                String version = webView.getVersion();
                stat.put("version", version);
                RVLogger.d(TAG,"webview version: " + version);
            }
            //如果允许自定义设置，则使用统一的webViewFactory创建webview
            if (appProxy != null && appProxy.isCreateWebViewBySelf(type, activity, page)) {
                // Timing 1 passes the already built view to the proxy, and the proxy's result
                // replaces it; a null result is logged and returned as is.
                int createTiming = appProxy.createWebViewTiming(type, activity, page);
                if (1 == createTiming) {
                    webView = appProxy.createWebView(webView, type, activity, page);
                    if (webView == null) {
                        RVLogger.e(TAG,"create webview after mpaas by proxy, but webview is null, pay attention plz.\nmpaas will create webview.");
                    } else {
                        RVLogger.d(TAG,"create webview after mpaas by proxy.");
                    }
                }
            }
        }catch(Exception e ){
            e.printStackTrace();
        }finally {
            long end = System.currentTimeMillis();
            RVLogger.d(TAG,"createWebView elapse " + (end-start));
        }
        return webView;
    }

    /**
     * Returns true when any regex in the h5_degradeSysWebViewUrlRegex array finds a match anywhere
     * in path, because find is used rather than a full match, so a short fragment matches inside
     * longer URLs. A missing config service, an absent array, a pattern PatternUtils returns as
     * null, a null path or any other exception counts as no match.
     */
    private static boolean degradeSysWebViewByUrl(String path) {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        if (rvConfigService != null) {
            try {
                JSONArray ruleArr = rvConfigService.getConfigJSONArray("h5_degradeSysWebViewUrlRegex");
                if (ruleArr != null) {
                    for (int i = 0; i < ruleArr.size(); i++) {
                        String regex = ruleArr.getString(i);
                        Pattern pattern = PatternUtils.compile(regex);
                        if (pattern != null && pattern.matcher(path).find()) {
                            RVLogger.d(TAG,"degradeSysWebViewByUrlRegex: " + regex);
                            return true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Scans the h5_externalWebView4UC rules and returns true at the first rule that matches this
     * launch. Each rule may hold phoneInfo, compared ignoring case, and appId and entryUrl,
     * compared exactly. The number of keys sets the test: one key needs that key to match, two
     * keys need both to match, and three need all three. A rule whose keys are not among these
     * names never matches. Example: a rule {phoneInfo:"Maker#M1#29", appId:"1001"} on that device
     * with appId 2002 gives pi true and ai false, so no pair matches and the scan moves on.
     */
    private static boolean disableUcWebView(JSONArray jsonArray, Bundle bundle) {
        boolean result = false;
        if (jsonArray != null && !jsonArray.isEmpty()) {
            // Uses the same MANUFACTURER#MODEL#SDK_INT format as useSysWebWillCrash, so one device
            // string serves both configs.
            String phoneInfo = Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT;
            final String appId = BundleUtils.getString(bundle, "appId");
            String entryUrl = BundleUtils.getString(bundle, "url");
            RVLogger.d(TAG,"disableUcWebView phoneInfo is " + phoneInfo + ", appId is " + appId + ", entryUrl is " + entryUrl);
            RVLogger.d(TAG,"disableUcWebView jsonArray is " + jsonArray.toJSONString());
            for (int jsonindex = 0; jsonindex < jsonArray.size(); jsonindex++) {
                RVLogger.d(TAG,"disableUcWebView loop jsonArray round " + jsonindex);
                JSONObject jsonObject = jsonArray.getJSONObject(jsonindex);
                int size = jsonObject.size();
                if (jsonObject == null) {
                    continue;
                }
                boolean pi = false;
                boolean ai = false;
                boolean eu = false;
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet) {
                    String value = jsonObject.getString(key);
                    if ("phoneInfo".equalsIgnoreCase(key)) {
                        pi = phoneInfo.equalsIgnoreCase(value);
                        // 不允许使用外置uc webView的phoneInfo
                    }
                    if ("appId".equalsIgnoreCase(key)) {
                        ai = TextUtils.equals(appId, value);
                    }
                    if ("entryUrl".equalsIgnoreCase(key)) {
                        eu = TextUtils.equals(entryUrl, value);
                    }
                }
                // A single-key rule with a matching key wins at once; rules of other sizes go to
                // the pair and triple checks below.
                if (!(size == 1 && (pi || ai || eu))) {
                    if (size == 2) {
                        //只有phoneInfo和appId同时存在的时候才生效
                        if(pi && ai){
                            result = true;
                            RVLogger.d(TAG,"disableUcWebView loop object in round " + jsonindex + ", pi && ai break");
                            break;
                        }

                        //只有phoneInfo和entryUrl同时存在的时候才生效
                        if(pi && eu){
                            result = true;
                            RVLogger.d(TAG,"disableUcWebView loop object in round " + jsonindex + ", pi && eu break");
                            break;
                        }

                        //只有appId和entryUrl同时存在的时候才生效
                        if(ai && eu){
                            result = true;
                            RVLogger.d(TAG,"disableUcWebView loop object in round " + jsonindex + ", ai && eu break");
                            break;
                        }

                    }
                    if (size == 3 && pi && ai && eu) {
                        result = true;
                        RVLogger.d(TAG,"disableUcWebView loop object in round " + jsonindex + ", pi && ai && eu break");
                        break;
                    }
                } else {
                    result = true;
                    RVLogger.d(TAG,"disableUcWebView loop object in round " + jsonindex + ", pi || ai || eu break");
                    break;
                }
            }

        }
        RVLogger.d(TAG,"disableUcWebView result " + result);
        return result;
    }

    /**
     * Returns whether the UC view may be used, based on the h5_webViewConfig JSON string. Each of
     * these yields false: an empty config, an h5_enableExternalWebView value other than YES, a
     * deny-list hit, an SDK outside [min, max], a listed model, or any parse exception. The checks
     * run in that order, and each runs only while the switch is still on.
     */
    private static boolean enableExternalWebView(Bundle bundle) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String config = configService.getConfig("h5_webViewConfig", "");
        RVLogger.d(TAG,"h5_webViewConfig " + config);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        boolean ucOpenSwitch = false;
        try {
            JSONObject jsonObject = JSONUtils.parseObject(config);
            String enableExternalWebView = JSONUtils.getString(jsonObject, "h5_enableExternalWebView");
            // Only an explicit non-YES value disables UC; a missing or empty value leaves the
            // decision to the checks that follow.
            if(!TextUtils.isEmpty(enableExternalWebView) && !"YES".equalsIgnoreCase(enableExternalWebView)){
                //关闭外置UC兜底
                return false;
            }

            JSONArray jsonArray = null;
            JSONObject sdkVersionObj = null;
            JSONArray modelJsonArray = null;
            // Missing sub-entries stay null. A null deny list matches nothing, but a null SDK
            // object has no min or max and so turns UC off.
            try {
                JSONUtils.getJSONObject(jsonObject, "h5_externalWebViewUsageRule", null);
                sdkVersionObj = JSONUtils.getJSONObject(jsonObject, "h5_externalWebViewSdkVersion", null);
                modelJsonArray = JSONUtils.getJSONArray(jsonObject, "h5_externalWebViewModel", null);
                jsonArray = JSONUtils.getJSONArray(jsonObject, "h5_externalWebView4UC", null);
            } catch (Exception e) {
                RVLogger.e(TAG, "exception detail", e);
            }
            ucOpenSwitch = !disableUcWebView(jsonArray, bundle);
            if(!ucOpenSwitch){
                RVLogger.d(TAG,"disable ucwebview by h5_externalWebView4UC");
            }
            if (ucOpenSwitch) {
                HashMap<String, Integer> buildWebViewSdkVersion = buildWebViewSdkVersion(sdkVersionObj);
                int currentSdkVersion = Build.VERSION.SDK_INT;
                // Both bounds are inclusive: with min 21 and max 30, SDK 30 passes and SDK 31
                // turns UC off. A config lacking either key also disables UC.
                if (buildWebViewSdkVersion.containsKey("min") && buildWebViewSdkVersion.containsKey("max") && buildWebViewSdkVersion.get("min") <= currentSdkVersion && currentSdkVersion <= buildWebViewSdkVersion.get("max")) {
                    ucOpenSwitch = true;
                } else {
                    ucOpenSwitch = false;
                    //关闭使用uc的version
                    RVLogger.d(TAG,"disable ucwebview by h5_externalWebViewSdkVersion");
                }
            }
            if(ucOpenSwitch){
                 if (modelJsonArray != null) {
                    for (int i = 0; i < modelJsonArray.size(); i++) {
                        String model = modelJsonArray.getString(i);
                        // Model entries are compared exactly and case-sensitively against
                        // Build.MODEL, unlike the phoneInfo rules, which ignore case.
                        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.equals(model)) {
                            //关闭使用uc的model
                            ucOpenSwitch = false;
                            RVLogger.d(TAG,"disable ucwebview by h5_externalWebViewModel");
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return false;
        }
        if(!ucOpenSwitch){
            RVLogger.d(TAG,"disable ucwebview finally");
        }
        return ucOpenSwitch;
    }


    /**
     * Returns SYSTEM_BUILD_IN unless every gate allows UC. The gates run in order: no UC bundle, a
     * URL regex hit, useSysWebView=yes on a device not on the crash list, then the external
     * config.
     */
    public static WebViewType getWebViewType(Context context, Bundle bundle) {
        String url = BundleUtils.getString(bundle, "url");
        if (!MRUCService.getInstance().hasUCBundle()) {
            RVLogger.d(TAG,"there is no uc bundle");
            return WebViewType.SYSTEM_BUILD_IN;
        }
        if (degradeSysWebViewByUrl(url)) {
            RVLogger.d(TAG,"degrade system by h5_degradeSysWebViewUrlPrefix");
            return WebViewType.SYSTEM_BUILD_IN;
        }
        String useSysWebView = BundleUtils.getString(bundle, "useSysWebView");
        // Matched ignoring case, so YES and Yes also count. Any other value, or none, falls
        // through to the config checks. On a device listed by useSysWebWillCrash, a yes does not
        // force the system view.
        if ("yes".equalsIgnoreCase(useSysWebView)) {
            //\u5982\u679cuseSysWebView=yes\u5219\u4ee3\u8868\u76f4\u63a5\u4f7f\u7528\u7cfb\u7edfwebview
            //\u68c0\u67e5\u914d\u7f6e\u662f\u5426\u4f7f\u7528uc\u7684\u673a\u578b\u5217\u8868
            if (!useSysWebWillCrash()) {
                RVLogger.d(TAG,"useSysWeb " + useSysWebView + " use SysWebview");//使用Android原生系统
                return WebViewType.SYSTEM_BUILD_IN;
            }
        }

        // UC enabled gives THIRD_PARTY. UC disabled on a device listed by useSysWebWillCrash still
        // gives THIRD_PARTY. UC disabled on an unlisted device gives the system view.
        if(!enableExternalWebView(bundle) && !useSysWebWillCrash()){
            return WebViewType.SYSTEM_BUILD_IN;
        }
        RVLogger.d(TAG,"bizType match online config to use uc webview");
        return WebViewType.THIRD_PARTY;
    }

    /**
     * Returns true when this device's MANUFACTURER#MODEL#SDK_INT string equals, ignoring case, an
     * entry in the JSON array under h5_first_init_use_android_webView_phone. A true result steers
     * getWebViewType to the UC view. A missing service, an empty config, unparsable JSON or an
     * empty array gives false.
     */
    public static boolean useSysWebWillCrash() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            String phoneInfo = Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT;
            String sysWebPhones = configService.getConfig("h5_first_init_use_android_webView_phone", "");
            if (!TextUtils.isEmpty(sysWebPhones)) {
                try {
                    JSONArray useSysWebPhones = JSONUtils.parseArray(sysWebPhones);
                    if (useSysWebPhones != null && !useSysWebPhones.isEmpty()) {
                        for (int i = 0; i < useSysWebPhones.size(); i++) {
                            if (phoneInfo.equalsIgnoreCase(useSysWebPhones.getString(i))) {
                                RVLogger.d(TAG,"h5_first_init_use_android_webView_phone contain use uc"); //使用UCWebView
                                return true;
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return false;
    }
}
