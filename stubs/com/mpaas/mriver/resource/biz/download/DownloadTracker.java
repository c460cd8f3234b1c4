// Stand-in for the mPaaS mini-program download tracker (not served): the URLs being downloaded
// right now, so an app whose package is still arriving isn't taken as downloaded.
package com.mpaas.mriver.resource.biz.download;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTracker {
    private static final Set<String> DOWNLOADING = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static boolean isDownloading(String url) {
        return url != null && DOWNLOADING.contains(url);
    }

    /** Marks url as downloading; false when it already was. */
    static boolean start(String url) {
        return DOWNLOADING.add(url);
    }

    static void end(String url) {
        DOWNLOADING.remove(url);
    }
}
