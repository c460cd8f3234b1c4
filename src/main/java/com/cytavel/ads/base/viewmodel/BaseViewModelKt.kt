/*
 * Passes a HiResponse's data to success, or its code and message to error, replacing a null
 * message.
 */
@file:JvmName("BaseViewModelKt")

package com.cytavel.ads.base.viewmodel

import com.cytavel.networking.http.core.HiResponse

fun <T> HiResponse<T>.execute(
    success: ((T) -> Unit)?,
    error: ((code: Int, msg: String) -> Unit)?
) {
    if (isSuccess()) {
        success?.invoke(data)
    } else {
        error?.invoke(code,msg?:"message is null")
    }
}
