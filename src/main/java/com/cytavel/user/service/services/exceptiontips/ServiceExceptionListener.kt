/*
 * Callbacks for a detected service exception and for later changes to it, with a first-close-click
 * flag.
 */
package com.cytavel.user.service.services.exceptiontips

interface ServiceExceptionListener {

    /**
     * 服务异常
     */
    fun onServiceException()

    /**
     * 服务异常状态改变
     *
     * @param isCloseBtnClickFirst 是否第一次点击“我知道了”退出异常弹窗
     */
    fun onServiceExceptionChanged(isCloseBtnClickFirst: Boolean)
}
