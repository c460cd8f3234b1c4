/*
 * Router request whose target URI is normalized before reaching DefaultUriRequest: a missing
 * scheme becomes cytavel and a missing host cytavel.com, while the path, encoded query and
 * fragment are kept. String constructors go through parseUri, and Uri constructors go straight to
 * buildUri. start first rewrites the activity flag fields so the library routes with them.
 */
package com.cytavel.routerprotocol.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.utils.RouterUtils;

import java.util.HashMap;

/**
 * 自定义路由请求，使用{@link Uri} 构造
 */
@Deprecated
public class HelloUriRequest extends DefaultUriRequest {
    static String logTag = "PlatformUriRequest";

    /**
     * Constructor
     *
     * @param context context can be null
     * @param uri     destination URI
     */
    public HelloUriRequest(Context context, Uri uri) {
        super(context, buildUri(uri));
    }

    /**
     * Constructor
     *
     * @param context context can be null
     * @param uri     destination URI
     * @param params  Request parameters
     */
    public HelloUriRequest(Context context, Uri uri, HashMap<String, Object> params) {
        super(context, buildUri(uri), params);
    }

    /**
     * Constructor
     *
     * @param context context can be null
     * @param url     destination URI
     */
    public HelloUriRequest(Context context, String url) {
        // Null or empty text is mapped to Uri.EMPTY by parseUri, so the target falls back to the
        // default scheme and host.
        super(context, parseUri(url));
    }

    /**
     * Constructor
     *
     * @param context context can be null
     * @param url     destination URI
     * @param params  Request parameters
     */
    public HelloUriRequest(Context context, String url, HashMap<String, Object> params) {
        super(context, parseUri(url), params);
    }

    /**
     * default scheme
     *
     * @return scheme
     */
    public static String getScheme() {
        return "cytavel";
    }

    private static String buildUri(Uri uri) {
        String path = uri.getPath();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        scheme = TextUtils.isEmpty(scheme) ? HelloUriRequest.getScheme() : scheme;
        host = TextUtils.isEmpty(host) ? HelloUriRequest.getHost() : host;
        return RouterUtils.schemeHost(scheme, host) + RouterUtils.appendSlash(path)
                + (TextUtils.isEmpty(uri.getEncodedQuery()) ? "" : "?" + uri.getEncodedQuery())
                + (TextUtils.isEmpty(uri.getEncodedFragment()) ? "" : "#" + uri.getEncodedFragment());
    }

    /**
     * default host
     *
     * @return host
     */
    public static String getHost() {
        return "cytavel.com";
    }

    private static  String parseUri(String url){
         Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        return buildUri(uri);
    }

    private void adjustFlags() {
        // Key to write back: it stays request_code when no request code is set, so that field
        // receives -1; otherwise it switches to the flags key.
        String fieldKey = "com.sankuai.waimai.router.activity.request_code";
        Integer requestCode = getField(Integer.class, "com.sankuai.waimai.router.activity.request_code");
        Integer processFlags = -1;

        if (requestCode != null) {
            Log.e(logTag, "requestCode == " + requestCode);
            fieldKey = "com.sankuai.waimai.router.activity.flags";
            Integer flags = getField(Integer.class, "com.sankuai.waimai.router.activity.flags");
            // With no stored flags there is nothing to clear, so the method returns without
            // writing any field.
            if (flags == null) {
                return;
            }
            Log.e(logTag, "before\uff0cflags == " + Integer.toBinaryString(flags));
            // clear FLAG_ACTIVITY_NEW_TASK
            processFlags = flags & 0xefffffff;
            Log.e(logTag, "_after\uff0cflags == " + Integer.toBinaryString(processFlags));
        } else {
            Log.e(logTag, "requestCode == null ");
        }
        putField(fieldKey, (Object) processFlags);
    }

    @Override
    public void start() {
        // Must run before super.start so the library reads the adjusted flags when it handles the
        // request.
        adjustFlags();
        super.start();
    }
}
