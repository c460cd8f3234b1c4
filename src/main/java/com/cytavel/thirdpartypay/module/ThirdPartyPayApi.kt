/*
 * Resolves payment platform handlers by name. On first need it scans loaded BasePayPlatform
 * classes for ThirdPartyPayService annotations and maps each name to its class. It then builds an
 * instance by reflection with the shared context and caches it in InitDataHolder.platformMap.
 * Later lookups return the cached instance, and the two public getters differ only in how they
 * cast.
 */
package com.cytavel.thirdpartypay.module

import android.content.Context
import com.cytavel.payannotation.annotation.ThirdPartyPayService
import com.cytavel.thirdpartypay.init.InitDataHolder
import com.cytavel.thirdpartypay.module.base.BasePayPlatform

object ThirdPartyPayApi {

    /**
     * 根据标注的注解名获取实例对象
     * @param serviceName String
     */
    private fun createPayPlatform(serviceName: String): BasePayPlatform<*>? {
        // Needs a constructor taking a single Context, and InitDataHolder.context is passed as it
        // stands; an unknown name yields null.
        return InitDataHolder.annotationClassMap[serviceName]?.getDeclaredConstructor(Context::class.java)?.newInstance(InitDataHolder.context)
    }
    /**
     * 初始化注解名与实例类映射
     */
    private fun initAnnotationClassMap() {
        // Classes without the annotation are skipped, and for a duplicate name the class seen last
        // wins.
        ThirdPartyPayServiceLoader.load(BasePayPlatform::class.java, BasePayPlatform::class.java.classLoader)
                .forEach { clazz ->
                    clazz.getAnnotation(ThirdPartyPayService::class.java)?.let {
                        InitDataHolder.annotationClassMap[it.name] = clazz
                    }
                }
    }

    /**
     * 根据预定注解名构建实例
     */
    private fun newHandler(platformName: String): BasePayPlatform<*>? {
        // The scan runs only while the map is empty, so it repeats on every lookup if no annotated
        // class was found.
        if (InitDataHolder.annotationClassMap.isEmpty()) {
            initAnnotationClassMap()
        }
        var handler: BasePayPlatform<*>? = null
        // Any reflection failure is swallowed and null returned, so callers cannot tell an unknown
        // name from a failing constructor.
        try {
            handler = createPayPlatform(platformName)?.also {
                InitDataHolder.platformMap[platformName] = it
            }
        } catch (e: Exception) {
        }
        return handler
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getPlatformHandler(platformName: String): BasePayPlatform<T>? {
        val platformMap = InitDataHolder.platformMap
        if (platformMap[platformName] == null) {
            newHandler(platformName)?.let { handler ->
                platformMap[platformName] = handler
            }
        }
        // The cast is unchecked against T, so a wrong type argument shows up only where the result
        // is used.
        return platformMap[platformName] as BasePayPlatform<T>?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: BasePayPlatform<*>> getTargetHandler(platformType: String): T? {
        val platformMap = InitDataHolder.platformMap
        if (platformMap[platformType] == null) {
            newHandler(platformType)?.let { handler ->
                platformMap[platformType] = handler
            }
        }
        return platformMap[platformType] as T?
    }

}
