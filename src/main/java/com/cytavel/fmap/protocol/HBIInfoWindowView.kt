package com.cytavel.fmap.protocol

import android.content.Context
import android.view.View

/**
 * Implementations are discovered by ServiceLoader. Each needs a non-empty resId that is unique
 * across all of them, or factory init throws.
 */
interface HBIInfoWindowView {
    /**
     * 此 resId 为感器添加一个标识，用于从工厂里通过此标识获取感器
     */
    fun getResId(): String

    /**
     * 返回 resId 标识的 InfoWindow View
     */
    fun getInfoWindowView(
        context: Context, paramsJson:
        Map<String, Any?>?, actionCallback: HBFMapActionListener
    ): View?

    /**
     * 通过 listener 回调返回 Mark View
     */
    fun getMarkView(
        context: Context, paramsJson: Map<String, Any?>?, listener: HBFMapViewListener,
        actionCallback: HBFMapActionListener
    )

}
