/*
 * Callback pair that reports either a typed result or an error code and message.
 */
package com.cytavel.thirdpartyauth.listener

interface AuthListener<T> {
    fun onSuccess(resultData: T)
    fun onFailed(code: String?, errMsg: String?)
}
