/*
 * Shared client that sends API requests over HTTP or TCP and delivers each result through
 * MainThreadNetCallback on the main thread. On both paths the app version is stamped on the
 * request first, and the request is serialized to JSON. HTTP posts plain JSON with an optional
 * systemCode header and reports timing to the registered HttpCallListeners. The TCP path needs an
 * ApiTcpClient and an encryptor set beforehand; it encrypts the request JSON and decrypts the
 * reply when the transport marks it as encrypted. CKNetworking.init and setUserInfo supply most of
 * this state.
 */
package com.talrelia.cknetworking.socketmanager;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.http.ApiHttpClient;
import com.talrelia.cknetworking.logger.Logger;
import com.cytavel.library.encrypt.IEncryptor;
import com.talrelia.cknetworking.tcp.ApiTcpClient;
import com.talrelia.cknetworking.tcp.IRequestTask;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.talrelia.cknetworking.utils.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetClient implements INetClient {

    private static final String TAG = "NetClient";

    /**
     * Passed as the service code on every TCP request created here.
     */
    private static final String SERVICE_CODE = "123456";

    private ApiTcpClient apiTcpClient;

    private ApiHttpClient apiHttpClient;

    /**
     * Null until setUserInfo provides one, and cleared again by CKNetworking's closeTcp; only the
     * TCP path uses it.
     */
    private IEncryptor encryptor;

    private String version;

    /**
     * Copied into each HTTP request when non-empty; TCP requests do not get it.
     */
    private String __sysTag = null;

    /**
     * Sent as the "systemCode" HTTP header when non-null; init sets it from clientCode.
     */
    private String systemCode = null;

    public NetClient() {
        apiHttpClient = new ApiHttpClient();
    }

    public NetClient(OkHttpClient client) {
        apiHttpClient = new ApiHttpClient(client);
    }

    public void setApiTcpClient(ApiTcpClient apiTcpClient) {
        this.apiTcpClient = apiTcpClient;
    }

    @Override
    public void setEncryptor(IEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public <T extends BaseApiResponse> void submitHttpRequest(String url, BaseApiRequest<T> request, NetCallback<T> callback) {
        submitHttpEncryptRequest(url, request, callback, false);
    }

    @Override
    public <T extends BaseApiResponse> void submitHttpEncryptRequest(String url, BaseApiRequest<T> request, NetCallback<T> callback) {
        submitHttpEncryptRequest(url, request, callback, false);
    }

    /**
     * isEncrypt appears only in the debug log; the body is always posted as the plain request
     * JSON.
     */
    private <T extends BaseApiResponse> void submitHttpEncryptRequest(String url, final BaseApiRequest<T> request, final NetCallback<T> callback, boolean isEncrypt) {
        prepareAppVersionToRequest(request);
        if (!TextUtils.isEmpty(__sysTag)){
            request.set__sysTag(__sysTag);
        }
        // Serialized after the version and sysTag are set, so both are included in the body.
        String requestJson = JsonUtils.toJson(request);
        Logger.d(TAG, "url: " + url + " request: " + requestJson + " encrypt: " + isEncrypt);
        final long startTime = System.currentTimeMillis();
        Map<String,String> header = new HashMap<>();
        if (systemCode != null) {
            header.put("systemCode",systemCode);
        }
        apiHttpClient.post(url, requestJson, header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long spendTime = System.currentTimeMillis() - startTime;
                Logger.d(TAG, "action: " + request.getAction() + " error: " + e.getLocalizedMessage()+ " spend_time: " + spendTime);
                for (HttpCallListener listener : httpCallListeners) {
                    listener.onException(request.getAction(),spendTime,e);
                }
                MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                mainCallback.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a 2xx status; string() reads the whole body and closes it.
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    T apiResponse = JsonUtils.fromJson(responseJson, request.getResponseClazz());
                    long spendTime = System.currentTimeMillis() - startTime;
                    // A null parse result is treated as a failure: the listeners get a
                    // NullPointerException naming the action, and the callback gets -1 with the
                    // action plus the raw body.
                    if (apiResponse == null) {
                        Logger.d(TAG, "action: " + request.getAction() + " error: 服务器返回"+responseJson + " spend_time: " + spendTime);
                        for (HttpCallListener listener : httpCallListeners) {
                            listener.onException(request.getAction(), spendTime,new NullPointerException(request.getAction()+"服务器返回"+responseJson));
                        }
                        MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                        mainCallback.onFail(-1, request.getAction()+"服务器返回"+responseJson);
                        return;
                    }
                    Logger.d(TAG, "action: " + request.getAction() + " spend_time: " + spendTime + "  " + responseJson);
                    for (HttpCallListener listener : httpCallListeners) {
                        // The numeric response code is passed to listeners as a string, e.g. 0
                        // becomes "0".
                        listener.onResponse(response,request.getAction(),String.valueOf(apiResponse.getCode()),apiResponse.getMsg(),spendTime);
                    }
                    MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                    mainCallback.onSuccess(apiResponse);
                } else {
                    MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                    mainCallback.onFail(response.code(), response.message());
                    response.body().close();
                    long spendTime = System.currentTimeMillis() - startTime;
                    Logger.d(TAG, "action: " + request.getAction() + " errorCore: " + response.code() +" error: " + response.message() + " spend_time: " + spendTime);
                    for (HttpCallListener listener : httpCallListeners) {
                        listener.onResponse(response,request.getAction(),"","",spendTime);
                    }
                }
            }
        });
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback) {
        submitTcpRequest(request, callback, 0, 0);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, int retryTimes) {
        submitTcpRequest(request, callback, 0, retryTimes);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, long timeout) {
        submitTcpRequest(request, callback, timeout, 0);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request, final NetCallback<T> callback, long timeout, int retryTimes) {
        prepareAppVersionToRequest(request);
        //log
        Logger.d(TAG, JsonUtils.toJson(request));
        if (apiTcpClient == null) {
            Logger.e(TAG, "api tcp client can not be null!");
            MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
            mainCallback.onFail(-10000, "");
            return;
        }
        if (encryptor == null) {
            Logger.e(TAG, "encryptor can not be null!");
            MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
            mainCallback.onFail(-10001, "");
            return;
        }
        final long startTime = System.currentTimeMillis();
        // The request body is always encrypted by convertRequest before it is queued.
        apiTcpClient.createRequest(SERVICE_CODE, convertRequest(request), timeout, retryTimes)
                .enqueue(new IRequestTask.RequestTaskCallback() {
                    @Override
                    public void onFailed(int errorCode, String err) {
                        long spendTime = System.currentTimeMillis() - startTime;
                        Logger.d(TAG, "action: " + request.getAction() + " errorCore: " + errorCode + " error: "+ err + " spend_time: " + spendTime);
                        MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                        mainCallback.onFail(errorCode, err);
                    }

                    @Override
                    public void onCancel() {
                        MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                        mainCallback.onCancel();
                    }

                    @Override
                    public void onSuccess(boolean isEncrypt, String responseJson) {
                        long spendTime = System.currentTimeMillis() - startTime;
                        String result = convertResponse(responseJson, isEncrypt);
                        Logger.d(TAG, "action: " + request.getAction() + " spend_time: " + spendTime + " " + result);
                        T baseApiResponse = JsonUtils.fromJson(result, request.getResponseClazz());
                        MainThreadNetCallback<T> mainCallback = new MainThreadNetCallback<>(callback);
                        mainCallback.onSuccess(baseApiResponse);
                    }
                });
    }

    /**
     * The precondition repeats the null check in submitTcpRequest, for any caller that reaches
     * this method without it.
     */
    private <T> String convertRequest(T request) {
        Preconditions.checkNotNull(encryptor, "encryptor can not be null when encrypt is 'true'!");
        String requestJson = JsonUtils.toJson(request);
        return encryptor.encrypt(requestJson);
    }

    /**
     * Reads the encryptor field when the response arrives, not the one that was present when the
     * request was sent.
     */
    private String convertResponse(String responseJson, boolean isEncrypt) {

        return isEncrypt ? encryptor.decrypt(responseJson) : responseJson;
    }

    public void buildOkHttpClientWithCrypto(Context context, boolean isDynamicCrypto, String secretUrl) {
        apiHttpClient.buildHttpClientWithCrypto(context, isDynamicCrypto, secretUrl);
    }

    /**
     * An empty or null version leaves the request's own version untouched.
     */
    private <T extends BaseApiRequest> void prepareAppVersionToRequest(T request) {
        if (!TextUtils.isEmpty(version)) {
            request.setVersion(version);
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void set__sysTag(String __sysTag) {
        this.__sysTag = __sysTag;
    }

    public String get__sysTag() {
        return __sysTag;
    }

    /**
     * 回调前 需要 在主线程操作得listener
     */
    private IHttpRequestListener httpRequestListener;

    public void setHttpRequestListener(IHttpRequestListener httpRequestListener) {
        this.httpRequestListener = httpRequestListener;
    }

    public IHttpRequestListener getHttpRequestListener() {
        return httpRequestListener;
    }

    /**
     * A concurrent queue lets OkHttp threads iterate over the listeners while other threads add or
     * remove them, without a ConcurrentModificationException. Duplicates are allowed, and remove
     * drops a single occurrence.
     */
    ConcurrentLinkedQueue<HttpCallListener> httpCallListeners = new ConcurrentLinkedQueue<>();
    public interface HttpCallListener {
        void onResponse(Response response,String apiName,String code,String msg,long spendTime);
        void onException(String apiName,long spendTime,Throwable e);
    }

    public void addHttpCallListener(HttpCallListener listener) {
        httpCallListeners.add(listener);
    }

    public void removeHttpCallListener(HttpCallListener listener) {
        httpCallListeners.remove(listener);
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getSystemCode() {
        return systemCode;
    }
}
