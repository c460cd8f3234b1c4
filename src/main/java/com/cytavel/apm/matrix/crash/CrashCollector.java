/*
 * Writes crash text followed by the open-window stack to HelloLogFetcher, but only while
 * ENABLE_COLLECT is set.
 */
package com.cytavel.apm.matrix.crash;

import com.cytavel.logger.fetcher.HelloLogFetcher;

public class CrashCollector {

    private static final String TAG = "com.cytavel.crash";

    /**
     * Defaults to false, so nothing is written until it is set to true.
     */
    public static boolean ENABLE_COLLECT;

    public static void dump2LogFetcher(String crashInfo, String openedWindows) {
        if (!ENABLE_COLLECT) return;
        // Each entry's tag ends in the current millisecond count, e.g. "com.cytavel.crash.123".
        HelloLogFetcher.log(TAG + "." + System.currentTimeMillis(), "Crash info: \n" + crashInfo + "\n\n---------------------------- \n" + "Open window stack: \n" + openedWindows);
    }
}
