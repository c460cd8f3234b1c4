/*
 * Carries an optional business-info map; the Builder stores the given map by reference, and build
 * hands it to the private constructor, so params stays null unless withBusInfo was called.
 */
package com.cytavel.advertbundle.interact

import java.util.HashMap

/**
 * advert 参数
 */
open class AdvertParams private constructor(builder: Builder) {
    var params: HashMap<String?, Any>? = null

    open class Builder {
        var params: HashMap<String?, Any>? = null
        fun withBusInfo(busInfo: HashMap<String?, Any>): Builder {
            params = busInfo
            return this
        }

        fun build(): AdvertParams {
            return AdvertParams(this)
        }
    }

    init {
        params = builder.params
    }
}
