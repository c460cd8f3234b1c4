/*
 * Extension functions let a Class or KClass receiver fetch its implementation from
 * ServiceManager.get(): getService gives one nullable instance, getServices a Set of all
 * registered ones.
 */
package com.ss.android.ugc.aweme.framework.services

import kotlin.reflect.KClass

/**
 * Only the reified T is used and the receiver object is never read, so the static type of the
 * receiver decides which service is looked up.
 */
inline fun <reified T> Class<T>.getService(): T? {
    return ServiceManager.get().getService(T::class.java)
}

inline fun <reified T : Any> KClass<T>.getService(): T? {
    return ServiceManager.get().getService(T::class.java)
}

inline fun <reified T> Class<T>.getServices(): Set<T> {
    return ServiceManager.get().getServices(T::class.java)
}

inline fun <reified T : Any> KClass<T>.getServices(): Set<T> {
    return ServiceManager.get().getServices(T::class.java)
}
