package com.cytavel.user.service.services.execute.ali.callback;

import com.cytavel.user.service.services.execute.ali.model.AliAuthResultRomate;

/**
 * 阿里认证结果回调
 */

public interface IAliAuthResultListener {
    /**
     * 认证结果回调
     */
    void onAuthResult(AliAuthResultRomate romate);

    /**
     * 请求认证错误回调
     */
    void onAuthError(int errorCode, String errorMsg);
}
