/*
 * Callback delivering whether startup should run in degrade mode.
 */
package com.cytavel.startupprotect.grey

interface StartupGreyResultCallback {
    /**
     * 回调结果
     */
    fun onResult(isDegradeMode: Boolean)

}
