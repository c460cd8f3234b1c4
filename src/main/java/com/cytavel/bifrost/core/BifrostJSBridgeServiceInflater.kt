/*
 * Maps hybrid bridge service names to their implementation classes and builds new service objects
 * on demand. The first createHybridService call that finds the map empty runs init. init asks
 * BifrostJSBridgeServiceLoader for BaseHybridService classes and keys each one by its
 * @HybridService name, and later calls reuse that map. getInstance hands out one shared inflater,
 * while each successful create call returns a fresh object built through the class's no-argument
 * constructor.
 */
package com.cytavel.bifrost.core

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.exception.HybridException
import com.carykey.hybrid.annotation.HybridService
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * 桥接服务工厂类
 */
class BifrostJSBridgeServiceInflater private constructor() {

    private var hyCallServiceMap: MutableMap<String, Class<BaseHybridService>> = HashMap()

    /**
     * 初始化
     *
     */
    @SuppressWarnings("TooGenericExceptionThrown")
    private fun init() {
        hyCallServiceMap = HashMap()
        for (clazz in BifrostJSBridgeServiceLoader.load(
            BaseHybridService::class.java,
            BaseHybridService::class.java.classLoader
        )) {
            // A class without @HybridService stops the whole scan with HybridException; if two
            // classes share a name, the later one replaces the earlier in the map.
            val annotation = clazz!!.getAnnotation(HybridService::class.java)
                ?: throw HybridException("HybridService 必须使用@HybridService注解申明")
            hyCallServiceMap[annotation.name] = clazz
        }
    }

    /**
     * 创建桥接服务对象
     *
     * @param serviceName 服务名称
     * @return 生成的服务对象
     */
    @Synchronized
    fun createHybridService(serviceName: String): BaseHybridService? {
        // If the loader yields no classes, the map stays empty and the scan runs again on every
        // call.
        if (hyCallServiceMap.isEmpty()) {
            init()
        }

        // Unknown service names return null without any reflection attempt.
        val clazz = hyCallServiceMap[serviceName] ?: return null

        var service: BaseHybridService? = null

        // Any listed reflection failure, such as a missing no-argument constructor, is printed and
        // leaves service null, so the caller gets null.
        try {
            val constructor: Constructor<BaseHybridService> =
                clazz.getDeclaredConstructor()
            service = constructor
                .newInstance()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        return service
    }

    companion object {

        private var mInstance: BifrostJSBridgeServiceInflater? = null

        /**
         * Creates the inflater on the first call and returns that same object on later calls.
         */
        fun getInstance(): BifrostJSBridgeServiceInflater {
            if (mInstance == null) {
                mInstance = BifrostJSBridgeServiceInflater()
            }
            return mInstance!!
        }
    }
}
