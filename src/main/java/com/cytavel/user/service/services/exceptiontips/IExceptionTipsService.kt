package com.cytavel.user.service.services.exceptiontips

import android.app.Activity
import android.app.Dialog

/**
 * The deprecated getExceptionTips returns a Dialog for the caller to show; checkServiceException
 * reports through a listener instead.
 */
interface IExceptionTipsService {
    /**
     * 获取服务异常信息弹窗
     * @param activity 当前activity
     * @param scene 服务异常信息场景
     * @param callback 获取到服务异常信息后的回调
     */
    @Deprecated(message = "过期接口，请使用checkServiceException")
    fun getExceptionTips(activity: Activity, scene: String, callback: (Dialog) -> Unit)

    /**
     * 检测当前服务是否异常
     * @param activity 当前activity
     * @param scene 服务异常信息场景
     */
    fun checkServiceException(
        activity: Activity,
        scene: String,
        serviceExceptionListener: ServiceExceptionListener
    )
}
