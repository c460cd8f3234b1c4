/*
 * Receives the start and end of an update check, with whether an update was found.
 */
package com.cytavel.versionupdate.listener

interface OnCheckUpdateListener {

    /**
     * 在检测更新之前回调，可用于显示loading
     */
    fun onBeforeCheck()

    /**
     * 在检测更新后回调，可用于隐藏loading
     */
    fun onAfterCheck(hasUpdate: Boolean)

}
