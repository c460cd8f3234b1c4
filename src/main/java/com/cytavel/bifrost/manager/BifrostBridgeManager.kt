/*
 * Finds plugin and embed-view classes through BifrostJSBridgeServiceLoader and records them.
 * Plugins annotated with BifrostService go into a name-to-class map. Embed views annotated with
 * BifrostCustomService are registered with CytavelEmbedProxy under their type. init runs both
 * scans. getBifrostBridgeServiceMap also fills the map on demand while it is empty, so callers get
 * entries even if init never ran.
 */
package com.cytavel.bifrost.manager

import android.util.Log
import com.cytavel.bifrost.annotation.BifrostCustomService
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.core.BifrostJSBridgeServiceLoader
import com.cytavel.bifrost.embedview.CytavelEmbedProxy
import com.cytavel.bifrost.embedview.encounterview.BaseEmbedView
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

/**
 *
 * @Description Bifrost服务管理
 *
 */
class BifrostBridgeManager {

    //服务名到插件类的映射
    private val mHyCallServiceMap: HashMap<String, Class<BaseBiFrostPlugin>> = hashMapOf()

    companion object {
        val instance: BifrostBridgeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BifrostBridgeManager()
        }
    }

    private fun initCustomView() {
        Log.d("BifrostBridgeManager ", "initCustomView")
        val iterator = BifrostJSBridgeServiceLoader.load(BaseEmbedView::class.java,
            BaseEmbedView::class.java.classLoader)
            .iterator()
        Log.d("BifrostBridgeManager ", "iterator = $iterator")
        while (iterator.hasNext()) {
            val serviceClass = iterator.next()
            Log.d("BifrostBridgeManager ", "serviceClass = ${serviceClass?.name}")
            val annotation = serviceClass!!
                .getAnnotation(BifrostCustomService::class.java)
                ?: return
            val type:String = annotation.type
            Log.d("BifrostBridgeManager ", "type = $type" + "serviceClass.name = ${serviceClass.name}")
            // Each qualifying embed view is registered under its annotation's type string.
            CytavelEmbedProxy.addRegisterEmbedView(type, serviceClass)
        }
    }

    private fun initServiceMap() {
        BifrostJSBridgeServiceLoader.load(BaseBiFrostPlugin::class.java,
            BaseBiFrostPlugin::class.java.classLoader)
            .forEach { serviceClass ->
                Log.d("BifrostBridgeManager ", "initServiceMap serviceClass = ${serviceClass?.name}")
                val aRouter = serviceClass!!.getAnnotation(BifrostService::class.java)
                    ?: return
                val serviceName = aRouter.name
                // A class whose annotation has an empty name is skipped and never enters the map.
                if (serviceName.isEmpty()) {
                    return@forEach
                }
                // A later class with the same name replaces the earlier one. Repeated scans, for
                // example init after getBifrostBridgeServiceMap, write the same entries again.
                mHyCallServiceMap[serviceName] = serviceClass
            }
    }

    /**
     * 获取所有Bifrost定义的服务映射表
     */
    fun getBifrostBridgeServiceMap(): HashMap<String, Class<BaseBiFrostPlugin>> {
        // An empty map triggers a scan on every call, so if no class qualifies, the loader runs
        // each time.
        if (mHyCallServiceMap.isEmpty()) {
            initServiceMap()
        }
        return mHyCallServiceMap
    }

    /**
     * 初始化服务映射表和自定义组件
     * */
    fun init() {
        initServiceMap()
        initCustomView()
    }
}
