/*
 * Opens the stream for a fallback resource when the object is built. It uses the provider's stream
 * when useNetsdk is set and an H5FallbackStreamProvider is registered, and otherwise an
 * HttpURLConnection whose response code is kept in statusCode. If opening fails, it tries once
 * more against a retry URL made from the app's downloadRetryUrl and the path of the original URL.
 * The listener is then told either that the input opened or that it failed.
 */
package com.alipay.mobile.nebulacore.web;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5FallbackStreamProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class H5FallbackRetryInputStream extends H5InputStream {
    public static final String TAG = "H5InputStream";
    private String retryUrl;

    public H5FallbackRetryInputStream(String url, String appId, H5InputListener listener) {
        super(url, listener);
        // The retry URL must be set before loadFallbackStream runs, because the failure branch
        // reads this field to decide whether a second attempt is possible.
        retryUrl = getRetryUrl(appId, url);
        // The opened stream becomes realStream for the base class, or null when every attempt
        // failed.
        realStream = loadFallbackStream(this.url, true);
    }

    /**
     * Load fallback resource with p.getFallbackInputStream(url) or a URL connection, return null if failed
     * @param url original url
     * @param canRetry if can retry download again
     * @return InputStream or null
     */
    private InputStream loadFallbackStream(String url, boolean canRetry) {
        InputStream is = null;
        try {
            // 是否使用NetSDK
            H5FallbackStreamProvider p = (H5FallbackStreamProvider) H5Utils.getProvider(H5FallbackStreamProvider.class.getName());
            if (useNetsdk && p != null) {
                H5Log.d(TAG, "useNetsdk get fallback content");
                is = new BufferedInputStream(p.getFallbackInputStream(url));
            }else{
                H5Log.d(TAG, "useUrlConnection get fallback content");
                URL requestUrl = new URL(url);
                connection = (HttpURLConnection) requestUrl.openConnection();
                statusCode = connection.getResponseCode();
                H5Log.d(TAG, "statusCode " + statusCode);
                is = new BufferedInputStream(AOPHelper.getInputStream(connection));
            }

            // Reached only when a stream was obtained. When the first attempt fails and the retry
            // succeeds, the nested call makes this notification, so the listener hears onInputOpen
            // once.
            if (listener != null) {
                listener.onInputOpen(this);
            }

        } catch (Exception e) {
            H5Log.e(TAG, url + " failed to init stream " , e);
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_FallbackException")
                    .param4()
                    .add("走fallback请求失败," + url + " failed to init stream " + e, null));
            // The recursive call passes canRetry false, so at most two attempts are made. If the
            // retry also fails, the nested call reports onInputException and this level reports
            // nothing, so a listener gets a single outcome.
            if (canRetry && !TextUtils.isEmpty(retryUrl)) {
                H5Log.d(TAG, "retry new Url: " + retryUrl);
                is = loadFallbackStream(retryUrl, false);
            } else if (listener != null) {
                listener.onInputException();
            }
        }
        return is;
    }

    /**
     * Returns null unless all of these hold: both arguments are non-empty, the app's
     * downloadRetryUrl resolves to a value starting with "http" (so https passes too), and the
     * original URL has a path. Otherwise it returns that base with one trailing slash removed,
     * followed by the original path. For example, a base ending in "/r/" and the path "/a/b.js"
     * give the base up to "/r" plus "/a/b.js". The query and fragment of the original URL are not
     * carried over.
     */
    private static String getRetryUrl(String appId, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return null;
        }
        String downloadUrl = null;
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider != null) {
            AppInfo appInfo = h5AppProvider.getAppInfo(appId);
            if (appInfo != null) {
                downloadUrl = appInfo.downloadRetryUrl;
            }
        }

        H5Log.d(TAG, "download failed, retry download url:" + downloadUrl + " " + appId);
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        // a JSON array yields its first entry; any other value is used as it is
        try {
            JSONArray array = JSON.parseArray(downloadUrl);
            // An empty JSON array means there is no retry base.
            if (array.size() > 0) {
                downloadUrl = array.getString(0);
            } else {
                downloadUrl = null;
            }
        } catch (Throwable throwable) {
            H5Log.d(TAG, "retry url not json");
        }
        H5Log.d(TAG, "download failed, retry download url:" + downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        if (!downloadUrl.startsWith("http")) {
            return null;
        }

        // Only one trailing slash is stripped, because the path from Uri already begins with "/".
        boolean trimUrl = downloadUrl.endsWith("/");
        String newDownloadUrl;
        // 尝试创建新的url地址
        Uri oriUri = Uri.parse(url);
        if (oriUri == null || TextUtils.isEmpty(oriUri.getPath())) {
            return null;
        }
        String path = oriUri.getPath();
        if (trimUrl) {
            newDownloadUrl = downloadUrl.substring(0, downloadUrl.length() - 1) + path;
        } else {
            newDownloadUrl = downloadUrl + path;
        }
        H5Log.d(TAG, "getRetryUrl: newDownloadUrl=" + newDownloadUrl + " " + path);
        return newDownloadUrl;
    }

    /**
     * Final and returns null, so neither this class nor a subclass supplies another fallback
     * stream through this hook.
     */
    @Override
    protected final InputStream getFallbackStream() {
        //do nothing
        return null;
    }
}
