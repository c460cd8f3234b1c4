/*
 * Callback for a completed call judged ok, which receives only the response data.
 */
package com.cytavel.networking.http.core.callback;

public interface ApiSuccessCallback<T> extends ApiCallback {
    /**
     * 接口调用成功, 非异常且认为ok的时候
     */
    void onApiSuccess(T data);
}
