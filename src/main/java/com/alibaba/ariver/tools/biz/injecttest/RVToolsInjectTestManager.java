/*
 * Drives HTTP fault-injection tests as a process-wide singleton. In network start mode, init
 * registers two socket handlers. One replaces the current test config whenever the server sends
 * it, and the other restarts the app. Each "request" or "httpRequest" call is first checked by
 * needDoHttpInjectTest, and injectHttpError then maps the configured case number to a mock error
 * payload. notifyServerInjectTestFinished reports that case back through the manager's dispatcher,
 * and unInit disables the config. The config object is shared across threads and is read and
 * written under this instance's lock, except in injectHttpError.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.AppConfigMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.fastjson.JSONObject;

/**
 * 注入测试管理器
 *
 */
public class RVToolsInjectTestManager {

    private static final String LOG_TAG = "RVTools_InjectTestManager";

    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    private static volatile RVToolsInjectTestManager sInstance = null;

    /**
     * Stays null until the first config message arrives. That message replaces the whole object
     * under the lock on this instance.
     */
    private HttpInjectTestConfig httpInjectTestConfig;

    private RVToolsInjectTestManager() {

    }

    public static RVToolsInjectTestManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsInjectTestManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsInjectTestManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // In any other start mode no handlers are registered, so the config stays null and
        // needDoHttpInjectTest always returns false.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            // webSocket
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            webSocketWrapper.registerResponseHandler(MessageType.HTTP_INJECT_TEST_CONFIG, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    AppConfigMessage response = AppConfigMessage.parse(message);
                    JSONObject msgContent = response.getContent();
                    RVLogger.d(LOG_TAG, "receive server inject test config: " + msgContent.toJSONString());
                    // Uses the same lock as needDoHttpInjectTest and unInit, so a check never sees
                    // a config that is only half replaced.
                    synchronized (RVToolsInjectTestManager.this) {
                        httpInjectTestConfig = new HttpInjectTestConfig(msgContent);
                    }
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
            // 重启app
            webSocketWrapper.registerResponseHandler(MessageType.RESTART_APP, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    rvToolsManager.restartApp();
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * 注入http错误
     *
     */
    public InjectTestResult injectHttpError(NativeCallContext callContext) {
        JSONObject originParams = callContext.getParams();
        String url = originParams.getString("url");
        JSONObject injectResult;
        // Reads the config without the lock or a null check, so callers must only call this after
        // needDoHttpInjectTest returned true.
        int currentExecuteCase = httpInjectTestConfig.currentCaseNumber;
        // Case numbers 1 to 7 pick a mock, for example 3 gives {"url": url, "error": 404,
        // "errorMessage": "mocked 404 error"}.
        switch (currentExecuteCase) {
            case 1:
                injectResult = MockHttpErrorResponses.mock502Error(url);
                break;
            case 2:
                injectResult = MockHttpErrorResponses.mock403Error(url);
                break;
            case 3:
                injectResult = MockHttpErrorResponses.mock404Error(url);
                break;
            case 4:
                injectResult = MockHttpErrorResponses.mock500Error(url);
                break;
            case 5:
                injectResult = MockHttpErrorResponses.mockServerError(url);
                break;
            case 6:
                injectResult = MockHttpErrorResponses.mockNoPermissionError(url);
                break;
            case 7:
                injectResult = MockHttpErrorResponses.mockUnauthorizedError(url);
                break;
            // Any other number, including 0, yields null, and the method then returns null to the
            // caller.
            default:
                injectResult = null;
                break;
        }
        if (injectResult != null) {
            RVLogger.d(LOG_TAG, "case number: " + currentExecuteCase + ", with inject result: " + injectResult.toJSONString());
            return new InjectTestResult(url, currentExecuteCase, injectResult);
        } else {
            RVLogger.d(LOG_TAG, "case number: "  + currentExecuteCase + ", with inject result=null");
        }
        return null;
    }

    /**
     * 是否需要进行http注入测试
     */
    public boolean needDoHttpInjectTest(NativeCallContext callContext) {
        String name = callContext.getName();
        // The name match ignores case, so "HttpRequest" or "REQUEST" also qualify, and all other
        // APIs are never injected.
        if (!("httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name))) {
            return false;
        }
        synchronized (this) {
            if (httpInjectTestConfig == null || !httpInjectTestConfig.enabled) {
                return false;
            }
            // With injectCaseCount 7 and current case 3 the result is 4 >= 0, which is true. With
            // current case 8 it is -1, which is false. A count of 0 or less always gives false. A
            // current case of 0 still passes here, but injectHttpError then returns null.
            if (httpInjectTestConfig.injectCaseCount > 0) {
                return httpInjectTestConfig.injectCaseCount - httpInjectTestConfig.currentCaseNumber >= 0;
            }
            return false;
        }
    }

    /**
     * 通知服务器，注入测试已结束
     *
     */
    public void notifyServerInjectTestFinished(InjectTestResult injectTestResult) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject msgContent = new JSONObject();
        // 需要的参数：
        // case名称、场景描述
        String caseName;
        String sceneDescription;
        // Uses the same 1-to-7 numbering as injectHttpError, and any other number is reported as
        // an unknown case.
        int currentExecuteCaseNumber = injectTestResult.getCaseNumber();
        switch (currentExecuteCaseNumber) {
            case 1:
                caseName = "http 502注入";
                sceneDescription = "模拟所有http接口返回502";
                break;
            case 2:
                caseName = "http 403注入";
                sceneDescription = "模拟所有http接口返回403";
                break;
            case 3:
                caseName = "http 404注入";
                sceneDescription = "模拟所有http接口返回404";
                break;
            case 4:
                caseName = "http 500注入";
                sceneDescription = "模拟所有http接口返回500";
                break;
            case 5:
                caseName = "服务器错误";
                sceneDescription = "模拟所有http接口返回服务器错误";
                break;
            case 6:
                caseName = "接口未配置权限";
                sceneDescription = "模拟所有http接口返回无权限调用";
                break;
            case 7:
                caseName = "接口未经过用户授权";
                sceneDescription = "模拟所有http接口未经用户授权";
                break;
            default:
                caseName = "未知case";
                sceneDescription = "未知场景";
                break;
        }

        msgContent.put("caseName", caseName);
        msgContent.put("sceneDescription", sceneDescription);

        // 当前页面url
        msgContent.put("pageUrl", rvToolsManager.getCurrentPageUrl());

        // 被拦截的接口url💡
        msgContent.put("injectedUrl", injectTestResult.getInjectedUrl());

        // currentExecuteCase
        msgContent.put("currentExecuteCase", currentExecuteCaseNumber);

        // Goes through the manager's dispatcher rather than writing straight to the socket.
        PooledMessage finishMessage = PooledMessage.obtain(MessageType.HTTP_INJECT_TEST_FINISH, msgContent);
        rvToolsManager.dispatchOperationMessage(finishMessage);
    }

    /**
     * The null check runs outside the lock, and reset keeps the object in place but switches
     * injection off until the next config message.
     */
    public void unInit() {
        if (httpInjectTestConfig != null) {
            synchronized (this) {
                httpInjectTestConfig.reset();
            }
        }
    }

    /**
     * Holds the current server-sent test settings. Its mutable fields are only guarded by the
     * outer instance's lock, not by any lock of their own.
     */
    private static final class HttpInjectTestConfig {

        boolean enabled; // 总开关

        int injectCaseCount; // case 个数
        int currentCaseNumber; // 当前执行的 case 序号

        /**
         * Both counts default to 0 when missing, so injection stays off. getBooleanValue treats a
         * missing "enableHttpInjectTest" key as switched off.
         */
        HttpInjectTestConfig(JSONObject config) {
            this.enabled = config.getBooleanValue("enableHttpInjectTest");
            this.injectCaseCount = config.getIntValue("injectCaseCount");
            this.currentCaseNumber = config.getIntValue("currentExecuteCaseNumber");
        }

        /**
         * Clearing enabled alone would already make needDoHttpInjectTest return false. Zeroing the
         * counts also sends any later injectHttpError call to its null default.
         */
        final void reset() {
            this.enabled = false;
            this.injectCaseCount = 0;
            this.currentCaseNumber = 0;
        }

    }

}
