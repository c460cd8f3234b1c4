/*
 * Enumerates the message kinds. Each constant pairs the wire name carried in a message's
 * messageType field with a readable description. A static map, filled once when the class loads,
 * resolves wire names back to constants for MessageParser. toString returns the wire name, so a
 * constant prints as it appears in JSON.
 */
package com.alibaba.ariver.tools.message;

import java.util.HashMap;
import java.util.Map;

public enum MessageType {
    /**
     * 断开连接消息
     */
    CLOSE("close", "断开"),

    /**
     * Handshake消息
     */
    HANDSHAKE("handshake", "握手消息，主要是拿唯一的deviceId"),

    HTTP_REQUEST("httpRequest", "小程序的httpRequest/request调用"),

    RPC("rpc", "小程序的rpc调用"),

    JSAPI_CALL("jsapiCall", "小程序的jsapi调用"),

    /**
     * 获取开关值
     */
    SWITCH("switch", "客户端获取开关值"),

    /**
     * 启动耗时
     */
    STARTUP_TIME("startupTime", "启动耗时，包含框架和业务耗时"),

    /**
     * 资源加载耗时
     */
    RESOURCE_LOAD_TIME("resourceLoadTime", "资源加载耗时"),

    /**
     * JSAPI执行耗时
     */
    JSAPI_EXECUTE_TIME("jsapiExecuteTime", "JSAPI执行耗时"),

    /**
     * Worker报错
     */
    WORKER_ERROR("workerError", "worker报错，包含框架和业务的报错"),

    /**
     * Render报错
     */
    RENDER_ERROR("renderError", "render报错，为框架报错"),

    /**
     * http请求mock
     */
    HTTP_REQUEST_MOCK("httpRequestMock", "业务httpRequest mock"),

    /**
     * RPC mock
     */
    RPC_MOCK("rpcMock", "业务rpc mock"),

    /**
     * JSAPI调用结果Mock
     */
    JSAPI_MOCK("jsapiMock", "JSAPI调用结果mock"),

    /**
     * 开关mock
     */
    SWITCH_MOCK("switchMock", "开关mock"),

    JSAPI_EXECUTE_DELAY_CONFIG("jsApiExecuteDelayConfig", "弱网测试配置信息"),

    RESOURCE_INFO("resourceInfo", "资源加载信息"),

    HTTP_INJECT_TEST_CONFIG("httpInjectTestConfig", "http接口注入测试配置"),

    /**
     * The wire name differs from the constant name. Lookups go by "httpInjectTestResult", not by
     * "httpInjectTestFinish".
     */
    HTTP_INJECT_TEST_FINISH("httpInjectTestResult", "http接口注入测试结果"),

    RESTART_APP("restartApp", "重启小程序，注入测试用"),

    T2("t2", "上报客户端T2时间"),

    // 页面资源
    RESOURCE("resource", "上报页面资源"),

    // 心跳
    HEARTBEAT("heartbeat", "心跳消息"),

    // 白屏
    BLANK_SCREEN("blankScreen", "白屏消息"),

    PAGE_EXIT("pageExit", "页面退出"),

    PAGE_HIDE("pageHide", "页面隐藏"),

    APM("apm", "apm数据采集");

    /**
     * Keyed by wire name, and filled only in the static block below. A constant left out of that
     * block would make fromMsgType return null for it.
     */
    private static Map<String, MessageType> typeMap = new HashMap<>();

    static {
        // Enum constants are created before this static block runs, so getMsgType is valid here.
        // Each of the 27 constants is registered once.
        typeMap.put(CLOSE.getMsgType(), CLOSE);

        typeMap.put(HANDSHAKE.getMsgType(), HANDSHAKE);

        typeMap.put(HTTP_REQUEST.getMsgType(), HTTP_REQUEST);

        typeMap.put(RPC.getMsgType(), RPC);

        typeMap.put(JSAPI_CALL.getMsgType(), JSAPI_CALL);

        typeMap.put(SWITCH.getMsgType(), SWITCH);

        typeMap.put(STARTUP_TIME.getMsgType(), STARTUP_TIME);

        typeMap.put(RESOURCE_LOAD_TIME.getMsgType(), RESOURCE_LOAD_TIME);

        typeMap.put(JSAPI_EXECUTE_TIME.getMsgType(), JSAPI_EXECUTE_TIME);

        typeMap.put(WORKER_ERROR.getMsgType(), WORKER_ERROR);

        typeMap.put(RENDER_ERROR.getMsgType(), RENDER_ERROR);

        typeMap.put(HTTP_REQUEST_MOCK.getMsgType(), HTTP_REQUEST_MOCK);

        typeMap.put(RPC_MOCK.getMsgType(), RPC_MOCK);

        typeMap.put(JSAPI_MOCK.getMsgType(), JSAPI_MOCK);

        typeMap.put(SWITCH_MOCK.getMsgType(), SWITCH_MOCK);

        typeMap.put(JSAPI_EXECUTE_DELAY_CONFIG.getMsgType(), JSAPI_EXECUTE_DELAY_CONFIG);

        typeMap.put(RESOURCE_INFO.getMsgType(), RESOURCE_INFO);

        typeMap.put(HTTP_INJECT_TEST_CONFIG.getMsgType(), HTTP_INJECT_TEST_CONFIG);

        typeMap.put(HTTP_INJECT_TEST_FINISH.getMsgType(), HTTP_INJECT_TEST_FINISH);

        typeMap.put(RESTART_APP.getMsgType(), RESTART_APP);

        typeMap.put(T2.getMsgType(), T2);

        typeMap.put(RESOURCE.getMsgType(), RESOURCE);

        typeMap.put(BLANK_SCREEN.getMsgType(), BLANK_SCREEN);

        typeMap.put(HEARTBEAT.getMsgType(), HEARTBEAT);

        typeMap.put(PAGE_EXIT.getMsgType(), PAGE_EXIT);

        typeMap.put(PAGE_HIDE.getMsgType(), PAGE_HIDE);

        typeMap.put(APM.getMsgType(), APM);
    }

    private String msgType;

    private String description;

    MessageType(String msgType, String description) {
        this.msgType = msgType;
        this.description = description;
    }

    /**
     * Uses an exact, case-sensitive lookup: "Heartbeat" or an unknown name returns null, and so
     * does a null key. Being package-private, it is reached from outside this package through
     * MessageParser.
     */
    static MessageType fromMsgType(String msgType) {
        return typeMap.get(msgType);
    }

    public final String getMsgType() {
        return msgType;
    }

    /**
     * Prints the wire name, so HTTP_INJECT_TEST_FINISH prints as "httpInjectTestResult".
     */
    @Override
    public final String toString() {
        return msgType;
    }
}
