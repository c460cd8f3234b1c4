/*
 * Keeps a registry from animation type to implementing class, filled once from ServiceLoader
 * providers when the object is first used. Each lookup builds a fresh instance, so callers never
 * share animation state.
 */
package com.cytavel.fmap.protocol.anim

import android.text.TextUtils
import java.util.ServiceLoader

/**
 * Des：mark 动画工厂类
 */
object HBFMapMarkerAnimationFactory {

    /**
     * 管理所有的HBFMapMarkerAnimation
     */
    private val animations = mutableMapOf<String, Class<IHBFMapMarkerAnimation>>()


    init {
        val serviceLoader = ServiceLoader.load(IHBFMapMarkerAnimation::class.java,
                IHBFMapMarkerAnimation::class.java.classLoader)
        serviceLoader.forEach {
            if(!TextUtils.isEmpty(it.animationType)){
                // Providers with an empty type are skipped. A second provider with an already
                // registered type throws during initialisation, so the whole factory fails to
                // load.
                if(animations.containsKey(it.animationType)){
                    throw RuntimeException("[FMap-Extend]:: ResId已经存在，请勿重复注册")
                }else{
                    animations[it.animationType] = it.javaClass
                }
            }
        }
    }

    /**
     * 根据动画类型获取新的动画实例
     */
    @Synchronized
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun getAnimation(key: String): IHBFMapMarkerAnimation? {
        return if (animations.containsKey(key)) {
            animations[key]?.newInstance()
        } else null
    }
}
