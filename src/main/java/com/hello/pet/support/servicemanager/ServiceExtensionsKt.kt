/*
 * Returns the response's success flag, first clearing stored login info when the response is a
 * token error and a non-empty token is stored.
 */
@file:JvmName("ServiceExtensionsKt")

package com.hello.pet.support.servicemanager

import android.text.TextUtils
import com.cytavel.dbbundle.accessor.DBAccessor


/**
 * token 失效时做处理，返回请求是否成功
 */
fun <T> com.cytavel.networking.http.core.HiResponse<T>.isResponseSuccess(): Boolean {
    if (isTokenError && !TextUtils.isEmpty(
            DBAccessor.getInstance()
                .getUserAccessor().getToken()
        )
    ) {
        DBAccessor.getInstance().getUserAccessor().clearLoginInfo()
    }
    return isSuccess
}
