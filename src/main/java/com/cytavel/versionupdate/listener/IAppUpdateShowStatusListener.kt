package com.cytavel.versionupdate.listener

/**
 * 升级弹窗显示隐藏监听器
 */
interface IAppUpdateShowStatusListener {

    /**
     * 在即将显示该弹框时会回调“show”lambda,
     * 在弹框销毁时会回调“dismiss”lambda，弹框后续的其他弹框可在该lambda中显示
     */
    fun showCallback(show: () -> Unit, dismiss: () -> Unit)
}
