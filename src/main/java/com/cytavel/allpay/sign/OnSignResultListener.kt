/*
 * Callback for sign or authorization outcomes, with failure code and message.
 */
package com.cytavel.allpay.sign

interface OnSignResultListener {
    /**
     * 签约/授权成功
     */
    fun onSuccess()

    /**
     * 签约/授权失败
     */
    fun onFail(code: Int, msg: String?)
}
