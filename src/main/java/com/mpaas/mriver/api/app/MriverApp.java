package com.mpaas.mriver.api.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.Stack;

/**
 * 小程序引擎App对象API
 */
public final class MriverApp {

    private MriverApp() {

    }

    /**
     * 根据 appId 寻找存活的 app
     * @param appId
     * @return 找不到或出现异常时返回 null
     */
    public static App findAppByAppId(String appId) {
        // Stays null unless the lookup succeeds; any exception from the proxy or manager is
        // swallowed below.
        App app = null;
        try {
            AppManager appManager = RVProxy.get(AppManager.class);
            app = appManager.findAppByAppId(appId);
        } catch (Exception e) {
            // 查找失败时返回 null
        }

        return app;
    }

    /**
     * 存储 app 信息的队列 可用于列出当前存活的应用列表
     * @return
     */
    public static Stack getAppStack() {
        // Unlike findAppByAppId, exceptions from the proxy lookup propagate to the caller here.
        AppManager appManager = RVProxy.get(AppManager.class);
        return appManager.getAppStack();
    }
}
