/*
 * Installs the app's log, UPS-log and config proxies into the player libraries' singletons, and
 * does so at most once per successful run.
 */
package com.alipay.mobile.beehive.video.utils;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.h5.YoukuLogProxy;
import com.alipay.mobile.beehive.video.h5.YoukuOrangeProxy;
import com.alipay.mobile.beehive.video.h5.YoukuUpsLogProxy;
import com.alipay.player.util.LogProxy;
import com.alipay.player.util.OrangeConfigProxy;
import com.youku.upsplayer.util.UpsLogProxy;

public class YoukuProxyInitUtil {
    private static String TAG = "YoukuProxyInitUtil";

    /**
     * Set only after all three setProxy calls succeed. If one throws, the flag stays false and the
     * next call installs all three again.
     */
    private static boolean sProxyInited = false;

    public static void initProxy() {
        // 如果已经初始化过，就不再初始化了
        if (sProxyInited) {
            return;
        }

        try {
            LogUtils.warn4(TAG, "initViews, init proxy");
            LogProxy.getInstance().setProxy(new YoukuLogProxy());
            UpsLogProxy.getInstance().setProxy(new YoukuUpsLogProxy());
            OrangeConfigProxy.getInstance().setProxy(new YoukuOrangeProxy());

            // 设置初始化标志
            sProxyInited = true;
            LogUtils.warn4(TAG, "initViews, init proxy finished");
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so callers continue without the proxies.
            LogUtils.error7(TAG, ex);
        }
    }
}
