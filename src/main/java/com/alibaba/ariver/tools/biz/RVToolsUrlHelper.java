/*
 * Provides URL helpers for the tools layer: fuzzy matching of a configured rule URI against an
 * actual URI, recognition of tools URLs, and removal of query and fragment. matchUrl delegates to
 * a caller-supplied RVToolsUriMatcher or to DEFAULT_MATCHER. The default matcher compares base
 * URLs built by getBaseUrl, then query parameter names, then how many parameter values agree.
 */
package com.alibaba.ariver.tools.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.UrlUtils;

import java.util.Set;

/**
 * extra utilities for operating urls. (should see class {@link UrlUtils} first)
 */
public final class RVToolsUrlHelper {

    /**
     * A match needs an equal base URL, the same set of query parameter names, and enough equal
     * values. Equal set sizes plus the containment check below make the name sets identical.
     */
    private static final RVToolsUriMatcher DEFAULT_MATCHER = new RVToolsUriMatcher() {

        @Override
        public boolean isMatch(Uri toConfigUri, Uri actualUri) {
            //base path不匹配
            if (!TextUtils.equals(getBaseUrl(toConfigUri), getBaseUrl(actualUri))) {
                return false;
            }
            Set<String> queryNames1 = toConfigUri.getQueryParameterNames();
            Set<String> queryNames2 = actualUri.getQueryParameterNames();
            if (queryNames1.size() != queryNames2.size()) {
                //参数个数不匹配
                return false;
            }
            if (queryNames1.size() == 0) {
                //base路径匹配且无参数
                return true;
            }
            //参数值匹配count
            int matchCount = 0;
            for (String queryName : queryNames1) {
                if (queryNames2.contains(queryName)) {
                    //如果规则路径包含参数名，校验参数值是否匹配
                    if (TextUtils.equals(toConfigUri.getQueryParameter(queryName), actualUri.getQueryParameter(queryName))) {
                        matchCount++;
                    }
                } else {
                    return false;
                }
            }
            // Worked cases: with 4 parameters and 3 equal values, round(75.0) = 75 matches; with 3
            // parameters and 1 equal value, round(33.3) = 33 fails; with 2 parameters and 1 equal
            // value, 50 matches.
            if (queryNames1.size() >= 4) {
                //4个及以上参数要求容错到75%
                int val = (int) Math.round(matchCount * 100.0 / queryNames1.size());
                return val >= 75;
            } else {
                //不足4个参数要求容错到50%
                int val = (int) Math.round(matchCount * 100.0 / queryNames1.size());
                return val >= 50;
            }
        }
    };

    /**
     * Query and fragment are left out, so only scheme, authority and path are compared. A null
     * part shows up as the text "null" through string concatenation.
     */
    public static String getBaseUrl(Uri uri) {
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    public static boolean matchUrl(Uri configUri, Uri actualUri) {
        return matchUrl(configUri, actualUri, null);
    }

    public static boolean matchUrl(Uri configUri, Uri actualUri, RVToolsUriMatcher matcher) {
        // A null matcher falls back to the default one.
        RVToolsUriMatcher m = matcher != null ? matcher : DEFAULT_MATCHER;
        return m.isMatch(configUri, actualUri);
    }

    public static boolean isToolsUrl(String url) {
        return isAppIdUrl(url) || isAppxUrl(url);
    }

    public static boolean isAppIdUrl(String url) {
        return !TextUtils.isEmpty(url) && UrlUtils.matchAppIdRaw(url) != null;
    }

    /**
     * Strips the query and the fragment from the url.
     */
    public static String cleanUrl(String url) {
        // The query is cut before the fragment, so "a#x?y" first becomes "a#x" and then "a".
        return stripFragment(stripQuery(url));
    }

    /**
     * Whether the url starts with "https://appx".
     */
    private static boolean isAppxUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://appx");
    }

    private static String stripFragment(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf("#");
        // Requiring index > 0 means a "#" at position 0 leaves the URL unchanged; the same holds
        // for "?" in stripQuery.
        return index > 0 ? url.substring(0, index) : url;
    }

    private static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf("?");
        return index > 0 ? url.substring(0, index) : url;
    }

    public interface RVToolsUriMatcher {

        /**
         * 规则URI是否匹配实际URI
         *
         * @return 是否匹配
         */
        boolean isMatch(Uri rule, Uri actual);
    }
}
