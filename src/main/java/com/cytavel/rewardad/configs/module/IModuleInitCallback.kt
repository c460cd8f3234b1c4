/*
 * Reports a module's initialization result: success, or failure with a code and message.
 */
package com.cytavel.rewardad.configs.module

interface IModuleInitCallback {
    fun onInitSuccess()
    fun onInitFailure(code: Int, message: String)
}
