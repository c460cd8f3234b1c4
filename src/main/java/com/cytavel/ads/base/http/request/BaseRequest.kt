/*
 * Base for request models with action, app, device and token fields, wired automatically when an
 * instance is built.
 */
package com.cytavel.ads.base.http.request

import com.cytavel.ads.base.http.request.impl.ActionImpl
import com.cytavel.ads.base.http.request.impl.AppInfoImpl
import com.cytavel.ads.base.http.request.impl.DeviceInfoImpl
import com.cytavel.ads.base.http.request.impl.TokenImpl
import com.cytavel.ads.base.http.request.info.AppInfo
import com.cytavel.ads.base.http.request.info.DeviceInfo

open class BaseRequest : ActionImpl,AppInfoImpl,DeviceInfoImpl,TokenImpl {

    override var action: String? = null
    override var app: AppInfo? = null
    override var device: DeviceInfo? = null
    override var token: String? = null
    /**
     * Kotlin runs initializers in declaration order, so this runs after the null defaults above.
     * Placed before them, those defaults would wipe the wired values.
     */
    init {
        ApiModelFieldAutoWire.autoWire(this)
    }
}
