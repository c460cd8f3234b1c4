/*
 * Registry that maps each resId to one HBIInfoWindowView implementation, found through
 * ServiceLoader the first time the object is used, and then forwards info-window and marker
 * requests to it. Implementations with an empty resId are skipped. A second implementation that
 * reuses a registered resId makes initialization throw. An empty or unknown resId yields a null
 * info window, or null passed to the marker listener.
 */
package com.cytavel.fmap.protocol

import android.content.Context
import android.text.TextUtils
import android.view.View
import java.util.ServiceLoader
import kotlin.jvm.JvmStatic

object HBMarkerInfoWindowViewFactory {
    /**
     * resId 到 InfoWindow View 的注册表，由 ServiceLoader 加载
     */
    private val infoWindowViewList = mutableMapOf<String, HBIInfoWindowView>()

    init {
        // Providers are found with the interface's own class loader. Iteration order decides which
        // of two duplicates is registered and which one triggers the exception.
        val markerViewInterface: ServiceLoader<HBIInfoWindowView> = ServiceLoader.load(HBIInfoWindowView::class.java,
            HBIInfoWindowView::class.java.classLoader)
        val iterator = markerViewInterface.iterator()
        while (iterator.hasNext()) {
            val next: HBIInfoWindowView = iterator.next()
            if (!TextUtils.isEmpty(next.getResId())) {
                if (!infoWindowViewList.containsKey(next.getResId())) {//重复注册检测
                    infoWindowViewList[next.getResId()] = next
                } else {
                    throw RuntimeException("[FMap-Extend]:: ResId已经存在，请勿重复注册")
                }
            }
        }
    }

    @JvmStatic
    fun getInfoWindowView(
        context: Context, resId: String,
        paramsJson: Map<String, Any?>?, actionCallback: HBFMapActionListener
    ): View? {
        if (TextUtils.isEmpty(resId)) {
            return null
        }
        if (infoWindowViewList.containsKey(resId)) {
            return infoWindowViewList[resId]?.getInfoWindowView(context, paramsJson, actionCallback)
        }
        return null
    }

    @JvmStatic
    fun getMarkView(
        context: Context, resId: String, paramsJson: Map<String, Any?>?,
        listener: HBFMapViewListener, actionCallback: HBFMapActionListener
    ) {
        if (TextUtils.isEmpty(resId)) {
            listener.getViewCallback(null)
            return
        }
        if (infoWindowViewList.containsKey(resId)) {
            // Once the call is forwarded, calling the listener is left to the implementation; this
            // method does not call it again.
            infoWindowViewList[resId]?.getMarkView(
                context, paramsJson, listener, actionCallback
            )
            return
        }
        listener.getViewCallback(null)
    }
}
