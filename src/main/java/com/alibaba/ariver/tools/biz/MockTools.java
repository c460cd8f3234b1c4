// The Ariver tools mock switch (missing; written from its caller): starts and stops the tools that change JS API
// answers (JS API mocks, HTTP error injection, answer delays) and config switches (the IDE's switch overrides, read
// through RVConfigServiceProxy in front of the app's config service), which hear their configs from the IDE.
package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.configoverride.ConfigOverrideManager;
import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;
import com.alibaba.ariver.tools.core.hook.RVConfigServiceProxy;

public class MockTools {

    public static void start() {
        JsApiMockManager.getInstance().init();
        RVToolsInjectTestManager.getInstance().init();
        RVToolsJsApiExecuteDelayManager.getInstance().init();
        ConfigOverrideManager.getInstance().init();
        RVConfigServiceProxy.replaceRVConfigService();
    }

    public static void stop() {
        JsApiMockManager.getInstance().unInit();
        RVToolsInjectTestManager.getInstance().unInit();
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
        RVConfigServiceProxy.resetRVConfigService();
        ConfigOverrideManager.getInstance().unInit();
    }
}
