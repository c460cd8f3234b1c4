/*
 * Resolves auth platforms by name. The first handler request discovers annotated BasePlatform
 * classes, builds the one for the requested name by reflection from the stored context and config,
 * and caches it in InitDataHolder.platformMap so later requests reuse that instance. Discovery
 * tries the HL service loader first and uses ThirdPartyServiceLoader only when that finds nothing.
 * initPlatform walks the configured names and calls init on each handler.
 */
package com.cytavel.thirdpartyauth.module

import android.content.Context
import com.cytavel.component.logger.Logger
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader
import com.cytavel.thirdpartyauth.annotation.ThirdPartyAuthService
import com.cytavel.thirdpartyauth.init.InitDataHolder
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.module.base.BasePlatform

object ThirdPartyAuthApi {

    private fun createAuthPlatform(serviceName: String): BasePlatform<*>? {
        val platformClass = InitDataHolder.annotationClassMap[serviceName] ?: return null
        // The class needs a constructor taking (Context, PlatformConfig); a failure to find it or
        // to build the object throws, and newHandler turns that into null.
        return platformClass.getDeclaredConstructor(Context::class.java, PlatformConfig::class.java)
            .newInstance(InitDataHolder.context, InitDataHolder.configMap[serviceName])
    }

    /**
     * 获取所有的注解类
     */
    private fun initAnnotationClassMap() {
        initAnnotationClassMapWithServiceLoader()
        // hl-serviceloader 未取到时，退回 ThirdPartyServiceLoader 加载
        if (InitDataHolder.annotationClassMap.isEmpty()) {
            val loader = ThirdPartyServiceLoader.load(BasePlatform::class.java, BasePlatform::class.java.classLoader)
            val iterator = loader.iterator()
            while (iterator.hasNext()) {
                val serviceClass = iterator.next()
                // Classes without the ThirdPartyAuthService annotation are skipped, and when two
                // classes share a name the later one replaces the earlier.
                serviceClass.getAnnotation(ThirdPartyAuthService::class.java)
                    ?.apply {
                        InitDataHolder.annotationClassMap.put(
                            name, serviceClass
                        )
                    }
            }
        }
    }

    /**
     * 获取有hl-serviceloader维护的注解实现类
     */
    private fun initAnnotationClassMapWithServiceLoader() {
        try {
            val hlPlatformServiceLoader = HLPlatformServiceLoader<BasePlatform<*>>()
            InitDataHolder.annotationClassMap?.putAll(
                hlPlatformServiceLoader.getSourceWithHLServiceLoader(
                    BasePlatform::class.java,
                    ThirdPartyAuthService::class.java,
                    "name"
                )
            )
        } catch (e: Exception) {
            // The failure is only logged, so the map keeps its previous contents and the fallback
            // loader runs if it is still empty.
            Logger.e("initPartyAuth: ${e.message}")
        }
    }

    /**
     * 根据平台类型获取平台处理对象
     */
    fun <T> getPlatformHandler(platformName: String): BasePlatform<T>? {
        if (InitDataHolder.platformMap[platformName] == null) {
            val handler = newHandler(platformName)
            handler?.apply { InitDataHolder.platformMap[platformName] = this }
        }
        return InitDataHolder.platformMap[platformName]?.run {
            this as BasePlatform<T>
        }
    }

    fun <T : BasePlatform<*>> getTargetHandler(platformType: String): T? {
        if (InitDataHolder.platformMap[platformType] == null) {
            val handler = newHandler(platformType)
            handler?.apply { InitDataHolder.platformMap[platformType] = this }
        }
        // Returns null when no handler could be created for platformType.
        return InitDataHolder.platformMap[platformType] as? T
    }

    fun initPlatform(context: Context) {
        InitDataHolder.configMap.entries.iterator().forEach {
            // return@forEach skips a name that has no handler and moves on to the next entry.
            val handler = getPlatformHandler<Any?>(it.key) ?: return@forEach
            handler.init(context.applicationContext)
        }
    }

    /**
     * 创建新的平台处理对象
     */
    fun newHandler(platformName: String): BasePlatform<*>? {
        // Discovery runs only while the class map is empty, so it happens once per process unless
        // no class was found, in which case every newHandler call retries it.
        if (InitDataHolder.annotationClassMap.isNullOrEmpty()) {
            initAnnotationClassMap()
        }
        return try {
            createAuthPlatform(platformName)
                ?.apply { InitDataHolder.platformMap[platformName] = this }
        } catch (e: Exception) {
            null
        }
    }
}
