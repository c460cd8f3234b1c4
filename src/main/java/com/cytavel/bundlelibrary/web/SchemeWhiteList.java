/*
 * Accepts a scheme only when it is non-empty and its lowercased form is registered with
 * DeepLinkHelper; null or empty input gives false.
 */
package com.cytavel.bundlelibrary.web;

import android.text.TextUtils;

import com.cytavel.router.DeepLinkHelper;

public class SchemeWhiteList {

    public static boolean isSchemeAllowed(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        scheme = scheme.toLowerCase();
        return DeepLinkHelper.INSTANCE.isRegisteredScheme(scheme);
    }
}
