/*
 * Builds a registry of map sources from ServiceLoader providers on first use and looks them up by
 * view type. It returns the same shared instance each time, or null for an unknown type.
 */
package com.cytavel.fmap.protocol.map

import java.util.ServiceLoader

/**
 * Des：地图构造器管理类
 */
object HBFMapManager {
    private val mapViewList = mutableMapOf<String, IHBFMapSource>()

    init {
        //遍历所有的构造器并提供注册功能
        val loader = ServiceLoader.load(IHBFMapSource::class.java, javaClass.classLoader)
        for (opt in loader) {
            registerMapViewBuild(opt)
        }
    }

    /**
     * 注册地图构造器
     */
    private fun registerMapViewBuild(opt: IHBFMapSource) {
        // The first provider loaded for a view type wins, and later duplicates are ignored
        // silently.
        if (!mapViewList.containsKey(opt.viewType)) {
            mapViewList[opt.viewType] = opt
        }
    }


    /**
     * 获取地图构造的具体实现
     */
    fun getMapOpt(viewKey: String): IHBFMapSource? {
        return if (mapViewList.containsKey(viewKey)) {
            mapViewList[viewKey]
        } else null
    }

}
