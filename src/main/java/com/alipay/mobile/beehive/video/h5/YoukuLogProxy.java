/*
 * Routes the player library's log calls to LogUtils, putting "[Youku]" in front of each tag, and
 * every method returns 0. Only the error overload that takes a Throwable passes it on. The debug,
 * info, verbose and warn overloads that take one drop it and log just the message.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.LogProxy;

public class YoukuLogProxy implements LogProxy.LogProxyWorker{
    /**
     * Joined directly to the caller's tag, so tag "Player" is logged as "[Youku]Player".
     */
    private final static String TAG = "[Youku]";

    @Override
    public int d(String tag, String log) {
        LogUtils.debug4(TAG + tag, log);
        return 0;
    }

    @Override
    public int d(String tag, String log, Throwable throwable) {
        LogUtils.debug4(TAG + tag, log);
        return 0;
    }

    @Override
    public int e(String tag, String log) {
        LogUtils.error6(TAG + tag, log);
        return 0;
    }

    @Override
    public int e(String tag, String log, Throwable throwable) {
        LogUtils.error8(TAG + tag, log, throwable);
        return 0;
    }


    @Override
    public int i(String tag, String log) {
        LogUtils.info4(TAG + tag, log);
        return 0;
    }

    @Override
    public int i(String tag, String log, Throwable throwable) {
        LogUtils.info4(TAG + tag, log);
        return 0;
    }

    @Override
    public int v(String tag, String log) {
        LogUtils.verbose2(TAG + tag, log);
        return 0;
    }

    @Override
    public int v(String tag, String log, Throwable throwable) {
        LogUtils.verbose2(TAG + tag, log);
        return 0;
    }

    @Override
    public int w(String tag, String log) {
        LogUtils.warn4(TAG + tag, log);
        return 0;
    }

    @Override
    public int w(String tag, String log, Throwable throwable) {
        LogUtils.warn4(TAG + tag, log);
        return 0;
    }
}
