/*
 * Defines the contract for a bridge plugin: init and teardown hooks plus one action entry point
 * that replies through a JSON callback.
 */
package com.cytavel.bifrost.jsbridge.services

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate

abstract class BaseBiFrostPlugin {
    abstract fun onInitialized()
    abstract fun onFinalized()

    abstract fun doAction(context: Activity, tinyAppId: String?, params: JSONObject, callback: ((JSONObject) -> Unit), delegate: IBifrostTinyAppDelegate)
}
