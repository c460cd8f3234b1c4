/*
 * Holds a component's style as nullable strings marked @StringProperty, with StyleParser as its
 * target parser: border radius, style, color and width, plus background and opacity.
 * borderRadiusArray() splits borderRadius into four corner values and caches the result.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.StyleParser

@TargetParser(targetClazz = StyleParser::class)
class StyleViewModel {

    /**
     * 边框圆角 : String number default: 0
     * 接受四个数值
     */
    @StringProperty
    var borderRadius: String? = null

    /**
     * Filled on the first borderRadiusArray() call and reused after that, so later changes to
     * borderRadius are not picked up.
     */
    private var borderRadiusArray: List<String>? = null

    /**
     * border-style: string
     * 边框样式，不支持none
     */
    @StringProperty
    var borderStyle: String? = null

    /**
     * border-color: string
     *
     * 边框颜色
     * 仅支持16进制格式
     * 默认 #60060607
     */
    @StringProperty
    var borderColor: String? = null

    /**
     * borderWidth：string
     *
     * 边框宽度
     * 单位 px
     */
    @StringProperty
    var borderWidth: String? = null

    /**
     * 背景：string
     * 默认 #FFFFFF
     */
    @StringProperty
    var background: String? = null

    /**
     * 透明度：opacity: string
     * 设置组件透明度
     */
    @StringProperty
    var opacity: String? = null

    /**
     * Returns the cached list if there is one; otherwise it builds the list and stores it, and an
     * empty result is cached as well.
     */
    fun borderRadiusArray(): List<String> {
        return borderRadiusArray ?: run {
                val result : MutableList<String> = ArrayList()
                if (!borderRadius.isNullOrBlank()) {
                    val split = borderRadius!!.trim().split(" ").map {
                        it.trim()
                    }
                    // Only exactly four parts are kept. For example, "4 4 0 0" gives [4, 4, 0, 0].
                    // "4 4" gives an empty list, and so does "4  4 0 0", because the double space
                    // splits into five parts, one of them empty.
                    if (split.size == 4) {
                        result.addAll(split)
                    }
                }
            result
        }.also { borderRadiusArray = it }
    }
}
