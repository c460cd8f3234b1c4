/*
 * Declares the bridge methods a module must implement, with annotations giving the names that JS
 * calls use. "checkLoginSatus" is marked SYNC and returns its BridgeResult directly. Alert, toast
 * and login leave the type unset and receive a BridgeCallback2 as their context. Toast marks
 * "text" as required, and alert and toast also take a JSONObject bound to "__all_params__".
 * unregisterModule reads these method names from a module's class through BridgeScanner.
 */
package com.bytedance.sdk.bridge.module

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeCallback2
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

abstract class BridgeModule {
    /**
     * sync login status check
     */
    @BridgeMethod(name = "checkLoginSatus", type = "SYNC")
    abstract fun checkLoginSatusSync(@BridgeContext callback: BridgeCallback2?): BridgeResult?

    /**
     * alert
     */
    @BridgeMethod(name = "alert")
    abstract fun alert(
        @BridgeContext callback: BridgeCallback2?,
        @BridgeParam(name = "title") title: String?,
        @BridgeParam(name = "message") message: String?,
        @BridgeParam(name = "confirm_text") confirmText: String?,
        @BridgeParam(name = "cancel_text") cancelText: String?,
        @BridgeParam(name = "__all_params__") allParams: JSONObject?
    )

    /**
     * toast
     */
    @BridgeMethod(name = "toast")
    abstract fun toast(
        @BridgeContext callback: BridgeCallback2?,
        @BridgeParam(required = true, name = "text") text: String?,
        @BridgeParam(name = "icon_type") iconType: String?,
        @BridgeParam(name = "__all_params__") allParams: JSONObject?
    )

    /**
     * login
     */
    @BridgeMethod(name = "login")
    abstract fun login(@BridgeContext callback: BridgeCallback2?)
}
