package com.talrelia.cknetworking.socketmanager;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;
import com.cytavel.library.encrypt.IEncryptor;

/**
 * 接口客户端：http 请求与经长连接的 tcp 请求，结果在主线程回调。
 */
public interface INetClient {

    void setEncryptor(IEncryptor encryptor);

    <T extends BaseApiResponse> void submitHttpRequest(String url, BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitHttpEncryptRequest(String url, BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, int retryTimes);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, long timeout);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, long timeout, int retryTimes);
}
