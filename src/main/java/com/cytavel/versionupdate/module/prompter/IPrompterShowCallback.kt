/*
 * Callbacks for when a custom prompt appears, disappears or gives up retrying.
 */
package com.cytavel.versionupdate.module.prompter

interface IPrompterShowCallback {

    /**
     * 自定义弹窗弹出时
     */
    fun onShow()

    /**
     * 自定义弹窗消失时
     */
    fun onDisappear()

    /**
     * 重试次数用尽，放弃展示时
     */
    fun onAbort()

}
