// The Ariver tools mock switch (missing; written from its caller): starts and stops the tools that change JS API
// answers (JS API mocks, HTTP error injection, answer delays), which hear their configs from the IDE.
package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;

public class MockTools {

    public static void start() {
        JsApiMockManager.getInstance().init();
        RVToolsInjectTestManager.getInstance().init();
        RVToolsJsApiExecuteDelayManager.getInstance().init();
    }

    public static void stop() {
        JsApiMockManager.getInstance().unInit();
        RVToolsInjectTestManager.getInstance().unInit();
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
    }
}
