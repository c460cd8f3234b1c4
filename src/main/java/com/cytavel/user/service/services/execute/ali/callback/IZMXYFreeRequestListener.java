package com.cytavel.user.service.services.execute.ali.callback;

import com.cytavel.user.service.services.execute.ali.model.ZmxyResultRemote;

/**
 * 请求芝麻信用结果回调
 */

public interface IZMXYFreeRequestListener {
    /**
     * 芝麻信用结果回调
     */
    void onZmxyResult(ZmxyResultRemote resultRemote);

    /**
     * 请求错误回调
     */
    void onRequestError(int errorCode, String errorMsg);
}
