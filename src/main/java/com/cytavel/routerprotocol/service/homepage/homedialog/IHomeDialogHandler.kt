package com.cytavel.routerprotocol.service.homepage.homedialog

import android.content.Context

/**
 * 拦截结果通过 callback 通知调用方
 */
interface IHomeDialogHandler {
    /**
     * Must later report through the callback, or the chain stays RUNNING until new data or destroy
     * arrives.
     */
    fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback)
}
