/*
 * Builds fake HTTP error payloads for injection tests. It uses two shapes: one carries both an
 * HTTP "status" and a separate "error" code, and the other carries only "error". Each public
 * method fixes its code and message and passes through the caller's URL.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

/**
 * 模拟http errorResponse
 *
 */
public final class MockHttpErrorResponses {

    /**
     * Produces {"url": url, "status": 502, "error": 13, "errorMessage": "mocked 502 error"}.
     */
    public static JSONObject mock502Error(String url) {
        return buildResponse(url, 502, 13, "mocked 502 error");
    }

    private static JSONObject buildResponse(String url, int status, int error, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("status", status);
        jsonObject.put("error", error);
        jsonObject.put("errorMessage", errorMessage);
        return jsonObject;
    }

    /**
     * No "status" key is written. For the 404 and 500 mocks the HTTP number itself lands in
     * "error", unlike the 502 and 403 mocks.
     */
    private static JSONObject buildErrorResponse(String url, int code, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("error", code);
        jsonObject.put("errorMessage", errorMessage);
        return jsonObject;
    }

    /**
     * Same shape as the 502 mock, with status 403 and error 11.
     */
    public static JSONObject mock403Error(String url) {
        return buildResponse(url, 403, 11, "mocked 403 error");
    }

    public static JSONObject mock404Error(String url) {
        return buildErrorResponse(url, 404, "mocked 404 error");
    }

    public static JSONObject mock500Error(String url) {
        return buildErrorResponse(url, 500, "mocked 500 error");
    }

    /**
     * The code 12 is written to "error" with no "status", as in the two mocks below that pass 4
     * and 10.
     */
    public static JSONObject mockServerError(String url) {
        return buildErrorResponse(url, 12, "模拟服务器错误");
    }

    public static JSONObject mockNoPermissionError(String url) {
        return buildErrorResponse(url, 4, "模拟无权限调用");
    }

    public static JSONObject mockUnauthorizedError(String url) {
        return buildErrorResponse(url, 10, "模拟未授权调用");
    }

}
