package com.cytavel.user.service.services.execute.ali.callback;

import com.cytavel.user.service.services.execute.ali.model.AuthInfoRemote;

/**
 * 请求认证回调
 */
public interface IAuthRequestListener {
    /**
     * 请求认证信息回调
     */
    void onRequestSuccess(AuthInfoRemote remote);

    /**
     * 请求认证错误回调
     */
    void onRequestError(int errorCode, String errorMsg);
}
