/*
 * Process-wide mutable state for payment lookup: a context, cached platform instances, and
 * annotation-name-to-class registrations.
 */
package com.cytavel.thirdpartypay.init

import android.content.Context
import com.cytavel.thirdpartypay.module.base.BasePayPlatform

object InitDataHolder {

    var context: Context? = null

    var platformMap: MutableMap<String, BasePayPlatform<*>> = mutableMapOf()

    var annotationClassMap: MutableMap<String, Class<BasePayPlatform<*>>> = mutableMapOf()

}
