package com.talrelia.cknetworking.socketmanager;

/**
 * 全局接口结果监听：每个 http/tcp 接口在主线程回调前通知一次成功或失败。
 */
public interface IHttpRequestListener {

    void onApiSuccess();

    void onApiFail();
}
