package com.cytavel.versionupdate.module.manager

import android.content.Context
import com.cytavel.versionupdate.entity.UpdateInfo

/**
 * Description:
 * 版本更新接口
 */
interface IUpdate {

    /**
     * 开始更新
     */
    fun update()

    /**
     * 检查更新信息
     */
    fun checkVersion()

    /**
     * 检测到有新版本
     */
    fun findNewVersion(updateInfo: UpdateInfo, updateProxy: IUpdate)

    /**
     * 没有新版本,打印错误信息
     */
    fun noNewVersion(msg: String?, updateInfo: UpdateInfo?)

    /**
     * 获取上下文
     */
    fun getContext(): Context

    /**
     * 版本更新检查网络接口请求前
     */
    fun onBeforeCheck()

    /**
     * 版本更新检查网络接口请求后
     *
     * @param hasUpdate 是否有新版本更新
     */
    fun onAfterCheck(hasUpdate: Boolean)
}
