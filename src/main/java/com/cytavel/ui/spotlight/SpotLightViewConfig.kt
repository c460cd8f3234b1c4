/*
 * Holds the spotlight's settings: highlight bounds, resource URL and style, and scale factors for
 * the content and mask cut-out. All are mutable and default to null or the companion constants.
 */
package com.cytavel.ui.spotlight

/**
 * 聚光灯配置文件
 */
class SpotLightViewConfig {
    /**
     * 高亮区坐标
     */
    var highlightBounds: IntArray? =
        null
    /**
     * 资源地址
     */
    var resourceUrl: String? =
        null
    /**
     * 内容缩放
     */
    var contentScale: Float =
        DEFAULT_CONTENT_SCALE
    /**
     * 镂空区宽度比例
     */
    var maskWidthRatio: Float =
        DEFAULT_MASK_WIDTH_RATIO
    /**
     * 镂空区高度比例
     */
    var maskHeightRatio: Float =
        DEFAULT_MASK_HEIGHT_RATIO
    var resourceStyle: ResourceStyle? =
        null

    /**
     * style gives each resource kind a fixed integer, 0 for image and 1 for Lottie.
     */
    enum class ResourceStyle(val style: Int) {
        /**
         * 图片资源
         */
        ImageResource(0),
        /**
         * Lottie 动画资源
         */
        LottieResource(1)
    }

    companion object {
        const val DEFAULT_MASK_WIDTH_RATIO = 1.675F
        const val DEFAULT_MASK_HEIGHT_RATIO = 0.89F
        const val DEFAULT_CONTENT_SCALE = 1.0F
    }
}
