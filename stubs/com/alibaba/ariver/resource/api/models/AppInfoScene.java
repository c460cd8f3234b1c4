// Stand-in for the Ariver app-info scene (not served): which release of an app a start asks for,
// read from the "nbsn" start param (online unless it names debug or trial).
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public enum AppInfoScene {
    ONLINE, DEBUG, TRIAL;

    public static AppInfoScene extractScene(Bundle startParams) {
        String source = BundleUtils.getString(startParams, "nbsn");
        if ("debug".equalsIgnoreCase(source)) {
            return DEBUG;
        }
        if ("trial".equalsIgnoreCase(source)) {
            return TRIAL;
        }
        return ONLINE;
    }

    /** A developer's own build: a debug or trial start. */
    public static boolean isDevSource(Bundle startParams) {
        return extractScene(startParams) != ONLINE;
    }

    /** A start of the crawling plugin (start param "isInnerCrawlingAntPlugin" "true"), which runs the tools for the
     * inner crawler. */
    public static boolean isInnerCrawlingAntPlugin(Bundle startParams) {
        return "true".equalsIgnoreCase(BundleUtils.getString(startParams, "isInnerCrawlingAntPlugin"));
    }
}
