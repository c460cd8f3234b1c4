/*
 * Builds the user agent string for Cube pages. The base is either a self-made system string or the
 * platform default user agent cut down to its leading Mozilla token, and channel, SDK, device,
 * environment and Cube engine segments are then appended. getUserAgent drives the flow. A
 * registered H5UaProvider replaces the whole device-info step; otherwise appendDeviceInfo runs,
 * and an H5AliPayUaProvider may rewrite its output. Any exception inside getUserAgent makes it
 * return an empty string.
 */
package com.alipay.mobile.nebulax.engine.cube.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5AliPayUaProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.util.AccessibilityUtil;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.antfin.cube.platform.api.CKEnvironment;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAgentBuilder {

    private static String buildSystemUserAgent(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        final Configuration defaultConfig = context.getResources().getConfiguration();
        Locale locale;
        // getLocales exists from API 24. Older devices read the legacy locale field instead, and
        // on newer ones only the first, preferred locale is used.
        if (sdk >= 24) {
            locale = defaultConfig.getLocales().get(0);
        } else {
            locale = defaultConfig.locale;
        }
        // Language and country are joined with a dash, so a zh_CN locale becomes zh-CN.
        String systemLocale = locale.getLanguage() + "-" + locale.getCountry();
        String version = String.format(
                "Mozilla/5.0 (%s; U; Android %s; %s; %s Build/%s)",
                System.getProperty("os.name"),
                Build.VERSION.RELEASE,
                systemLocale,
                Build.MODEL,
                Build.DISPLAY);
        return version;
    }

    public static String getUserAgent(Context context, Bundle startParam, boolean useSysUa) {
        try {
            // useSysUa selects the string built from Build fields. Otherwise the default user
            // agent from the UC service or WebSettings is used.
            String userAgent = useSysUa ? buildSystemUserAgent(context) : getDefaultUserAgent(context);
            H5ChannelProvider channelProvider = (H5ChannelProvider) Nebula.getProviderManager()
                    .getProvider(H5ChannelProvider.class.getName());
            // When no channel provider is registered, the id is "default", which never matches the
            // special channel below.
            final String channelId = (channelProvider != null ? channelProvider.getChannelId() : "default");
            // Only for channel 5136: the token 534.30 is replaced with 537.36, and the channel id
            // is appended as its own segment.
            if ("5136".equals(channelId)) {
                userAgent = userAgent.replace("534.30", "537.36");
                userAgent += " AlipayChannelId/" + channelId;
            }
            // Added for every channel before any provider sees the string, so a provider's getUa
            // receives it already included.
            userAgent += " NebulaSDK/1.8.100112 Nebula";

            String finalUa = "";
            H5UaProvider uaProvider = (H5UaProvider) Nebula.getProviderManager()
                    .getProvider(H5UaProvider.class.getName());
            H5AliPayUaProvider H5AliPayUaProvider = (H5AliPayUaProvider) Nebula.getProviderManager()
                    .getProvider(H5AliPayUaProvider.class.getName());
            // H5UaProvider takes precedence. When it is present, neither appendDeviceInfo nor
            // H5AliPayUaProvider runs, so the status bar, screen and debug tags appear only if
            // that provider adds them itself.
            if (uaProvider != null) {
                finalUa = uaProvider.getUa(userAgent);
            } else {
                finalUa = appendDeviceInfo(userAgent, startParam);
                if (H5AliPayUaProvider != null) {
                    finalUa = H5AliPayUaProvider.getUa(finalUa);
                }
            }

            // Appended after every branch, with a trailing space, so the Cube engine info always
            // ends the string.
            finalUa += " NebulaX/1.0.0 " + CKEnvironment.getCubeUaInfo() + " ";

            H5Log.d("NebulaXEngine.UAUtil", "set final ua " + finalUa);
            return finalUa;
        } catch (Exception e) {
            H5Log.e("NebulaXEngine.UAUtil", "setUserAgent exception", e);
        }
        // Reached only when building the string threw.
        return "";
    }

    /**
     * 拼接设备相关信息
     * @param userAgent 基础的设备信息
     */
    private static String appendDeviceInfo(String userAgent, Bundle startParam) {
        // Stays empty if the display metrics are missing or reading them throws, and the device
        // segment is then simply left out.
        String AlipayDefined = "";
        Context context = H5Environment.getContext();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (null != dm) {
                // Pixel sizes are converted to density-independent units and rounded. For example,
                // 1080 px at density 3.0 gives 360.
                int width = Math.round(dm.widthPixels / dm.density);
                int height = Math.round(dm.heightPixels / dm.density);
                // When accessibilities are enabled, their string is appended directly after the
                // density inside the same parentheses.
                if (AccessibilityUtil.getEnabledAccessibilities() != null) {
                    AlipayDefined = " AlipayDefined(nt:"
                            + H5NetworkUtil.getInstance().getNetworkString() + ""
                            + width + "|" + height + "|" + dm.density
                            + AccessibilityUtil.getEnabledAccessibilities()
                            + ")";
                } else {
                    AlipayDefined = " AlipayDefined(nt:"
                            + H5NetworkUtil.getInstance().getNetworkString() + ""
                            + width + "|" + height + "|" + dm.density + ")";
                }
            }

        } catch (Exception e) {
            H5Log.e("NebulaXEngine.UAUtil", "exception detail", e);
        }

        String version = "";
        String language = "";
        boolean isConcaveScreen = false;
        H5EnvProvider h5EnvProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(
                H5EnvProvider.class.getName());
        // Without an environment provider, version and language stay empty, but the surrounding
        // tokens are still appended.
        if (h5EnvProvider != null) {
            version = h5EnvProvider.getProductVersion();
            language = h5EnvProvider.getLanguage();
            isConcaveScreen = h5EnvProvider.isConcaveScreen();
        }

        // The product version is inserted twice: once before ") AlipayClient/" and once right
        // after it, followed by the language.
        userAgent += AlipayDefined + "" + (version) + ") AlipayClient/" + version
                + language;
        if (isStatusBarEnabled(startParam)) {
            userAgent += " useStatusBar/true";
        }
        // The concave-screen flag is always written, as either true or false.
        if (isConcaveScreen) {
            userAgent += " isConcaveScreen/true";
        } else {
            userAgent += " isConcaveScreen/false";
        }

        // Debug builds only. It returns early without a ProductType tag when no app provider
        // exists, or when the "host" start parameter does not parse to a non-empty JSON object.
        if (Nebula.DEBUG) {
            H5AppProvider appProvider = (H5AppProvider) H5ProviderManagerImpl
                    .getInstance().getProvider(
                            H5AppProvider.class.getName());
            if (appProvider == null) {
                H5Log.e("NebulaXEngine.UAUtil", "failed to get app info!");
                return userAgent;
            }

            JSONObject host = H5Utils.parseObject(H5Utils.getString(
                    startParam, "host"));
            if (host == null || host.isEmpty()) {
                H5Log.w("NebulaXEngine.UAUtil", "can't parse host parameter as json");
                return userAgent;
            } else {
                String productType = "";
                String rpcUrl = null;
                if (h5EnvProvider != null) {
                    rpcUrl = h5EnvProvider.getRpcUrl();
                }
                // An rpcUrl containing the test host gives "test". A null or empty URL, or one
                // matching neither host, gives "dev".
                if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("test.rpc.example")) {
                    productType = "test";
                } else if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains("staging.rpc.example")) {
                    productType = "";
                } else {
                    productType = "dev";
                }
                userAgent += " ProductType/" + productType;
                H5Log.d("NebulaXEngine.UAUtil", "debug ua" + userAgent);
            }
        }
        return userAgent;
    }

    private static boolean isStatusBarEnabled(Bundle startParams) {
        // A missing "transparent" parameter counts as false. The status bar tag then depends only
        // on device and config support.
        boolean transparent = H5Utils.getBoolean(startParams,
                "transparent", false);
        return H5StatusBarUtils.isSupport()
                && H5StatusBarUtils.isConfigSupport()
                && !transparent;
    }

    /**
     * The UC service is tried first, with the application context. If it gives nothing, the
     * WebSettings default is used.
     */
    private static String getDefaultUserAgent(Context context) {
        String result = null;
        NXUcService ucService = null;
        ucService = NXProxy.get(NXUcService.class);
        if (ucService != null && context != null) {
            result = ucService.getDefaultUserAgent(context.getApplicationContext());
        }
        if (TextUtils.isEmpty(result)) {
            result = WebSettings.getDefaultUserAgent(context);
        }
        // When both sources give nothing, an empty string becomes the base user agent.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        String formatUserAgent = null;
        // Keeps only the leading "Mozilla/<version> (<details>)" part. For example, "Mozilla/5.0
        // (Linux; Android 10; X) AppleWebKit/..." becomes "Mozilla/5.0 (Linux; Android 10; X)".
        Pattern pattern = Pattern.compile("Mozilla/[\\S]+ [?<=(][^)]+[)]");
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            formatUserAgent = matcher.group(0).trim();
        }
        // If the pattern does not match, the full default string is returned unchanged.
        if (!TextUtils.isEmpty(formatUserAgent)) {
            result = formatUserAgent;
        }
        return result;
    }



}
