/*
 * Contract for an update check. checkVersion takes the request params, which may be null, and an
 * IUpdate proxy that implementations tell about a found or absent version.
 */
package com.cytavel.versionupdate.module.checker

import com.cytavel.versionupdate.module.manager.IUpdate

/**
 * 升级检测抽象
 */
interface IUpdateChecker {

    fun checkVersion(params: MutableMap<String, Any>?, updateProxy: IUpdate)

    /**
     * 在检测更新之前回调，可用于显示loading
     */
    fun onBeforeCheck()

    /**
     * 在检测更新后回调，可用于隐藏loading
     */
    fun onAfterCheck(hasUpdate: Boolean)

}
