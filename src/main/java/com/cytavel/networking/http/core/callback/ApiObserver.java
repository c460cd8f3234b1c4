/*
 * An RxJava observer of HiResponse that sorts each result into success, token error or failure,
 * then notifies an optional ApiCallback first and its own overridable hooks after. onNext sorts
 * responses by their flags; onError turns an exception into a HiResponse whose code depends on the
 * exception type and reports it as a failure with an empty message. Both are final, so subclasses
 * react only through the hooks.
 */
package com.cytavel.networking.http.core.callback;

import com.cytavel.networking.http.core.HiResponse;
import com.cytavel.networking.http.core.HiResponseCode;
import com.cytavel.networking.http.exception.DataErrorException;
import com.cytavel.networking.http.exception.HttpErrorCodeException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class ApiObserver<T> implements ApiFailedCallback, ApiSuccessCallback<T>, NotLoginCallback,
        Observer<HiResponse<T>> {

    /**
     * Optional; when null, or when it lacks the matching callback interface, only this observer's
     * hooks run.
     */
    private ApiCallback callback;

    public ApiObserver(ApiCallback callback) {
        this.callback = callback;
    }

    public ApiObserver() {
        this(null);
    }


    //for apicallback

    public void callBackNotLoginOrTokenInvalid() {
        if (callback != null && callback instanceof NotLoginCallback) {
            NotLoginCallback loginCallback = (NotLoginCallback) callback;
            loginCallback.notLoginOrTokenInvalid();
        }
    }

    public void callbackOnApiFailed(int errorCode, String errorMsg) {
        if (callback != null && callback instanceof ApiFailedCallback) {
            ApiFailedCallback apiFailedCallback = (ApiFailedCallback) callback;
            apiFailedCallback.onApiFailed(errorCode, errorMsg);
        }
    }

    public void callbackOnApiSuccess(T data) {
        if (callback != null && callback instanceof ApiSuccessCallback) {
            ApiSuccessCallback apiSucCallback = (ApiSuccessCallback) callback;
            apiSucCallback.onApiSuccess(data);
        }
    }

    public void innerNotLoginOrTokenInvalid() {
        // The external callback is told before this observer's own hook.
        callBackNotLoginOrTokenInvalid();
        notLoginOrTokenInvalid();
    }

    @Override
    public void notLoginOrTokenInvalid() {

    }

    @Override
    public void onApiFailed(int errorCode, String errorMsg) {

    }

    /**
     * By default the data carried by a failed response is dropped and the two-argument hook runs.
     */
    public void onApiFailed(int errorCode, String errorMsg, T data) {
        onApiFailed(errorCode, errorMsg);
    }

    private void innerOnApiFailed(int errorCode, String errorMsg, T data) {
        callbackOnApiFailed(errorCode, errorMsg);
        onApiFailed(errorCode, errorMsg, data);
    }

    @Override
    public void onApiSuccess(T data) {

    }

    //内部使用
    private void innerOnApiSuccess(T data, HiResponse<T> response) {
        // Runs three steps in order: the external callback, then the data hook, then the hook that
        // gets the whole response.
        callbackOnApiSuccess(data);
        onApiSuccess(data);
        onApiSuccess(response);
    }

    public void onApiSuccess(HiResponse<T> response) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onError(Throwable e) {
        // A SocketTimeoutException, as an IOException, gives NETWORK_ERROR (-10001); a
        // DataErrorException gives DATA_ERROR (-10002); anything else gives GENERIC_ERROR
        // (-999999). The message is empty and data is null.
        HiResponse<T> response = new HiResponse<>();
        if (e instanceof DataErrorException) {//自定义错误成功，但数据解析出错了
            response.setCode(HiResponseCode.DATA_ERROR);
        } else if (e instanceof HttpException ||
                e instanceof IOException ||
                e instanceof HttpErrorCodeException) {//网络层错误，一般网络错误或404
            response.setCode(HiResponseCode.NETWORK_ERROR);
        } else {
            response.setCode(HiResponseCode.GENERIC_ERROR);
        }
        response.setException(true);
        innerOnApiFailed(response.getCode(), "", null);
    }

    @Override
    public final void onNext(HiResponse<T> tHiResponse) {


        // Success is checked before token error, so a response with both flags is treated as a
        // success.
        if (tHiResponse.isSuccess()) {
            innerOnApiSuccess(tHiResponse.getData(), tHiResponse);
        } else if (tHiResponse.isTokenError()) {
            innerNotLoginOrTokenInvalid();
        } else {
            innerOnApiFailed(tHiResponse.getCode(), tHiResponse.getMsg(), tHiResponse.getData());
        }
    }
}
