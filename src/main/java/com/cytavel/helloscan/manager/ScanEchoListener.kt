/*
 * Lets ScanEcho switch the light on and query its current state.
 */
package com.cytavel.helloscan.manager

interface ScanEchoListener {

    /**
     * 切换闪灯状态
     */
    fun toggleLight(enable: Boolean)

    /**
     * 闪光灯状态
     */
    fun isLightOn(): Boolean
}
