package com.cytavel.bifrost.core

import com.cytavel.thirdpartyauth.module.ThirdPartyServiceLoader

/**
 * Loads the classes registered for a bridge type (plugin, embed view, hybrid service) in
 * META-INF/services/<type name>; only the classes, no instances.
 */
object BifrostJSBridgeServiceLoader {

    @JvmStatic
    fun <S> load(service: Class<S>, loader: ClassLoader?): Iterable<Class<S>> =
        ThirdPartyServiceLoader.load(service, loader)
}
